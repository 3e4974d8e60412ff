/*
 * Lists members with whom an account can be opened, one row per entry with the member number, its
 * market's name and logo, and an open-account button. The constructor reads the file-server base
 * URL and the full market list from MemoryData once. getView finds each row's market by ID in that
 * cached list. When the entry has an open address, the button starts AddUserActivity with that
 * address. Rows are recycled through a ViewHolder stored in the row's tag.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenRangeResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 可开户会员list
 */
public class MemberOpenOnlineAdapter extends BaseAdapter {

	private ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> list = new ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo>();
	private LayoutInflater inflater;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String fileServiceUrl;
	/**
	 * Filled once at construction and searched by getMarketInfoByID for every row that is bound.
	 */
	private List<MarketResponseVO.MarketInfo> marketList;

	private Context context;

	public MemberOpenOnlineAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context)
				+ "zhyhCache");
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
		// 获取市场List
		marketList = MemoryData.getInstance().getAllMarketInfo(context);
	}

	public void setList(ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> list) {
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
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_member_open_account, null);
			holder = new ViewHolder();
			holder.btnOpenUser = (Button) convertView
					.findViewById(R.id.btn_member_onlines);
			holder.tvMemberID = (TextView) convertView
					.findViewById(R.id.tv_huiyuan_bianhao);
			holder.tvMarketName = (TextView) convertView
					.findViewById(R.id.tv_market_name);
			holder.ivMarketLogo = (ImageView) convertView.findViewById(R.id.iv_market_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QueryOpenRangeResponseVO.QueryOpenRangeInfo info = list
				.get(position);

		// 开户地址为空，则隐藏按钮
		if (TextUtils.isEmpty(info.getOpenAddress())){
			// INVISIBLE, unlike GONE, keeps the button's space, so rows keep the same layout
			// whether or not they can open an account.
			holder.btnOpenUser.setVisibility(View.INVISIBLE);
		}else {
			holder.btnOpenUser.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind so that it captures this position's info. Without
		// it, a recycled button would act on the entry it was last bound to.
		holder.btnOpenUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The address is checked again when the button is clicked; if it is empty, a toast
				// is shown instead.
				if (!TextUtils.isEmpty(info.getOpenAddress())) {
					Intent intent = new Intent(context, AddUserActivity.class);
					intent.putExtra("ADDURL", info.getOpenAddress());
					intent.putExtra("title",
							context.getString(R.string.open_account_title));
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "不支持立即开户!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 会员编号---市场
		MarketResponseVO.MarketInfo marketInfo = getMarketInfoByID(
				info.getMarketID());
		// The member number is passed as the format argument of the member_open_number string
		// resource.
		holder.tvMemberID.setText(String.format(
				context.getString(R.string.member_open_number),
				info.getMemberID()));
		// When no cached market has this ID, the market name and logo are not set in this call.
		if (marketInfo != null) {
			holder.tvMarketName.setText(marketInfo.getName());
			mImageLoader.displayImage(holder.ivMarketLogo, fileServiceUrl + marketInfo.getLogo(), mOptions);
		}

		return convertView;
	}


	public class ViewHolder {
		public Button btnOpenUser;
		public TextView tvMemberID, tvMarketName;
		public ImageView ivMarketLogo;
	}

	/**
	 * 根据市场ID 返回该市场信息，找不到时返回null
	 */
	private MarketResponseVO.MarketInfo getMarketInfoByID(int marketID){
		// Scans the list in order, so with duplicate IDs the first match wins. Each call makes one
		// pass over the cached markets.
		for (int i=0;i<marketList.size();i++){
			if (marketID == marketList.get(i).getMarketID()){
				return marketList.get(i);
			}
		}
		return null;
	}

}
