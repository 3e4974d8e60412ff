/*
 * Binds member news items to list rows, one row per item. The constructor sets up the shared image
 * loader with disk caching in a zhyhCache folder and a default picture, and reads the news
 * file-server base URL once. setList swaps in the data and refreshes. getView reuses rows through
 * a ViewHolder kept in the row's tag and fills in the title, summary, time and picture.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * 会员资讯list
 */
public class MemberMainEconomicAdapter extends BaseAdapter {

	private ArrayList<MemberNewsResponseVO.MemberNewsInfo> list = new ArrayList<MemberNewsResponseVO.MemberNewsInfo>();
	private LayoutInflater inflater;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String fileServiceUrl;

	public MemberMainEconomicAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setDefaultImageRes(R.drawable.default_jj);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context)
				+ "zhyhCache");
		fileServiceUrl = MemoryData.getInstance().getZHYHNPInformationUrl();
	}

	/**
	 * Keeps the caller's list object instead of copying it, so later changes to that list show
	 * after the next refresh. The list must be non-null, because getCount calls size on it.
	 */
	public void setList(ArrayList<MemberNewsResponseVO.MemberNewsInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row looks up its child views; a recycled row gets them back from
		// the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_member_jingji, null);
			holder = new ViewHolder();
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MemberNewsResponseVO.MemberNewsInfo info = list.get(position);
		// 标题,简介,时间
		holder.tvTitle.setText(info.getTitle());
		// 简介过长时截取
		String content = info.getJianJie();
		// A summary longer than 25 characters is cut to its first 24 plus "...". A 30-character
		// summary therefore shows as 24 characters and "...", and one of exactly 25 is shown
		// whole.
		if (!TextUtils.isEmpty(content) && content.length() > 25) {
			content = content.substring(0, 24) + "...";
		}
		holder.tvContent.setText(content);
		holder.tvDate.setText(info.getTime());

		// The picture URL is the file-server base joined directly to the item's image path, with
		// no separator added.
		mImageLoader.displayImage(holder.ivLogo, fileServiceUrl
				+ info.getImageUrl(), mOptions);

		return convertView;
	}

	public class ViewHolder {
		public ImageView ivLogo;
		public TextView tvTitle, tvContent, tvDate;
	}

}
