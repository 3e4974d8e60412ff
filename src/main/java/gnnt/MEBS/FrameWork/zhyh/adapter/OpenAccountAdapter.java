/*
 * Shows markets as a selectable list in which each row has a logo, a name and a check mark. Each
 * row is backed by a MarketInfoItem wrapper that holds the selection flag and an opened-status
 * text. setCheckChanged flips a row's flag and redraws, and getCheckedList gathers the flagged
 * items into one reused list. A row whose opened text is not empty shows that text in place of the
 * check mark and is set not clickable.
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
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

public class OpenAccountAdapter extends BaseAdapter {

	private ArrayList<MarketInfoItem> mList;

	/**
	 * Reused by getCheckedList, which clears and refills it on each call.
	 */
	private ArrayList<MarketInfoItem> mCheckList;

	private GnntImageLoader mImageLoader;

	private ImageLoaderOptions mOptions;
	private String fileServiceUrl;
	private Context context;

	public OpenAccountAdapter(Context context, ArrayList<MarketInfoItem> list) {
		this.mList = list;
		this.context = context;
		mCheckList = new ArrayList<MarketInfoItem>();
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context)
				+ "zhyhCache");
		fileServiceUrl = MemoryData.getInstance().getZhyhFileServiceURL();
	}

	public void setList(ArrayList<MarketInfoItem> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty here. getItem, setCheckChanged and getCheckedList index the
		// list directly, so they need it to be non-null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 切换指定市场的选中状态
	 */
	public void setCheckChanged(int position) {
		MarketInfoItem item = mList.get(position);
		// Flips the flag on the item object itself, so the change is also visible through the list
		// the caller passed in.
		item.setChecked(!item.isChecked());
		notifyDataSetChanged();
	}

	public ArrayList<MarketInfoItem> getCheckedList() {
		// Returns the same list object every time, so a caller still holding an earlier result
		// sees it replaced by this call.
		mCheckList.clear();
		for (int i = 0; i < mList.size(); i++) {
			MarketInfoItem item = mList.get(i);
			if (item.isChecked) {
				mCheckList.add(item);
			}
		}
		return mCheckList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView. The visibility and clickable
		// changes made below for opened markets therefore start from the layout's defaults on
		// every row.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_open_account_adapter, null);

		MarketInfoItem info = mList.get(position);
		ImageView ivSel = (ImageView) convertView
				.findViewById(R.id.iv_online_market_select);
		ImageView ivLogo = (ImageView) convertView
				.findViewById(R.id.iv_online_market_logo);
		TextView tvName = (TextView) convertView
				.findViewById(R.id.tv_online_market_name);
		TextView tvState = (TextView) convertView.findViewById(R.id.tv_state);

		mImageLoader.displayImage(ivLogo,
				fileServiceUrl + info.getMarketInfo().getLogo(), mOptions);
		tvName.setText(info.getMarketInfo().getName());
		if (info.isChecked) {
			ivSel.setBackgroundResource(R.drawable.market_checked);
		} else {
			ivSel.setBackgroundResource(R.drawable.market_unchecked);
		}
		// An empty opened text, which is the default set by MarketInfoItem's constructor, leaves
		// the check mark showing.
		if (!TextUtils.isEmpty(info.getOpened())) {
			ivSel.setVisibility(View.GONE);
			tvState.setVisibility(View.VISIBLE);
			tvState.setText(info.getOpened());
			convertView.setClickable(false);
		}

		return convertView;
	}

	public static class MarketInfoItem {
		private MarketResponseVO.MarketInfo marketInfo;
		private boolean isChecked;
		private String isOpened;

		public MarketInfoItem() {
			isChecked = false;
			isOpened = "";
		}

		public MarketResponseVO.MarketInfo getMarketInfo() {
			return marketInfo;
		}

		public void setMarketInfo(MarketResponseVO.MarketInfo marketInfo) {
			this.marketInfo = marketInfo;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String getOpened() {
			return isOpened;
		}

		public void setOpened(String isOpened) {
			this.isOpened = isOpened;
		}

		@Override
		public String toString() {
			// marketInfo must be set first, since this reads the wrapped market's name.
			return marketInfo.getName();
		}
	}

}
