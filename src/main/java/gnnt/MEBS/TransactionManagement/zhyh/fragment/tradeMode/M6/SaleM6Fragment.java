/*
 * Taps on the panel go to gotoModeView with mode id "10". After the mode is checked, getModeView
 * looks the view id up in three pairs of parallel tables, each tied to a different opening method
 * of the shared M6 sale manager. It then tries three single ids and returns null when nothing
 * matches. The sale style must arrive through isSupportBuyPendingOrder before onCreateView,
 * because setStyle applies it only while the view is built.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

/**
 * 交易模式"10"（直供，M6销售）的功能面板：列出销售模块的功能键，点击时验证该交易模式，
 * 再通过M6销售管理类打开对应的页面
 */
public class SaleM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
	/** 一级交易页面（gotoMainTradeViewByFunctionKey） */
	private static final int[] MAIN_IDS = { R.id.tm_tv_sale_mr, R.id.tm_tv_sale_mc, R.id.tm_tv_sale_cd,
			R.id.tm_tv_sale_inventory, R.id.tm_tv_sale_query, R.id.tm6_tv_sale_all_commodity,
			R.id.tm6_tv_sale_selected_commodity, R.id.tm3_tv_sale_my_Zcode, R.id.tm3_tv_sale_my_tuiguang };
	/**
	 * MAIN_KEYS[i] belongs to MAIN_IDS[i], so both tables must keep the same length and order. For
	 * example, index 2 pairs tm_tv_sale_cd with Trade_WithDrawOrder.
	 */
	private static final E_M6SaleFunctionKey[] MAIN_KEYS = { E_M6SaleFunctionKey.Trade_Buy,
			E_M6SaleFunctionKey.Trade_Sell, E_M6SaleFunctionKey.Trade_WithDrawOrder,
			E_M6SaleFunctionKey.Trade_Inventory, E_M6SaleFunctionKey.Trade_Query,
			E_M6SaleFunctionKey.PickBill_AllCommodity, E_M6SaleFunctionKey.PickBill_SelectedCommodity,
			E_M6SaleFunctionKey.Generalize_MyQRCode, E_M6SaleFunctionKey.Generalize_MyGeneralize };
	/** 二级业务页面（gotoBusinessViewByFunctionKey） */
	private static final int[] BUSINESS_IDS = { R.id.tm6_tv_sale_spec_placement, R.id.tm6_tv_sale_issue_order,
			R.id.tm6_tv_sale_exit, R.id.tm6_tv_sale_channel };
	/**
	 * Same index rule as the main tables: tm6_tv_sale_exit at index 2 maps to ExitSale.
	 */
	private static final E_M6SaleFunctionKey[] BUSINESS_KEYS = { E_M6SaleFunctionKey.Business_SpecPlacement,
			E_M6SaleFunctionKey.Business_IssueOrder, E_M6SaleFunctionKey.ExitSale, E_M6SaleFunctionKey.ChannelSale };
	/** 交收业务页面（gotoDeliveryBusinessViewByFunctionKey） */
	private static final int[] DELIVERY_IDS = { R.id.tm6_tv_sale_pick_up_apply, R.id.tm6_tv_sale_delivery_apply,
			R.id.tm6_tv_sale_delivery_record, R.id.tm6_tv_sale_transfer_apply, R.id.tm6_tv_sale_transfer_record };
	/**
	 * Index 0, the pick-up apply item, is special: setStyle hides only indexes 1 to 4 when bill
	 * management is on the web.
	 */
	private static final E_M6SaleFunctionKey[] DELIVERY_KEYS = { E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply,
			E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply, E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord,
			E_M6SaleFunctionKey.DeliveryBusiness_TransferApply, E_M6SaleFunctionKey.DeliveryBusiness_TransferRecord };

	/**
	 * Taken from TradeModeManagerM6, whose manager is a static instance, so every panel shares the
	 * same sale manager.
	 */
	private I_M6SaleTrade i_m6SaleTrade;
	/**
	 * Null until isSupportBuyPendingOrder is called. While null, setStyle leaves the layout as
	 * inflated.
	 */
	private SaleStyleVO mSaleStyleVO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tm_m6_sale, container, false);
		// The root is cast to ViewGroup, so the layout's root must be one; its direct children are
		// the function keys.
		ViewGroup panel = (ViewGroup) rootView;
		// 除标题外都是功能键
		for (int i = 1; i < panel.getChildCount(); i++) {
			// Every child after index 0 gets the listener, including items not in any table. A tap
			// on such an item still runs the mode check, but nothing opens because getModeView
			// returns null.
			panel.getChildAt(i).setOnClickListener(this);
		}
		//实例化业务管理类
		i_m6SaleTrade = new TradeModeManagerM6().saleManager();
		// Applied after the listeners are set; hiding a view does not remove its listener.
		setStyle(rootView);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		gotoModeView("10", v);
	}

	@Override
	protected Fragment getModeView(View view) {
		// Lookup order is main, business, delivery, then the three single ids. The first match
		// wins, so an id should appear in only one place.
		int viewId = view.getId();
		for (int i = 0; i < MAIN_IDS.length; i++) {
			if (viewId == MAIN_IDS[i]) {
				return i_m6SaleTrade.gotoMainTradeViewByFunctionKey(MAIN_KEYS[i]);
			}
		}
		for (int i = 0; i < BUSINESS_IDS.length; i++) {
			if (viewId == BUSINESS_IDS[i]) {
				return i_m6SaleTrade.gotoBusinessViewByFunctionKey(BUSINESS_KEYS[i]);
			}
		}
		for (int i = 0; i < DELIVERY_IDS.length; i++) {
			if (viewId == DELIVERY_IDS[i]) {
				return i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(DELIVERY_KEYS[i]);
			}
		}
		if (viewId == R.id.tm6_tv_sale_bill_manager) {//我的仓单
			return i_m6SaleTrade.gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey.Bill_Manager);
		} else if (viewId == R.id.tm6_tv_sale_store_web) {//门店提货
			return i_m6SaleTrade.gotoStorePickUpGoodsWeb();
		} else if (viewId == R.id.tm6_tv_sale_bill_web) {//提货管理网页
			return i_m6SaleTrade.gotoBillManagementWeb();
		}
		// Null lets the base class skip opening a page after the mode check.
		return null;
	}

	/**
	 * 登录时查询的销售模式，须在onCreateView之前设置
	 */
	@Override
	public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO) {
		// Only stored here. A value set after onCreateView has no effect on the panel already
		// built.
		mSaleStyleVO = saleStyleVO;
	}

	/**
	 * 不支持买入挂单时不显示买入；支持门店提货时显示门店提货；提货用网页管理时显示提货管理，不显示交收、中转各项
	 */
	private void setStyle(View view) {
		if (mSaleStyleVO == null) {
			return;
		}
		// Each flag acts on its own. A style with no buy pending orders and web bill management
		// hides the buy item and delivery items 1 to 4, and shows the bill web item.
		if (!mSaleStyleVO.isSupportBuyPendingOrder()) {
			view.findViewById(R.id.tm_tv_sale_mr).setVisibility(View.GONE);
		}
		if (mSaleStyleVO.isSupportStorePickUpGoods()) {
			view.findViewById(R.id.tm6_tv_sale_store_web).setVisibility(View.VISIBLE);
		}
		if (mSaleStyleVO.isBillManagementWeb()) {
			// Starts at 1 so the pick-up apply item stays visible.
			for (int i = 1; i < DELIVERY_IDS.length; i++) {
				view.findViewById(DELIVERY_IDS[i]).setVisibility(View.GONE);
			}
			view.findViewById(R.id.tm6_tv_sale_bill_web).setVisibility(View.VISIBLE);
		}
	}
}
