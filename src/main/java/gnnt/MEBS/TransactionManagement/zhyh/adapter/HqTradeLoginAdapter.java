/*
 * Renders TradeMangerVO rows with the market image, name and account. A row shows a bind tag when
 * getIsBind is true, and a login mark when the trader's unique tag is found in MemoryData's
 * logged-in map. The adapter keeps the caller's list itself, not a copy, so changes to that list
 * appear after notifyDataSetChanged.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;

import java.util.List;

/**
 * 行情进入交易时选择交易员的列表：市场、账号、是否绑定、是否已登录
 */
public class HqTradeLoginAdapter extends BaseAdapter {
	private Context mContext;
	private List<TradeMangerVO> mTrades;

	public HqTradeLoginAdapter(Context context, List<TradeMangerVO> trades) {
		mContext = context;
		mTrades = trades;
	}

	@Override
	public int getCount() {
		return mTrades.size();
	}

	@Override
	public Object getItem(int position) {
		return mTrades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses recycled rows through the ViewHolder stored in the view's tag, so findViewById
		// runs only when a row is first inflated. Every field is set below on each call, so a
		// recycled row keeps nothing from its previous trader.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_multi_acct_switch_item, parent, false);
			holder = new ViewHolder();
			holder.marketImageView = (ImageView) convertView.findViewById(R.id.tm_iv_market);
			holder.marketName = (TextView) convertView.findViewById(R.id.tm_tv_bind_member);
			holder.acctCode = (TextView) convertView.findViewById(R.id.tm_tv_bind_trade);
			holder.loginTagImageView = (ImageView) convertView.findViewById(R.id.tm_iv_trade_login_logo);
			holder.bottomDivier = convertView.findViewById(R.id.tm_multi_acct_list_bottom_divier);
			holder.bindTag = (TextView) convertView.findViewById(R.id.t_bind_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeMangerVO trader = mTrades.get(position);
		holder.marketName.setText(trader.getMarketNm());
		holder.acctCode.setText(trader.getTrade());
		ImageLoaderUtil.displayImage(mContext, holder.marketImageView, trader.getMarketImgPath());
		holder.bindTag.setVisibility(trader.getIsBind() ? View.VISIBLE : View.GONE);
		// Looks the trader up by getTradeUniqueTag and expects getLoginTradesMap to be non-null
		// here.
		boolean isLogin = MemoryData.getInstance().getLoginTradesMap().get(trader.getTradeUniqueTag()) != null;
		holder.loginTagImageView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		// The last row hides its divider with INVISIBLE rather than GONE, so it keeps the same
		// height as the other rows.
		holder.bottomDivier.setVisibility(position == mTrades.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		ImageView marketImageView;
		TextView marketName;
		TextView acctCode;
		TextView bindTag;
		ImageView loginTagImageView;
		View bottomDivier;
	}
}
