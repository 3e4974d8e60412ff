/*
 * Lists members with a logo, a name, a title of up to two lines and a star rating, plus a button
 * that opens the member's page and a phone icon that dials the member. The rating comes from one
 * shared score string, read from MemoryData in the constructor and replaceable through setScore.
 * getScoreByMemberID parses that string again for every row it binds. The phone icon starts a
 * background request for the member's contact number, and on success that same thread starts the
 * dialer.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryMemberAboutOurRequsetVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryMemberAboutOurResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class ListSelectMemberAdapter extends BaseAdapter
{
	/**
	 * Replaced by the constructor argument, so getCount treats a null list as empty, but getView
	 * and getItem need a real list.
	 */
	private ArrayList<MemberResponseVO.MemberInfo> mList = new ArrayList<>();
	private Context context;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String fileServiceUrl;
	/**
	 * Written by the background request thread on each phone tap and read right after on that same
	 * thread.
	 */
	private String tel;
	/**
	 * Parsed as "memberID:score" pairs separated by ";"; an empty value means every member gets
	 * 5.0.
	 */
	private String score ;


	public ListSelectMemberAdapter(Context context, ArrayList<MemberResponseVO.MemberInfo> list)
	{
		mList = list;
		this.context = context;
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		// Logos go into a "zhyhCache" folder appended to the default cache path, kept apart from
		// other image caches.
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
		fileServiceUrl = MemoryData.getInstance().getZhyhFileServiceURL();
		score = MemoryData.getInstance().getScore();
	}


	/**
	 * Swaps the list reference and redraws; the list is not copied.
	 */
	public void setList(ArrayList<MemberResponseVO.MemberInfo> mList){
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * Redraws the list so each row's rating is parsed again from the new string.
	 */
	public void setScore(String score ){
		this.score = score;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public class ViewHolder
	{
		public ImageView ivLogo;
		public TextView tvName;
		public TextView tvJJ;
		public Button btnOpen;
		public ImageView ivPhone;
		public RatingBar mScore;
		public TextView tvScore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Recycled rows carry their ViewHolder as the tag, so child views are looked up only when
		// a row is first inflated.
		if (convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			// 获取组件布局LayoutInflater. 将xml布局转换为View
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_select_member_layout, parent, false);
			// 创建ViewHolder类，定义局部变量
			holder = new ViewHolder();
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvJJ = (TextView) convertView.findViewById(R.id.tv_member_jj);
			holder.btnOpen = (Button) convertView.findViewById(R.id.btn_open);
			holder.ivPhone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.mScore = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_ratingbar);
			convertView.setTag(holder);
		}
		final MemberResponseVO.MemberInfo info = mList.get(position);
		holder.tvName.setText(info.getName());
		holder.tvJJ.setText(info.getTitle());
		holder.tvJJ.setMaxLines(2);

		// The rating bar and the text label both show the same value from the score string.
		float memberScore = getScoreByMemberID(info.getMemberID());
		holder.mScore.setRating(memberScore);
		holder.tvScore.setText(String.format(context.getString(R.string.member_tv_score) ,memberScore+""));
		mImageLoader.displayImage(holder.ivLogo,fileServiceUrl + info.getLogo(),mOptions);
		// Both listeners are set on every bind so that a recycled row acts on the member it shows
		// now, not the one it held before.
		holder.btnOpen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, MemberMainActivity.class);
				// The whole MemberInfo travels under the "memberInfo" key to the member page.
				intent.putExtra("memberInfo", info);
				context.startActivity(intent);
			}
		});
		holder.ivPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getPhoneNumber(info.getMemberID());
			}
		});
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// A null observer is dropped instead of being passed on to the base class.
		if(null != observer){
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * A return code of zero or more counts as success; an empty KHRX number does nothing, and a
	 * failure shows nothing.
	 */
	public void getPhoneNumber(int memberID) {
		final QueryMemberAboutOurRequsetVO request = new QueryMemberAboutOurRequsetVO();
		request.setMemberID(memberID);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				QueryMemberAboutOurResponseVO response = (QueryMemberAboutOurResponseVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(request);
				if (response.getResult().getRetCode() >= 0) {
					tel= response.getResult().getKHRX();
					if(!TextUtils.isEmpty(tel)){
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + tel);
						intent.setData(data);
						context.startActivity(intent);
					}

				}

			}
		}).start();

	}

	/**
	 * Example: with score "12:4.36;15:0", member 12 gets 4.36 formatted to one decimal, member 15
	 * gets 5.0 because zero counts as unrated, and member 20 gets 5.0 because it is not in the
	 * list. A pair without a numeric id throws.
	 */
	private float getScoreByMemberID(int memberID) {

		if(TextUtils.isEmpty(score)){
			return 5.0f;
		}

		String[] scores = score.split(";");

		if(scores == null){
			return 5.0f;
		}

		for(int i = 0; i < scores.length ; ++i){
			if(Integer.parseInt(scores[i].split(":")[0]) == memberID){
				float f = Float.parseFloat(scores[i].split(":")[1]);
				if(f == 0.0){
					return 5.0f;
				}

				return  Float.parseFloat(StrConvertTool.fmtDoublen(f,1));
			}
		}

		return 5.0f;

	}
}
