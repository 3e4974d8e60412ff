/*
 * Fills a member's news list. Each row shows a title, a shortened summary, a time and an image
 * fetched from the information URL. Rows are recycled through a ViewHolder kept in the view's tag,
 * and setList replaces the data and redraws.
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
 * 经济观察列表Adapter
 */
public class EconomicObservationListAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before setList is called; setList must not be given null.
	 */
	private ArrayList<MemberNewsResponseVO.MemberNewsInfo> list = new ArrayList<>();

	/** 加载View的类 */
	private LayoutInflater inflater;

	/** 显示图片的类 */
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String fileServiceUrl;

	public EconomicObservationListAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setDefaultImageRes(R.drawable.default_jj);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
		// Base URL for row images, read once when the adapter is built.
		fileServiceUrl = MemoryData.getInstance().getZHYHNPInformationUrl();
	}

	public void setList(ArrayList<MemberNewsResponseVO.MemberNewsInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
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
		// Ids are only positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A new row is inflated only when there is none to recycle; its child views are looked up
		// once and stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_economic_observation, null);
			viewHolder = new ViewHolder();
			viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MemberNewsResponseVO.MemberNewsInfo info = list.get(position);
		viewHolder.tvTitle.setText(info.getTitle());
		
		String jianJie = info.getJianJie();
		// A null or empty summary is shown as it is. A summary longer than 25 characters keeps its
		// first 24 plus "...": 30 characters become 24 + 3 = 27. A summary of exactly 25 stays
		// whole.
		if(!TextUtils.isEmpty(jianJie)){
			if (jianJie.length() > 25) {
				jianJie = jianJie.substring(0, 24) + "...";
			}
		}
		viewHolder.tvContent.setText(jianJie);
		viewHolder.tvDate.setText(info.getTime());
		// The image is requested on every bind, recycled or not, so each row asks for its own
		// picture.
		mImageLoader.displayImage(viewHolder.ivLogo, fileServiceUrl + info.getImageUrl(), mOptions);
		return convertView;
	}

	public class ViewHolder {
		public ImageView ivLogo;
		public TextView tvTitle, tvContent, tvDate;
	}
}
