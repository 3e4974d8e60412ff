/*
 * Shows a menu of direct-sell trade functions and opens the screen for whichever entry is tapped.
 * Each tap shows a progress dialog, finds trade mode "12" in the current trader's mode list, and
 * queries that mode's memory data on a worker thread. If the query returns a mode, initFundClick
 * builds trade and delivery URLs from the mode's init data and asks the M6 direct-sell manager for
 * the fragment matching the tapped view, which is then added through TradeUtils. setTradeMain must
 * be called before any tap, and pendingOrderDirectSell before onCreateView, because setStyle reads
 * the style only there.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6DirectSellFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

public class DirectSellM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
	/**
	 * Every view below is a menu entry; onClick sends each one to initFundClick, which maps its id
	 * to a function key.
	 */
	private TextView tm6_tv_directSell_digest_trustee, tm6_tv_sale_directSell_direct_sell;
	private TextView mTvMr, mTvMc, mTvCd, mTvTimerHoldSum, mTvTimerQuery, mTvJssb, mTvCxsb, mTvSbcx, mTvTimerJshq;
	private TextView mTvSaleMyZCode, mTvSaleMyTuiGuang;
	private I_M6DirectSellTrade i_m6DirectSellTrade;
	//交易商相关信息
	private TradeMangerExtVO mTradeMangerExtVO;
	/**
	 * Controls buy/sell button visibility: 0 shows both, 1 only buy, 2 only sell, and -1 or any
	 * other value leaves the layout as inflated. The default of 0 shows both.
	 */
	private int pendingOrderStyle;
	/**
	 * Replaced on every tap and dismissed from the worker thread once the memory-data query
	 * returns.
	 */
	private ProgressDialog progressDialog;
	/**
	 * initView must run before setStyle, because setStyle changes the visibility of views that
	 * initView looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tm_m6_direct_sell, container, false);
		initView(rootView);
		//实例化业务管理类
		i_m6DirectSellTrade=new TradeModeManagerM6().directSellManager();
		setStyle();
		return rootView;
	}
	private void initView(View view) {
		tm6_tv_directSell_digest_trustee=(TextView)view.findViewById(R.id.tm6_tv_directSell_digest_trustee);
		tm6_tv_sale_directSell_direct_sell=(TextView)view.findViewById(R.id.tm6_tv_sale_directSell_direct_sell);
		mTvMr = (TextView) view.findViewById(R.id.tm_tv_directSell_mr);
		mTvMc = (TextView) view.findViewById(R.id.tm_tv_directSell_mc);
		mTvCd = (TextView) view.findViewById(R.id.tm_tv_directSell_cd);
		mTvTimerHoldSum = (TextView) view.findViewById(R.id.tm_tv_directSell_hold_sum);
		mTvTimerQuery = (TextView) view.findViewById(R.id.tm_tv_directSell_query);

		mTvJssb = (TextView) view.findViewById(R.id.tm_tv_directSell_js_sb);
		mTvCxsb = (TextView) view.findViewById(R.id.tm_tv_directSell_js_cxsb);
		mTvSbcx = (TextView) view.findViewById(R.id.tm_tv_directSell_js_sbcx);
		mTvTimerJshq = (TextView) view.findViewById(R.id.tm_tv_directSell_js_jshq);

		mTvMr.setOnClickListener(this);
		mTvMc.setOnClickListener(this);
		mTvCd.setOnClickListener(this);
		mTvTimerHoldSum.setOnClickListener(this);
		mTvTimerQuery.setOnClickListener(this);
		mTvJssb.setOnClickListener(this);
		mTvCxsb.setOnClickListener(this);
		mTvSbcx.setOnClickListener(this);
		mTvTimerJshq.setOnClickListener(this);
		tm6_tv_sale_directSell_direct_sell.setOnClickListener(this);
		tm6_tv_directSell_digest_trustee.setOnClickListener(this);

		mTvSaleMyZCode = (TextView) view.findViewById(R.id.tm3_tv_sale_my_Zcode);
		mTvSaleMyTuiGuang = (TextView) view.findViewById(R.id.tm3_tv_sale_my_tuiguang);
		mTvSaleMyZCode.setOnClickListener(this);
		mTvSaleMyTuiGuang.setOnClickListener(this);
	}
	@Override
	public void onClick(final View v) {
		progressDialog = ProgressDialog.show(getActivity(), null,
				"通讯中，请稍后..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The current trade is read again on each tap, so a change of trader in the main fragment
		// applies to the next tap.
		mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
		// The first mode with id "12" wins. If none matches, ModeVO keeps whatever it held from an
		// earlier tap. If it was never set, no worker starts and the dialog stays open until the
		// user cancels it, which setCancelable(true) allows.
		for (TradeModeVO tradeModeVO : mTradeMangerExtVO.getModeList()) {
			if (tradeModeVO.getTradeModeId().equals(
					"12")) {
				ModeVO = tradeModeVO;
				break;
			}
		}
		if (ModeVO != null) {
			// The query runs off the UI thread. The dialog is dismissed whether or not it returns
			// a mode, and a null result ends the tap with no screen shown.
			new Thread() {
				@Override
				public void run() {
					TradeModeVO tradeModeVO = mTradeMainFragment
							.queryMemoryDataTradeMode(ModeVO);
					progressDialog.dismiss();
					if (tradeModeVO != null) {
						initFundClick(v);
					}
				}
			}.start();
		}
	}
	/**
	 * The result depends only on the tapped view's id. The init data is always looked up for mode
	 * "12", the same id that onClick searched for.
	 */
	protected void initFundClick(View view) {
		TradeModeInitDataVO tradeModeInitDataVO=TradeUtils.tradeModeInterfaceInitData(mTradeMangerExtVO, "12");
		TimebargainURLVO vo = new TimebargainURLVO();
		// Both URLs use the host that IpUtil.getIP returns for the mode's init URL and differ only
		// in their servlet path, trade here and delivery on the next line.
		vo.setTradeURL(IpUtil.getIP(tradeModeInitDataVO.getUrl()) + "/directsell-frontend-trade/mobileHttpServlet");
		vo.setDeliveryURL(IpUtil.getIP(tradeModeInitDataVO.getUrl()) + "/directsell-frontend-delivery/mobileHttpServlet");
		Fragment fragment = null;
		// The two promotion ids are handled in a separate if chain, but their ids cannot match the
		// second chain, so at most one function key is chosen. An id in neither chain leaves
		// fragment null.
		int viewId = view.getId();
		if (viewId == R.id.tm3_tv_sale_my_Zcode) {//我的推广码
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Generalize_MyQRCode);
		} else if (viewId == R.id.tm3_tv_sale_my_tuiguang) {//我的推广
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Generalize_MyGeneralize);
		}
		if (viewId == R.id.tm_tv_directSell_mr) {//买入
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Trade_Buy);
		} else if (viewId == R.id.tm_tv_directSell_mc) {//卖出
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Trade_Sell);
		} else if (viewId == R.id.tm_tv_directSell_cd) {//撤单
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Trade_WithDrawOrder);
		} else if (viewId == R.id.tm_tv_directSell_hold_sum) {//持仓汇总
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Trade_HoldSum);
		} else if (viewId == R.id.tm_tv_directSell_query) {//交易查询
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Trade_Query);
		} else if (viewId == R.id.tm6_tv_directSell_digest_trustee) {//进入全部托管
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.PickBill_AllCommodity);
		} else if (viewId == R.id.tm6_tv_sale_directSell_direct_sell) {//进入自选托管
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.PickBill_SelectedCommodity);
		}else if (viewId == R.id.tm_tv_directSell_js_sb) {//速报
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Delay_HQ);
		}else if (viewId == R.id.tm_tv_directSell_js_cxsb) {//撤销速报
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Delay_WithDraw);
		}else if (viewId == R.id.tm_tv_directSell_js_sbcx) {//速报查询
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Delay_Query);
		}else if (viewId == R.id.tm_tv_directSell_js_jshq) {//即时行情
			fragment =i_m6DirectSellTrade. gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), vo, tradeModeInitDataVO.getFrameworkInterface(), E_M6DirectSellFunctionKey.Delay_Quotation);
		}
		// Nothing is shown when the id matched no entry or the manager returned null.
		if (fragment!=null) {
			TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
		}
	}
	/**
	 * Must run before any tap, because onClick and its worker thread read mTradeMainFragment
	 * without a null check.
	 */
	@Override
	public void setTradeMain(TradeMainFragment main) {
		this.mTradeMainFragment = main;
	}
	/**
	 * Only stores the style. It takes effect when onCreateView calls setStyle, so a call after the
	 * view exists changes nothing until the view is created again.
	 */
	@Override
	public void pendingOrderDirectSell(int style) {
		pendingOrderStyle = style;
	}
	/**
	 * For example, a style of 2 hides buy and shows sell. The cancel button and the other entries
	 * are never touched here.
	 */
	private void setStyle(){
		if(pendingOrderStyle == -1){
			return ;
		}else if(pendingOrderStyle == 0){//买卖
			mTvMr.setVisibility(View.VISIBLE);
			mTvMc.setVisibility(View.VISIBLE);
		}else if(pendingOrderStyle == 1){//买
			mTvMr.setVisibility(View.VISIBLE);
			mTvMc.setVisibility(View.GONE);
		}else if(pendingOrderStyle == 2){//卖
			mTvMr.setVisibility(View.GONE);
			mTvMc.setVisibility(View.VISIBLE);
		}
	}
}
