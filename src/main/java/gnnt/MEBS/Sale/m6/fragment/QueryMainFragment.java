/*
 * Opens the mall query screens from a menu of buttons. onCreateView inflates the menu and gives
 * every button the same click listener. That listener does nothing until MemoryData reports that
 * initialization has finished. Otherwise it picks a query fragment from the clicked view's id and
 * adds it to sub_container in a back-stack transaction on the parent fragment's manager. It then
 * records the new fragment as MemoryData's current fragment.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;

/**
 * 查 询 主 界 面 Fragment
 */
public class QueryMainFragment extends BaseFragment {
	public static final String TAG = "QueryMainFragment";

	/**
	 * The button fields hold the views found in onCreateView; onClick tells them apart by view id,
	 * not by these references.
	 */
	private Button mBtnCommInfo;
	private Button mBtnHoldingDetail;
	private Button mBtnFirmInfo;
	private Button mBtnTradeSum;
	private Button mBtnPendingInfo;
	private Button mBtnPickingInfo;
	private Button mBtnPendingTradeDetail;
	private Button mBtnPickingTradeDetail;
	private Button mBtnSpecialPriceOrder;
	private Button mBtnHisTradeDetail;// 历史成交明细
	private Button mBtnHisHoldDetail;// 历史持仓

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.sm6_fragment_main_query, container, false);

		mBtnCommInfo = view.findViewById(R.id.btn_comm_info);
		mBtnHoldingDetail = view.findViewById(R.id.btn_holding_detail);
		mBtnFirmInfo = view.findViewById(R.id.btn_firm_info);
		mBtnTradeSum = view.findViewById(R.id.btn_trade_sum);
		mBtnPendingInfo = view.findViewById(R.id.btn_pending_info);
		mBtnPickingInfo = view.findViewById(R.id.btn_picking_info);
		mBtnPendingTradeDetail = view.findViewById(R.id.btn_pending_trade_detail);
		mBtnPickingTradeDetail = view.findViewById(R.id.btn_picking_trade_detail);
		mBtnSpecialPriceOrder = view.findViewById(R.id.btn_special_price_order);
		mBtnHisTradeDetail = view.findViewById(R.id.btn_trade_detail_his);
		mBtnHisHoldDetail = view.findViewById(R.id.btn_hold_detail_his);

		// All buttons share one listener, so a new button also needs its own id branch in onClick.
		mBtnCommInfo.setOnClickListener(btnOnClickListener);
		mBtnHoldingDetail.setOnClickListener(btnOnClickListener);
		mBtnFirmInfo.setOnClickListener(btnOnClickListener);
		mBtnTradeSum.setOnClickListener(btnOnClickListener);

		mBtnPendingInfo.setOnClickListener(btnOnClickListener);
		mBtnPickingInfo.setOnClickListener(btnOnClickListener);
		mBtnPendingTradeDetail.setOnClickListener(btnOnClickListener);
		mBtnPickingTradeDetail.setOnClickListener(btnOnClickListener);
		mBtnSpecialPriceOrder.setOnClickListener(btnOnClickListener);
		mBtnHisTradeDetail.setOnClickListener(btnOnClickListener);
		mBtnHisHoldDetail.setOnClickListener(btnOnClickListener);

		// The refund button has no field; it is looked up and wired in place.
		view.findViewById(R.id.btn_refund).setOnClickListener(btnOnClickListener);

		return view;
	}

	//商城查询 面板点击事件
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Before initialization finishes, a click opens nothing, and the current fragment in
			// MemoryData is left as it was.
			if (!MemoryData.getInstance().initIsFinish()) {
				return;
			}
			// The transaction runs on the parent fragment's manager, so this menu must be nested
			// inside another fragment for getParentFragment to return one.
			FragmentTransaction transaction = getParentFragment().getFragmentManager().beginTransaction();
			BaseFragment fragment = null;
			int id = v.getId();
			if (id == R.id.btn_comm_info) {
				fragment = new CommodityQueryFragment();
			} else if (id == R.id.btn_firm_info) {
				fragment = new FirmQueryFragment();
			} else if (id == R.id.btn_holding_detail) {
				fragment = new HoldingDetailFragment();
			} else if (id == R.id.btn_trade_sum) {
				fragment = new TradeSumQueryFragment();
			} else if (id == R.id.btn_pending_info) {
				// Pending and picking order queries use one class, told apart only by the tag
				// string given to newInstance; the two trade-detail branches below work the same
				// way.
				fragment = OrderQueryFragment.newInstance("OrderQueryFragment_Pending");
			} else if (id == R.id.btn_picking_info) {
				fragment = OrderQueryFragment.newInstance("OrderQueryFragment_Picking");
			} else if (id == R.id.btn_pending_trade_detail) {
				fragment = TradeQueryFragment.newInstance("TradeQueryFragment_Pending");
			} else if (id == R.id.btn_picking_trade_detail) {
				fragment = TradeQueryFragment.newInstance("TradeQueryFragment_Picking");
			} else if (id == R.id.btn_special_price_order) {
				fragment = new SpecialPriceOrderFragment();
			} else if (id == R.id.btn_trade_detail_his) {
				fragment = new HisTradeDetailFragment();
			} else if (id == R.id.btn_hold_detail_his) {
				fragment = new HisHoldDetailFragment();
			} else if (id == R.id.btn_refund) {
				fragment = SaleReturnQueryFragment.newInstance();//退款查询
			}
			// The screen is added, not replaced, so the menu stays underneath in sub_container and
			// Back pops the added screen to show the menu again.
			transaction.add(R.id.sub_container, fragment);
			transaction.addToBackStack("QueryMainFragment");
			transaction.commit();

			// commit only schedules the transaction, so MemoryData can hold the fragment before it
			// is attached.
			MemoryData.getInstance().setCurFragment(fragment);
		}
	};
}
