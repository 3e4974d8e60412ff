/*
 * Lists per-market time-ranking rows, binding each TimeRankingLVItem into a recycled row with
 * logo, name, bracketed state, holding, trade count and trade amount. The logo address is the
 * file-service base URL, read once in the constructor, followed by the item's icon path. It is
 * loaded through the shared image loader with disk caching and a default logo. The nested
 * TimeRankingLVItem is a plain value holder filled by callers; the adapter only reads the list it
 * is given.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

public class TimeRankingListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Kept by reference from the constructor; after changing this list the caller has to call
	 * notifyDataSetChanged for the rows to update.
	 */
	ArrayList<TimeRankingLVItem> rankingLVItems;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String mFileUrl;

	public TimeRankingListAdapter(Context context,
			ArrayList<TimeRankingLVItem> rankingLVItems) {
		this.context = context;
		this.rankingLVItems = rankingLVItems;
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		// Base URL taken once; each item's icon path is appended to it as is.
		mFileUrl = MemoryData.getInstance().getZyhFileServiceURL();
	}

	@Override
	public int getCount() {
		return rankingLVItems.size();
	}

	@Override
	public TimeRankingLVItem getItem(int position) {
		return rankingLVItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view below is rebound on each call, whatever the row showed
		// before.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_time_rankinglist_list, parent, false);
		}

		ImageView marketLogo = (ImageView) convertView
				.findViewById(R.id.iv_market_logo);
		TextView marketName = (TextView) convertView
				.findViewById(R.id.tv_market_name);
		TextView state = (TextView) convertView
				.findViewById(R.id.tv_state);
		TextView holding = (TextView) convertView
				.findViewById(R.id.tv_holding_count);
		TextView tradeCount = (TextView) convertView
				.findViewById(R.id.tv_trade_count);
		TextView tradeAmount = (TextView) convertView
				.findViewById(R.id.tv_trade_amount);

		TimeRankingLVItem item = rankingLVItems.get(position);
		mImageLoader.displayImage(marketLogo,
				mFileUrl + item.getMarketIcon(), mOptions);
		marketName.setText(item.getMarketName());
		holding.setText(item.getHolding());
		// Example: a state of "open" shows as "[open]".
		state.setText("[" + item.getState() + "]");
		tradeAmount.setText(item.getTradeAmount() + "");
		tradeCount.setText(item.getTradeCount() + "");

		View viewDivider = (View) convertView.findViewById(R.id.viewDivider);
		// The divider is hidden only on the last row. The visible branch is still needed, because
		// a recycled row that was last before can come back with its divider gone.
		if (position == getCount() - 1) {
			viewDivider.setVisibility(View.GONE);
		} else {
			viewDivider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds one market's ranking values as display strings; marketId is kept but never shown by
	 * the adapter.
	 */
	public static class TimeRankingLVItem {
		private int marketId;
		private String marketName;
		private String holding;
		private String tradeAmount;
		private String tradeCount;
		private String state;

		public String getMarketIcon() {
			return marketIcon;
		}

		public void setMarketIcon(String marketIcon) {
			this.marketIcon = marketIcon;
		}

		private String marketIcon;

		public int getMarketId() {
			return marketId;
		}

		public void setMarketId(int id) {
			this.marketId = id;
		}

		public String getMarketName() {
			return marketName;
		}

		public void setMarketName(String name) {
			this.marketName = name;
		}

		public String getHolding() {
			return holding;
		}

		public void setHolding(String holding) {
			this.holding = holding;
		}

		public String getTradeAmount() {
			return tradeAmount;
		}

		public void setTradeAmount(String tradeAmount) {
			this.tradeAmount = tradeAmount;
		}

		public String getTradeCount() {
			return tradeCount;
		}

		public void setTradecount(String tradeCount) {
			this.tradeCount = tradeCount;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		@Override
		public String toString() {
			// Debug text listing every field of the item.
			return "RankingLVItem->MarketInfo [ID=" + marketId + ", NAME=" + marketName
					+ ", LOGO=" + marketIcon + ", Holding=" + holding
					+ ", state=" + state + ", tradeAmount" + tradeAmount
					+ ",  tradeCount" + tradeCount + "]";
		}
	}
}
