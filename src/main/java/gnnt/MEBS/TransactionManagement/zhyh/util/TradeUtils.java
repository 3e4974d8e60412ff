/*
 * Static helpers for the trading module that pick and show trade-mode fragments, store trader
 * records on the device, and count wrong password entries. getTradeSystemFragment first calls
 * initTradeModeInterface so that each harmonize class is set up for the trader's modes. It then
 * builds a trade VO from the singleton HQTradeVO and asks the matching harmonize class for a
 * fragment, which addFragmentShowOperty or loginTadeGoMode pushes onto the FragmentsManager stack
 * and into the FragmentManager container together. Trader records are stored as Gson JSON passed
 * through EncryptUtil.encode and keyed by the trader's unique tag. Every query decodes them and
 * keeps only those whose zhyh user id matches MemoryData, and some queries also drop traders whose
 * market is missing from MemoryData's market map.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.ReactURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.PostMulitTradeBindReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.PostMulitTradeBindRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.DirectSellHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.FundHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.QuoteHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.ReactHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt.EncryptUtil;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TradeUtils {
	/**
	 * Log tag shared by every method here; it is the fully qualified class name.
	 */
	private static final String tag = TradeUtils.class.getName();

	/**
	 * 切换默认fragment
	 * 
	 * @param revealFragment
	 *            需要切换的fragment
	 * @param manager
	 *            fragment的管理器
	 * @param operation
	 *            操作动作------0:删除当前fragment；1:隐藏当前fragment并将其放在栈内
	 */
	public static void addFragmentShowOperty(Fragment revealFragment,
			FragmentManager manager, final int operation) {
		// FragmentsManager keeps its own stack that mirrors the container, so each add or remove
		// below is applied to both in the same call to keep them aligned.
		FragmentsManager fragmentsManager = FragmentsManager.getInstance();
		FragmentTransaction transaction = manager.beginTransaction();
		// On an empty stack there is nothing to remove or hide, so the new fragment simply becomes
		// the only entry.
		if (fragmentsManager.Size() > 0) {
			if (operation == 0) {
				// Operation 0 pops the top entry so that the stack and the container drop it
				// together. Any other value only hides the top and leaves it stacked;
				// switchTradeSystem passes 1, so the previous screen stays available underneath.
				transaction.remove(fragmentsManager.popFragment());
			} else {
				transaction.hide(fragmentsManager.getFragment());
			}
		}
		fragmentsManager.addFragment(revealFragment);
		// The tag is the simple class name, so two instances of the same fragment class get the
		// same tag in the container.
		transaction.add(R.id.t_container, revealFragment, revealFragment
				.getClass().getSimpleName());
		transaction.show(revealFragment);
		// commitAllowingStateLoss lets this run even after the activity has saved its state, with
		// the cost that the change can be lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 验证交易员，验证失败时在交易员信息中记录错误码和错误信息
	 * 
	 * @param preferrTradeMO
	 *            需要验证的交易模式
	 * @param tradeMExtVO
	 *            当前交易员
	 * @return 验证成功返回true
	 */
	public static boolean checkUser(TradeModeVO preferrTradeMO,
			TradeMangerExtVO tradeMExtVO) {
		// Returns true only when CheckUser.checkUser yields a non-null mode. The callback below
		// turns a failed check into a null result, and a failure to get the trade URL is ignored
		// by the empty getTradeUrlFail.
		CheckUser checkUser = new CheckUser(new ICheckUser() {
			@Override
			public void getTradeUrlFail(String errorMsg) {

			}

			public TradeModeVO checkUserFail(
					CheckUserRepVO checkUserRepVO, TradeMangerExtVO tradeVO,
					TradeModeVO preferrTradeMO) {
				// The failure is not thrown. The return code, the mode id being checked and the
				// server message are written onto the trader's TradeMangerVO, so callers see only
				// false and read the reason from the trader.
				TradeMangerVO tradeMangerVO = tradeVO.getTradeVO();
				tradeMangerVO.setRetCodeMessage(
						checkUserRepVO.getResult().getRetcode(),
						preferrTradeMO.getTradeModeId(),
						checkUserRepVO.getResult().getRetMessage());
				// Returning null here is what makes checkUser report false.
				return null;
			}
		});
		TradeModeVO vo = checkUser.checkUser(preferrTradeMO, tradeMExtVO);
		return vo != null;
	}

	/*
	 * 登录交易成功后，首次弹出的fragment，一般是优先交易系统
	 */
	public static void loginTadeGoMode(FragmentManager manager,
			Fragment cuttentFragment, Fragment firstFragment) {
		// After login this puts two fragments on the stack in one transaction: cuttentFragment
		// hidden underneath and firstFragment shown on top, so popping firstFragment later reveals
		// cuttentFragment.
		FragmentsManager fragmentsManager = FragmentsManager.getInstance();
		FragmentTransaction transaction = manager.beginTransaction();
		// Only the current top entry is replaced; popFragment can give null on an empty stack,
		// which is why the remove is guarded.
		Fragment popFragment = fragmentsManager.popFragment();
		if (null != popFragment)
			transaction.remove(popFragment);
		fragmentsManager.addFragment(cuttentFragment);
		transaction.add(R.id.t_container, cuttentFragment, cuttentFragment
				.getClass().getSimpleName());
		// Adding it hidden keeps it in the container and on the stack without covering
		// firstFragment.
		transaction.hide(cuttentFragment);
		fragmentsManager.addFragment(firstFragment);
		transaction.add(R.id.t_container, firstFragment, firstFragment
				.getClass().getSimpleName());
		transaction.show(firstFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 切换默认fragment
	 * 
	 * @param tradeMExtVO
	 *            当前交易员
	 * @param manager
	 *            fragment的管理器
	 * @param preferrTradeModeId
	 *            优先交易系统ID
	 */
	public static void switchTradeSystem(TradeMangerExtVO tradeMExtVO,
			FragmentManager manager, String preferrTradeModeId) {
		// Any exception while building the fragment is logged and swallowed, for example a
		// NumberFormatException from parsing a non-numeric session id, and then no switch happens.
		try {
			Fragment currentFragment = getTradeSystemFragment(tradeMExtVO,
					preferrTradeModeId);
			// The fragment is null when the preferred mode id matches none of the branches in
			// getTradeSystemFragment.
			if (null != currentFragment)// 默认交易模式存在，则切换进入
				addFragmentShowOperty(currentFragment, manager, 1);
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, e.getMessage());
		}
	}

	/**
	 * The mode id is compared with constant.equals(id), so a null or unknown id falls through
	 * every branch and null is returned. Each branch copies market, commodity, session and trader
	 * from the singleton HQTradeVO into a mode-specific VO and hands it to that mode's harmonize
	 * class. initTradeModeInterface must run first so that the harmonize classes hold the trader
	 * before a view is requested.
	 */
	public static Fragment getTradeSystemFragment(TradeMangerExtVO tradeMExtVO,
			String preferrTradeModeId) {
		Fragment currentFragment = null;
		// 单市场单交易员交易
		HQTradeVO hqTradeVO = TradeManagementInterface.getInstance()
				.gethQTradeVO();
		// 先初始化
		initTradeModeInterface(tradeMExtVO);
		// 获得当前交易模式
		if ("10".equals(preferrTradeModeId)) {
			// Session ids arrive as strings; Long.parseLong throws on null or non-numeric text,
			// and that exception leaves this method.
			IssueTradeVO issueTradeVO = new IssueTradeVO();
			issueTradeVO.setMarketId(hqTradeVO.getTradeVo().getMarketId());
			issueTradeVO.setCommodityId(hqTradeVO.getTradeVo().getCommodityId());
			issueTradeVO.setHqMarketId(hqTradeVO.getTradeVo().getHqMarketId());
			issueTradeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			issueTradeVO.setTraderId(hqTradeVO.getTradeId());

			SaleStyleVO saleStyleVO = tradeMExtVO.getSaleStyleVO();
			// When the sale style forbids buy pending orders, the direction is forced to 2, which
			// is the value the other branches here test to choose E_BuyOrSell.Trade_Sell; with no
			// sale style the quote's own direction is kept.
			if (null != saleStyleVO && !saleStyleVO.isSupportBuyPendingOrder()) { // 不支持买入挂单
				issueTradeVO
						.setBuyOrSell(2);
			} else {
				issueTradeVO.setBuyOrSell(hqTradeVO.getTradeVo().getBuyOrSell());
			}
			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			SaleHarmonize saleHarmonize = new SaleHarmonize(isSupportM6);
			currentFragment = saleHarmonize.gotoTradeViewByTradeVO(issueTradeVO);
		} else if ("SALESG".equals(
				preferrTradeModeId)) {// 易货交易单商品
			// Unlike the trade branches, this one and the "TZSG" branch read the HQTradeVO issue
			// VO instead of the trade VO, and call the subscribe view rather than the trade view.
			IssueSubscribeVO issueSubscribeVO = new IssueSubscribeVO();
			issueSubscribeVO
					.setCommodityId(hqTradeVO.getIssueVo().getMarketId());
			issueSubscribeVO.setMarketId(hqTradeVO.getIssueVo().getMarketId());
			issueSubscribeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			issueSubscribeVO.setTraderId(hqTradeVO.getTradeId());

			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			SaleHarmonize saleHarmonize = new SaleHarmonize(isSupportM6);
			currentFragment = saleHarmonize.gotoIssueSubscribeViewByIssueVO(issueSubscribeVO);
		} else if ("1".equals(preferrTradeModeId)
				|| "8".equals(
						preferrTradeModeId)) {// 现货交易单商品
			// Ids "1" and "8" share this branch, matching initTradeModeInterface, which sets up
			// IssueHarmonize for both.
			IssueTradeVO issueTradeVO = new IssueTradeVO();
			issueTradeVO.setMarketId(hqTradeVO.getTradeVo().getMarketId());
			issueTradeVO.setBuyOrSell(hqTradeVO.getTradeVo().getBuyOrSell());
			issueTradeVO.setCommodityId(hqTradeVO.getTradeVo().getCommodityId());
			issueTradeVO.setHqMarketId(hqTradeVO.getTradeVo().getHqMarketId());
			issueTradeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			issueTradeVO.setTraderId(hqTradeVO.getTradeId());

			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			IssueHarmonize saleHarmonize = new IssueHarmonize(isSupportM6);
			// Only a direction of exactly 2 selects Trade_Sell; every other value, including 0,
			// opens the buy view.
			if (hqTradeVO.getTradeVo().getBuyOrSell() == 2)
				currentFragment = saleHarmonize.gotoTradeViewByTradeVO(
						E_BuyOrSell.Trade_Sell, issueTradeVO);
			else
				currentFragment = saleHarmonize.gotoTradeViewByTradeVO(
						E_BuyOrSell.Trade_Buy, issueTradeVO);
		} else if ("TZSG".equals(
				preferrTradeModeId)) {// 现货认购单商品
			IssueSubscribeVO issueSubscribeVO = new IssueSubscribeVO();
			issueSubscribeVO
					.setCommodityId(hqTradeVO.getIssueVo().getMarketId());
			issueSubscribeVO.setMarketId(hqTradeVO.getIssueVo().getMarketId());
			issueSubscribeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			issueSubscribeVO.setTraderId(hqTradeVO.getTradeId());

			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			IssueHarmonize saleHarmonize = new IssueHarmonize(isSupportM6);
			currentFragment = saleHarmonize
					.gotoIssueSubscribeViewByIssueVO(issueSubscribeVO);
		} else if ("11".equals(
				preferrTradeModeId)) { // 应用原生交易模式
			// Opening is fixed by setOpenOrClose(1) here and in the "3", "12", "4" and "9"
			// branches, while the direction comes from the quote.
			QuoteTradeVO firstQuoteTradeVO = new QuoteTradeVO();
			firstQuoteTradeVO.setBuyOrSell(hqTradeVO.getTradeVo().getBuyOrSell());
			firstQuoteTradeVO
					.setCommodityId(hqTradeVO.getTradeVo().getCommodityId());
			firstQuoteTradeVO.setHqMarketId(hqTradeVO.getTradeVo()
					.getHqMarketId());
			firstQuoteTradeVO.setMarketId(hqTradeVO.getTradeVo().getMarketId());
			firstQuoteTradeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			firstQuoteTradeVO.setTraderId(hqTradeVO.getTradeId());
			firstQuoteTradeVO
					.setOpenOrClose(1);
			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			ReactHarmonize reactHarmonize = new ReactHarmonize(isSupportM6);
			// This returns null when the trader has no "11" entry in its mode list, and the next
			// line then throws a NullPointerException, which switchTradeSystem catches and logs.
			TradeModeInitDataVO initData = tradeModeInterfaceInitData(tradeMExtVO, "11");
			ReactURLVO vo = new ReactURLVO();
			// Both URLs come from IpUtil.getIP of the mode's configured URL plus a fixed servlet
			// path, so the trade and delivery services share one host and differ only in path.
			vo.setTradeURL(IpUtil.getIP(initData.getUrl()) + "/react-frontend-trade/mobileHttpServlet");
			vo.setDeliveryURL(IpUtil.getIP(initData.getUrl()) + "/react-frontend-delivery/mobileHttpServlet");
			currentFragment = reactHarmonize.gotoTradeViewByTradeVO(
					initData.getTraderVo(), vo,
					initData.getFrameworkInterface(), firstQuoteTradeVO);
		} else if ("3".equals(
				preferrTradeModeId)) {// 电批竞价其他电批竞价模式
			// No init data is fetched here: QuoteHarmonize was already initialised in
			// initTradeModeInterface with the mode's HTTP communicate mode instead of a URL.
			QuoteTradeVO firstQuoteTradeVO = new QuoteTradeVO();
			firstQuoteTradeVO.setBuyOrSell(hqTradeVO.getTradeVo().getBuyOrSell());
			firstQuoteTradeVO
					.setCommodityId(hqTradeVO.getTradeVo().getCommodityId());
			firstQuoteTradeVO.setHqMarketId(hqTradeVO.getTradeVo()
					.getHqMarketId());
			firstQuoteTradeVO.setMarketId(hqTradeVO.getTradeVo().getMarketId());
			firstQuoteTradeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			firstQuoteTradeVO.setTraderId(hqTradeVO.getTradeId());
			firstQuoteTradeVO
					.setOpenOrClose(1);
			QuoteHarmonize quoteHarmonize = new QuoteHarmonize(tradeMExtVO
					.getTradeVO().isSupportM6());
			currentFragment = quoteHarmonize
					.gotoTradeViewByTradeVO(firstQuoteTradeVO);
		} else if ("12".equals(
				preferrTradeModeId)) { // 电批竞价其他电批竞价模式
			// initTradeModeInterface has no "12" branch, so DirectSellHarmonize receives its
			// trader, URL and framework interface directly from tradeModeInterfaceInitData below.
			TimebargainTradeVO timebargainTradeVO = new TimebargainTradeVO();
			timebargainTradeVO.setBuyOrSell(hqTradeVO.getTradeVo().getBuyOrSell());
			timebargainTradeVO.setCommodityId(hqTradeVO.getTradeVo()
					.getCommodityId());
			timebargainTradeVO
					.setHqMarketId(hqTradeVO.getTradeVo().getHqMarketId());
			timebargainTradeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			timebargainTradeVO.setTraderId(hqTradeVO.getTradeId());
			timebargainTradeVO
					.setOpenOrClose(1);
			timebargainTradeVO.setMarketId(hqTradeVO.getTradeVo().getMarketId());

			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			DirectSellHarmonize timeBargainHarmonize = new DirectSellHarmonize(
					isSupportM6);
			TradeModeInitDataVO initData = tradeModeInterfaceInitData(tradeMExtVO,
					"12");

			currentFragment = timeBargainHarmonize.gotoTradeViewByTradeVO(
					initData.getTraderVo(), initData.getUrl(),
					initData.getFrameworkInterface(), timebargainTradeVO);
		} else if ("4".equals(
				preferrTradeModeId)) {// 电批竞价HQPP模式
			// TimerBargainHarmonize was initialised in the "4" branch of initTradeModeInterface;
			// here only the view direction is chosen, with 2 meaning sell.
			TimebargainTradeVO timebargainTradeVO = new TimebargainTradeVO();
			timebargainTradeVO.setBuyOrSell(hqTradeVO.getTradeVo().getBuyOrSell());
			timebargainTradeVO.setCommodityId(hqTradeVO.getTradeVo()
					.getCommodityId());
			timebargainTradeVO
					.setHqMarketId(hqTradeVO.getTradeVo().getHqMarketId());
			timebargainTradeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			timebargainTradeVO.setTraderId(hqTradeVO.getTradeId());
			timebargainTradeVO
					.setOpenOrClose(1);
			timebargainTradeVO.setMarketId(hqTradeVO.getTradeVo().getMarketId());

			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			TimerBargainHarmonize timeBargainHarmonize = new TimerBargainHarmonize(
					isSupportM6);
			if (hqTradeVO.getTradeVo().getBuyOrSell() == 2) {
				currentFragment = timeBargainHarmonize.gotoTradeViewByTradeVO(
						E_BuyOrSell.Trade_Sell, timebargainTradeVO);
			} else {
				currentFragment = timeBargainHarmonize.gotoTradeViewByTradeVO(
						E_BuyOrSell.Trade_Buy, timebargainTradeVO);
			}
		} else if ("9".equals(
				preferrTradeModeId)) {// 调期交易调期模式
			// Same pattern as "4" with TiaoQiTradeVO; the harmonize variable name is reused, but
			// the class is TiaoQiHarmonize.
			TiaoQiTradeVO tiaoQiTradeVO = new TiaoQiTradeVO();
			tiaoQiTradeVO.setBuyOrSell(hqTradeVO.getTradeVo().getBuyOrSell());
			tiaoQiTradeVO.setCommodityId(hqTradeVO.getTradeVo()
					.getCommodityId());
			tiaoQiTradeVO.setHqMarketId(hqTradeVO.getTradeVo().getHqMarketId());
			tiaoQiTradeVO.setSessionID(Long.parseLong(hqTradeVO.getSession()));
			tiaoQiTradeVO.setTraderId(hqTradeVO.getTradeId());
			tiaoQiTradeVO.setOpenOrClose(1);
			tiaoQiTradeVO.setMarketId(hqTradeVO.getTradeVo().getMarketId());

			boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
			TiaoQiHarmonize timeBargainHarmonize = new TiaoQiHarmonize(
					isSupportM6);
			if (hqTradeVO.getTradeVo().getBuyOrSell() == 2) {
				currentFragment = timeBargainHarmonize.gotoTradeViewByTradeVO(
						E_BuyOrSell.Trade_Sell, tiaoQiTradeVO);
			} else {
				currentFragment = timeBargainHarmonize.gotoTradeViewByTradeVO(
						E_BuyOrSell.Trade_Buy, tiaoQiTradeVO);
			}
		}
		// Runs whether or not a branch matched, as long as nothing threw.
		// InvalidTradeMainTraderState returns early while a QF market id is set, so clearing it
		// here lets that check run again.
		clearMemberMarketInMemory();
		return currentFragment;
	}

	/**
	 * 初始化各个交易模式的相关信息
	 * 
	 * @param tradeMExtVO
	 *            当前交易员
	 */
	public static void initTradeModeInterface(TradeMangerExtVO tradeMExtVO) {
		// With a null or empty mode list nothing is initialised, and later view requests go to
		// harmonize classes that were never given this trader.
		if (null == tradeMExtVO.getModeList()
				|| tradeMExtVO.getModeList().size() <= 0)
			return;
		// One TraderVO instance is passed to every harmonize init in the loop, so the
		// setTraderType in the "8" branch changes the object that all of them were given.
		TraderVO traderVO = new TraderVO();
		traderVO.setMarketId(tradeMExtVO.getTradeVO().getMarketId());
		traderVO.setMarketName(tradeMExtVO.getTradeVO().getMarketNm());
		traderVO.setSessionID(Long.parseLong(tradeMExtVO.getSessonId()));
		traderVO.setTraderId(tradeMExtVO.getTradeVO().getTrade());
		traderVO.setTraderIDForDisplay(tradeMExtVO.getLoginProtocolReturnTraderId());
		traderVO.setTraderNameForDisplay(tradeMExtVO.getLoginProtocolReturnTraderNm());

		for (TradeModeVO tradeModeVO : tradeMExtVO.getModeList()) {
			String url = tradeModeVO.getUrl();

			// Ids with no branch here, such as "11" or "12", are skipped; a null mode id throws a
			// NullPointerException from equals.
			if (tradeModeVO.getTradeModeId().equals(
					"10")) {// 单商品即时交易交易模式
				boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
				SaleHarmonize saleHarmonize = new SaleHarmonize(isSupportM6);
				saleHarmonize.init(traderVO, url, IpUtil.getIP(tradeModeVO.getUrl()),
						TradeManagementInterface.getInstance()
								.getI_FrameworkInterface());
			} else if (tradeModeVO.getTradeModeId().equals(
					"1")) {// 单商品现货交易
				boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
				IssueHarmonize issueHarmonize = new IssueHarmonize(isSupportM6);
				issueHarmonize.init(traderVO, url, IpUtil.getIP(tradeModeVO.getUrl()),
						TradeManagementInterface.getInstance()
								.getI_FrameworkInterface());
			} else if (tradeModeVO.getTradeModeId().equals(
					"8")) {// 奔达交易模式
				traderVO.setTraderType(tradeModeVO.getTradeModeId());
				boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
				IssueHarmonize issueHarmonize = new IssueHarmonize(isSupportM6);
				issueHarmonize.init(traderVO, url, IpUtil.getIP(tradeModeVO.getUrl()),
						TradeManagementInterface.getInstance()
								.getI_FrameworkInterface());
			} else if (tradeModeVO.getTradeModeId().equals(
					"3")) {// 电批竞价其他电批竞价模式
				boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
				QuoteHarmonize quoteHarmonize = new QuoteHarmonize(isSupportM6);
				// Mode "3" is given the HTTP communicate mode instead of the URL and IP that the
				// other modes receive.
				quoteHarmonize.init(traderVO, tradeModeVO.getHttpCommunicateMode(),
						TradeManagementInterface.getInstance()
								.getI_FrameworkInterface());
			} else if (tradeModeVO.getTradeModeId().equals(
					"4")) {// 电批竞价hqpp交易模式
				boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
				TimerBargainHarmonize timeBargainHarmonize = new TimerBargainHarmonize(
						isSupportM6);
				timeBargainHarmonize.init(traderVO, url, TradeManagementInterface
						.getInstance().getI_FrameworkInterface());
			} else if (tradeModeVO.getTradeModeId().equals(
					"9")) {// 调期交易应用交易模式
				boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
				TiaoQiHarmonize timeBargainHarmonize = new TiaoQiHarmonize(
						isSupportM6);
				timeBargainHarmonize.init(traderVO, url, TradeManagementInterface
						.getInstance().getI_FrameworkInterface());
			} else if (tradeModeVO.getTradeModeId().equals(
					"6")) {// 交收管理
				// The ids of all non-"6" modes are collected, skipping every "6" entry. The list
				// survives only when it holds zero or one id: for modes [6, 1] FundHarmonize gets
				// ["1"]; for [6, 1, 3] it gets null.
				List<TradeModeVO> tradeModeVOs = tradeMExtVO.getModeList();
				List<String> otherSystem = new ArrayList<String>();
				for (TradeModeVO vo : tradeModeVOs) {
					if (vo.getTradeModeId().equals(
							"6"))
						continue;
					otherSystem.add(vo.getTradeModeId());
				}
				if (otherSystem.size() > 1) {
					otherSystem = null;
				}
				boolean isSupportM6 = tradeMExtVO.getTradeVO().isSupportM6();
				FundHarmonize fundHarmonize = new FundHarmonize(isSupportM6);
				fundHarmonize.init(traderVO, url, TradeManagementInterface
						.getInstance().getI_FrameworkInterface(), otherSystem);
			}
		}
	}

	/**
	 * 初始化各个交易模式的相关信息
	 * 
	 * @param tradeMExtVO
	 *            当前交易员
	 * @param currentTradeMode
	 *            需要初始化的交易模式
	 * @return 初始化后的交易信息，如果未找到对应交易信息或者交易信息为空，则放回null
	 */
	public static TradeModeInitDataVO tradeModeInterfaceInitData(
			TradeMangerExtVO tradeMExtVO, String currentTradeMode) {
		// Returns null for a null or empty mode list. Otherwise it scans the list in order and
		// returns the first entry whose id equals the requested mode, carrying the TraderVO, that
		// entry's URL and the framework interface.
		if (tradeMExtVO.getModeList() == null
				|| tradeMExtVO.getModeList().size() <= 0)
			return null;
		// The TraderVO is built the same way as in initTradeModeInterface, but as a new object, so
		// it does not carry the trader type set there.
		TraderVO traderVO = new TraderVO();
		traderVO.setMarketId(tradeMExtVO.getTradeVO().getMarketId());
		traderVO.setMarketName(tradeMExtVO.getTradeVO().getMarketNm());
		traderVO.setSessionID(Long.parseLong(tradeMExtVO.getSessonId()));
		traderVO.setTraderId(tradeMExtVO.getTradeVO().getTrade());
		traderVO.setTraderIDForDisplay(tradeMExtVO.getLoginProtocolReturnTraderId());
		traderVO.setTraderNameForDisplay(tradeMExtVO.getLoginProtocolReturnTraderNm());
		TradeModeInitDataVO tradeModeInitDataVO = new TradeModeInitDataVO();
		tradeModeInitDataVO.setTraderVo(traderVO);
		for (TradeModeVO tradeModeVO : tradeMExtVO.getModeList()) {
			String tradeModeId = tradeModeVO.getTradeModeId();
			// A list entry with id "8" is compared as "1", so a request for "1" is served by
			// whichever "1" or "8" entry comes first in the list.
			if (tradeModeId.equals("8"))
				tradeModeId = "1";
			if (currentTradeMode.equals("8"))
				tradeModeId = "1";
			String url = tradeModeVO.getUrl();
			// All branches below do the same thing; the request id also decides which ids are
			// accepted, and any id not listed, such as "6", never matches.
			if ("10".equals(currentTradeMode)) {// 单商品即时交易交易模式
				if (tradeModeId.equals(currentTradeMode)) {
					tradeModeInitDataVO.setUrl(url);
					tradeModeInitDataVO
							.setFrameworkInterface(TradeManagementInterface
									.getInstance().getI_FrameworkInterface());
					return tradeModeInitDataVO;
				}
			} else if ("1".equals(
					currentTradeMode)) {// 单商品现货交易
				if (tradeModeId.equals(currentTradeMode)) {
					tradeModeInitDataVO.setUrl(url);
					tradeModeInitDataVO
							.setFrameworkInterface(TradeManagementInterface
									.getInstance().getI_FrameworkInterface());
					return tradeModeInitDataVO;
				}
			} else if ("11".equals(
					currentTradeMode)) {// 电批竞价应用交易模式
				if (tradeModeId.equals(currentTradeMode)) {
					tradeModeInitDataVO.setUrl(url);
					tradeModeInitDataVO
							.setFrameworkInterface(TradeManagementInterface
									.getInstance().getI_FrameworkInterface());
					return tradeModeInitDataVO;
				}
			} else if ("3".equals(
					currentTradeMode)) {// 电批竞价其他电批竞价模式
				if (tradeModeId.equals(currentTradeMode)) {
					tradeModeInitDataVO.setUrl(url);
					tradeModeInitDataVO
							.setFrameworkInterface(TradeManagementInterface
									.getInstance().getI_FrameworkInterface());
					return tradeModeInitDataVO;
				}
			} else if ("12".equals(
					currentTradeMode)) {// 电批竞价其他电批竞价模式
				if (tradeModeId.equals(currentTradeMode)) {
					tradeModeInitDataVO.setUrl(url);
					tradeModeInitDataVO
							.setFrameworkInterface(TradeManagementInterface
									.getInstance().getI_FrameworkInterface());
					return tradeModeInitDataVO;
				}
			} else if ("4".equals(
					currentTradeMode)) {// 电批竞价hqpp交易模式
				if (tradeModeId.equals(currentTradeMode)) {
					tradeModeInitDataVO.setUrl(url);
					tradeModeInitDataVO
							.setFrameworkInterface(TradeManagementInterface
									.getInstance().getI_FrameworkInterface());
					return tradeModeInitDataVO;
				}
			} else if ("9".equals(
					currentTradeMode)) {// 调期交易应用交易模式
				if (tradeModeId.equals(currentTradeMode)) {
					tradeModeInitDataVO.setUrl(url);
					tradeModeInitDataVO
							.setFrameworkInterface(TradeManagementInterface
									.getInstance().getI_FrameworkInterface());
					return tradeModeInitDataVO;
				}
			}
		}
		// Reached when no entry matched the requested mode.
		return null;
	}

	/**
	 * 显示fragment并隐藏其他的fragment
	 * 
	 * @param fragment
	 *            显示的fragment
	 * @param fm
	 *            fragment的管理器
	 */
	public static void showFragment(Fragment fragment, FragmentManager fm) {
		// Every fragment the manager knows is hidden, the target included, and then only the
		// target is shown. Plain commit throws IllegalStateException if called after the activity
		// has saved its state.
		FragmentTransaction ft = fm.beginTransaction();
		if (null != fm.getFragments()) {
			for (Fragment f : fm.getFragments()) {
				ft.hide(f);
			}
		}
		ft.show(fragment);
		ft.commit();
	}

	/**
	 * 初始化popupwindow
	 * 
	 * @param context
	 * @param view
	 *            popupwindow的布局文件
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return 初始化后的popupwindow
	 */
	public static PopupWindow initPopupWindow(Context context, View view,
			int width, int height) {
		// A popup needs a background drawable for outside touches to dismiss it on older Android
		// versions. Here that background is a screen-sized ALPHA_8 bitmap of one byte per pixel,
		// allocated on each call: 1080 by 1920 comes to 2,073,600 bytes.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		PopupWindow pop = new PopupWindow(view, width, height, true);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
						Bitmap.Config.ALPHA_8)));
		return pop;
	}

	/**
	 * 将数据存入本地sharepreference
	 * 
	 * @param context
	 * @param tradeVO
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 */
	public static void tradesInsertSharedPreferences(
			Context context, TradeMangerVO tradeVO,
			String sharePreferenceName) {
		// The record is keyed by its unique tag, so saving a trader with an existing tag
		// overwrites the earlier record. commit writes synchronously on the calling thread.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sharePreferenceName, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String value = EncryptUtil.encode(gson.toJson(tradeVO));
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(tradeVO.getTradeUniqueTag(), value);
		editor.commit();
	}

	/**
	 * 删除本地sharepreference中指定唯一标识的数据
	 * 
	 * @param context
	 * @param uniqueTag
	 *            交易唯一标识
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 */
	public static void tradesDeleteSharedPreferences(Context context,
			String uniqueTag, String sharePreferenceName) {
		// Removing a tag that is not stored leaves the file unchanged.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sharePreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(uniqueTag);
		editor.commit();
	}

	/**
	 * 删除本地sharepreference中指定交易员的数据
	 * 
	 * @param context
	 * @param tradeVO
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 */
	public static void tradesDeleteSharedPreferences(Context context,
			TradeMangerVO tradeVO, String sharePreferenceName) {
		// Same as the tag variant, but the key is taken from the trader's unique tag.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sharePreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(tradeVO.getTradeUniqueTag());
		editor.commit();
	}

	/**
	 * 删除本地saharePreference
	 * 
	 * @param context
	 * @param uniqueTagList
	 * @param sharePreferenceName
	 */
	public static void tradesDeleteSharedPreferences(Context context,
			List<String> uniqueTagList, String sharePreferenceName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sharePreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// All removals go into one editor and are written by a single commit; a null list throws
		// before anything is written.
		for (String string : uniqueTagList) {
			editor.remove(string);
		}
		editor.commit();
	}

	/**
	 * Looks up the trader's market id in MemoryData's market map. When the market is found, it
	 * copies the market name and logo onto the trader, changing the caller's object, and returns
	 * true. When it is missing, it returns false and leaves the trader unchanged.
	 */
	private static boolean acquireMemberMarketMemoryData(TradeMangerVO trader) {
		// 查询所属交易员所属市场是否在内存中
		boolean railluTrade = false;
		MarketVO memberMarket = (MarketVO) MemoryData.getInstance().getMarketMap()
				.get((trader.getMarketId()));
		if (null != memberMarket) {
			railluTrade = true;
			trader.setMarketNm(memberMarket.getMarketNM());
			trader.setMarketImgPath(memberMarket.getLogo());
			trader.setSupportM6(trader.isSupportM6());
		}
		return railluTrade;
	}

	/**
	 * 查询本地sharedpreference中指定zhyhUserID登录过交易员的UniqueTage
	 * <p>
	 * 该方法查询指定zhyhUserID登录所有交易员的UniqueTage
	 * 
	 * @param context
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 * @return zhyhUserID登录过所有交易员
	 */
	public static List<String> tradesQuerySharedPreferences(
			Context context, String sharePreferenceName) {
		// There is no try/catch here, so a stored value that is not a String, or fails to decode
		// or parse, throws to the caller. Unlike the trader queries, no market filter is applied.
		String zhyUserID = MemoryData.getInstance().getZhyhUserID();
		List<String> uniqueTags = new ArrayList<String>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sharePreferenceName, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		Map<String, ?> dataMap = sharedPreferences.getAll();
		for (String key : dataMap.keySet()) {
			String traderDecodeValue = (String) dataMap.get(key);
			String value = EncryptUtil.decode(traderDecodeValue);
			TradeMangerVO tradeMangerVO = gson.fromJson(value, TradeMangerVO.class);
			if (tradeMangerVO.getZhyUserId().equals(zhyUserID)) {
				uniqueTags.add(tradeMangerVO.getTradeUniqueTag());
			}
		}
		return uniqueTags;
	}

	/**
	 * 查询本地sharedpreference中指定zhyhUserID登录过交易员
	 * <p>
	 * 该方法查询指定zhyhUserID登录所有交易员
	 * 
	 * <p>
	 * 当前符合条件的交易中如果所属市场在当前账户中不存在，则不返回该交易员
	 * 
	 * @param context
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 * @return zhyhUserID登录过所有交易员
	 */
	public static ArrayList<TradeMangerVO> tradesQuerySharedPreferences2(Context context,
			String sharePreferenceName) {
		// Every key in the file is decoded and parsed, and only records for the current zhyh user
		// whose market is in memory are kept.
		ArrayList<TradeMangerVO> traders = new ArrayList<TradeMangerVO>();
		try {
			String zhyUserID = MemoryData.getInstance().getZhyhUserID();

			SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferenceName,
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			Map<String, ?> dataMap = sharedPreferences.getAll();
			for (String key : dataMap.keySet()) {
				String traderDecodeValue = (String) dataMap.get(key);
				String traderEncodeValue = EncryptUtil.decode(traderDecodeValue);
				TradeMangerVO tradeMangerVO = gson.fromJson(traderEncodeValue, TradeMangerVO.class);
				if (tradeMangerVO.getZhyUserId().equals(zhyUserID)) {
					// 查询所属交易员所属市场是否在内存中
					if (!acquireMemberMarketMemoryData(tradeMangerVO))
						continue;
					traders.add(tradeMangerVO);
				}
			}
			// Ordering comes from TradeMangerVO's compareTo.
			Collections.sort(traders);
			return traders;
		} catch (Exception e) {
			traders.clear();
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
			return traders;
		}
	}
	
	/**
	 * 查询本地sharedpreference中指定zhyhUserID登录过交易员
	 * <p>
	 * 该方法查询指定zhyhUserID登录所有交易员
	 * 
	 * @param context
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 * @param zhyUserID 查询zhyhuserid
	 * @return zhyhUserID登录过所有交易员
	 */
	public static List<TradeMangerVO> tradesQuerySharedPreferences2(
			Context context, String sharePreferenceName, String zhyUserID) {
		// Same as the two-argument query, but the user id is passed in and no market filter is
		// applied, so traders whose market is missing are still returned.
		List<TradeMangerVO> traders = new ArrayList<TradeMangerVO>();
		try {

			SharedPreferences sharedPreferences = context
					.getSharedPreferences(sharePreferenceName,
							Context.MODE_PRIVATE);
			Gson gson = new Gson();
			Map<String, ?> dataMap = sharedPreferences.getAll();
			for (String key : dataMap.keySet()) {
				String traderDecodeValue = (String) dataMap.get(key);
				String traderEncodeValue = EncryptUtil
						.decode(traderDecodeValue);
				TradeMangerVO tradeMangerVO = gson.fromJson(traderEncodeValue,
						TradeMangerVO.class);
				if (tradeMangerVO.getZhyUserId().equals(zhyUserID)) {
					traders.add(tradeMangerVO);
				}
			}
			Collections.sort(traders);
			return traders;
		} catch (Exception e) {
			traders.clear();
			e.printStackTrace();
			// Only the exception message is logged here, while the two-argument variant logs the
			// full stack trace.
			GnntLog.e(tag, e.getMessage());
			return traders;
		}
	}

	/**
	 * 查询本地sharedpreference中指定zhyhUserID登录过交易员
	 * <p>
	 * 该方法查询指定zhyhUserID登录所有交易员，包括已失效的交易员
	 * 
	 * @param context
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 * @return zhyhUserID登录过所有交易员
	 */
	public static List<TradeMangerVO> tradesQueryTradersContainInvalid(
			Context context, String sharePreferenceName) {
		// Keeps every record of the current user without the market lookup and without a
		// try/catch, so any bad entry throws to the caller.
		String zhyUserID = MemoryData.getInstance().getZhyhUserID();
		List<TradeMangerVO> traders = new ArrayList<TradeMangerVO>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sharePreferenceName, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		Map<String, ?> dataMap = sharedPreferences.getAll();
		for (String key : dataMap.keySet()) {
			String traderDecodeValue = (String) dataMap.get(key);
			String traderEncodeValue = EncryptUtil.decode(traderDecodeValue);
			TradeMangerVO tradeMangerVO = gson.fromJson(traderEncodeValue,
					TradeMangerVO.class);
			if (tradeMangerVO.getZhyUserId().equals(zhyUserID)) {
				traders.add(tradeMangerVO);
			}
		}
		Collections.sort(traders);
		return traders;
	}

	/**
	 * 查询当前zhyhUserID登录过但未绑定的交易员
	 * <p>
	 * 所属市场不在内存中的交易员不返回
	 * 
	 * @param context
	 * @return 未绑定的交易员
	 */
	public static List<TradeMangerVO> tradesQueryNOBindSharedPreferences(
			Context context) {
		// A trader counts as unbound when its tag appears as a key in "trade_login_local_encode"
		// but not in "trade_bind_local". The inner loop is a plain key-equality scan, so it costs
		// one pass of the bind keys per login key.
		String zhyUserID = MemoryData.getInstance().getZhyhUserID();
		List<TradeMangerVO> traders = new ArrayList<TradeMangerVO>();
		Map<String, ?> bindMap = context.getSharedPreferences(
				"trade_bind_local", Context.MODE_PRIVATE).getAll();
		Map<String, ?> loginMap = context.getSharedPreferences(
				"trade_login_local_encode", Context.MODE_PRIVATE).getAll();
		for (String loginKey : loginMap.keySet()) {
			boolean isNotBind = true;
			for (String bindKey : bindMap.keySet()) {
				if (loginKey.equals(bindKey)) {
					isNotBind = false;
					break;
				}
			}
			if (isNotBind) {
				String traderDecodeValue = (String) loginMap.get(loginKey);
				TradeMangerVO tradeMangerVO = new Gson().fromJson(
						EncryptUtil.decode(traderDecodeValue), TradeMangerVO.class);
				// Because && short-circuits, the market lookup, and the name and logo it writes
				// onto the record, only runs for the current user's traders.
				if (tradeMangerVO.getZhyUserId().equals(zhyUserID)
						&& acquireMemberMarketMemoryData(tradeMangerVO)) {
					traders.add(tradeMangerVO);
				}
			}
		}
		Collections.sort(traders);
		return traders;
	}

	/**
	 * 查询本地sharedpreference中指定唯一标识的交易员
	 * <p>
	 * 如果所属市场在当前账户中不存在，则返回null
	 * 
	 * @param context
	 * @param uniqueTag
	 * @param sharePreferenceName
	 *            本地sharepreference名称
	 * @return 对应的交易员，未找到时返回null
	 */
	public static TradeMangerVO tradesQuerySharedPreferences(
			Context context, String uniqueTag, String sharePreferenceName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				sharePreferenceName, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String value = sharedPreferences.getString(uniqueTag, null);
		String traderDecodeValue = EncryptUtil.decode(value);
		TradeMangerVO tradeMangerVO = null;
		// Null is returned when the decoded value is null or when the trader's market is missing
		// from memory; the user id is not checked in this lookup.
		if (traderDecodeValue != null) {
			tradeMangerVO = gson.fromJson(traderDecodeValue,
					TradeMangerVO.class);
			// 查询所属交易员所属市场是否在内存中
			if (!acquireMemberMarketMemoryData(tradeMangerVO)) {
				tradeMangerVO = null;
			}
		}
		return tradeMangerVO;
	}

	/**
	 * 交易登录成功后，存储当前交易员的优先级
	 * 
	 * @param context
	 * @param uniqueTag
	 * @param sharePreferenceName
	 */
	public static void tradesInsertPXHSharedPreferences(
			Context context, String uniqueTag, String sharePreferenceName) {
		// 获得当前登录交易员的实体信息
		TradeMangerVO trader = tradesQuerySharedPreferences(context,
				uniqueTag, "trade_login_local_encode");
		// 获得所有交易员
		List<TradeMangerVO> traders = tradesQuerySharedPreferences2(
				context, sharePreferenceName);
		// The new priority is the last sorted trader's loginPX plus one, or 0 for an empty list.
		// For stored values 0, 1 and 4 the result is 5, provided TradeMangerVO sorts loginPX in
		// ascending order. The trader is read from "trade_login_local_encode" but written to
		// sharePreferenceName.
		if (traders == null || traders.size() == 0) {
			trader.setLoginPX(0);
		} else {
			Collections.sort(traders);
			trader.setLoginPX(traders.get(traders.size() - 1).getLoginPX() + 1);
		}
		tradesInsertSharedPreferences(context, trader, sharePreferenceName);
	}

	/**
	 * 交易登录成功后，存储当前交易员的优先级
	 * 
	 * @param context
	 * @param trader
	 * @param sharePreferenceName
	 */
	public static void tradesInsertPXHSharedPreferences(Context context,
			TradeMangerVO trader, String sharePreferenceName) {
		// 获得所有交易员
		List<TradeMangerVO> traders = tradesQuerySharedPreferences2(context,
				sharePreferenceName);
		// Same rule as the tag variant, using the trader object passed in instead of loading it;
		// the trader is changed before it is saved.
		if (traders == null || traders.size() == 0) {
			trader.setLoginPX(0);
		} else {
			Collections.sort(traders);
			trader.setLoginPX(traders.get(traders.size() - 1).getLoginPX() + 1);
		}
		tradesInsertSharedPreferences(context, trader, sharePreferenceName);
	}

	/**
	 * 保护机制，用户输入错误时存储错误信息
	 * 
	 * @param context
	 * @return 如果错误次数到达阈值，返回-1
	 */
	public static int protectedPwdErrorInput(Context context) {
		// The stored count is increased by one and saved, and the new count is returned. When the
		// increase reaches 10, -1 is returned without saving, so the stored value stays at 9 and
		// every later call returns -1 until initProtectedPwdError resets it. For example, stored 8
		// gives 9; stored 9 gives -1.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"protected_pwd_error_num_local_record",
				Context.MODE_APPEND);
		int errorNum = sharedPreferences.getInt(
				"protected_pwd_error_num_local_record", 0);
		errorNum++;
		if (errorNum >= 10) {
			return -1;
		}
		sharedPreferences
				.edit()
				.putInt("protected_pwd_error_num_local_record",
						errorNum).commit();
		return errorNum;
	}

	/**
	 * 初始化错误输入信息
	 * 
	 * @param context
	 */
	public static void initProtectedPwdError(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"protected_pwd_error_num_local_record",
				Context.MODE_APPEND);
		// Writing 0 restarts the count, so the next wrong entry returns 1.
		sharedPreferences
				.edit()
				.putInt("protected_pwd_error_num_local_record",
						0).commit();
	}

	/**
	 * 清楚内存中的MemberMarket和代理交易系统
	 */
	public static void clearMemberMarketInMemory() {
		// Both QF fields are set to null together; getTradeSystemFragment calls this each time it
		// finishes without an exception.
		MemoryData.getInstance().setQfMarketID(null);
		MemoryData.getInstance().setQFTradeMode(null);
	}

	/**
	 * 验证交易权限，如果无权限，返回false，如果有权限返回true
	 * 
	 * @param tradeModeID
	 *            交易模式
	 * @param statusCode
	 *            响应码
	 * @param isFund
	 *            是否为资金验证
	 * @return 是否有权限
	 */
	public static boolean tradeModePermission(String tradeModeID,
			long statusCode, boolean isFund) {
		// For a fund check, only status -102190010012 means no permission. The other modes each
		// deny on one code: -1009 for the listed ids and -8 for "3". Any other mode id, such as
		// "11", is always allowed.
		if (isFund) {
			return statusCode == -102190010012L ? false
					: true;
		}

		if ("10".equals(tradeModeID)
				|| "1".equals(tradeModeID)
				|| "8".equals(tradeModeID)
				|| "12".equals(tradeModeID)
				|| "4".equals(tradeModeID)
				|| "9".equals(tradeModeID)) {
			return statusCode == -1009L ? false
					: true;
		} else if ("3".equals(tradeModeID)) {
			return statusCode == -8L ? false
					: true;
		}
		return true;
	}

	/**
	 * 验证tag为tradeModeId的交易模式是否有权限，如果有，返回true，否则返回false
	 * 
	 * @param extVO
	 *            当前交易员
	 * @param tag
	 *            交易模式ID
	 * @return 是否有权限
	 */
	public static boolean tradeModePermissionWithTag(
			TradeMangerExtVO extVO, String tag) {
		// The first entry with that id decides; with no such entry the result is false, and a null
		// mode list throws.
		List<TradeModeVO> tradeModeVOList = extVO.getModeList();
		for (TradeModeVO tradeModeVO : tradeModeVOList) {
			if (tradeModeVO.getTradeModeId().equals(tag))
				return tradeModeVO.isHasPermission();
		}
		return false;
	}

	/**
	 * 组织绑定市场提交字段
	 * 
	 * <p>
	 * eg：marketID,trade;marietID,trade;marketID,trade
	 * 
	 * @param binds
	 * @return 组织后的字段，列表为空时返回空字符串
	 */
	public static String organizingBindDatas(List<TradeMangerVO> binds) {
		// Each trader adds "marketId,trade;", so the string always ends with a semicolon. Traders
		// (A, x) and (B, y) give "A,x;B,y;".
		if (null == binds || binds.size() == 0)
			return "";
		StringBuffer buffer = new StringBuffer();
		for (TradeMangerVO traderVO : binds) {
			buffer.append(traderVO.getMarketId() + ",");
			buffer.append(traderVO.getTrade() + ";");
		}
		String sbu = buffer.toString();
		// The submitted string is written to the log at error level on every call.
		Log.e(tag, ("绑定信息提交=" + sbu));
		return sbu;
	}

	/**
	 * 绑定党员市场交易员信息后，提交服务器新绑定交易员信息
	 */
	public static void postTradeBindInfo() {
		// The list comes from the two-argument query, so it is limited to the current user's
		// traders whose market is in memory, and a read failure yields an empty list. With exactly
		// one bound trader nothing is posted, but an empty list still posts an empty binding
		// string.
		final List<TradeMangerVO> binds = TradeUtils
				.tradesQuerySharedPreferences2(MemoryData.getInstance()
						.getContext(), "trade_bind_local");
		if (binds.size() == 1)// 只绑定了一个党员市场交易员
			return;
		// The HTTP request runs on a new thread so the caller does not wait for the network; the
		// call returns at once without reporting the outcome.
		new Thread() {
			public void run() {
				// Identifier, session id and URL are read from MemoryData when the thread runs,
				// not when postTradeBindInfo was called, while the bind list was fixed before the
				// thread started.
				PostMulitTradeBindReqVO postMulitTradeBindVO = new PostMulitTradeBindReqVO();
				postMulitTradeBindVO.setSFSBM(MemoryData.getInstance()
						.getSfsbm());
				postMulitTradeBindVO.setSESSIONID(Long.toString(MemoryData
						.getInstance().getZhyhSessionID()));
				postMulitTradeBindVO
						.setBDXX(TradeUtils.organizingBindDatas(binds));
				HTTPCommunicate httpCommunicate = new HTTPCommunicate(
						MemoryData.getInstance().getZhyhUrl());
				PostMulitTradeBindRepVO postMulitTradeBindRepVO = (PostMulitTradeBindRepVO) httpCommunicate
						.getResponseVO(postMulitTradeBindVO);
				
			};
		}.start();
	}

	/**
	 * 验证当前党员账号是否失效，<br>
	 * 如果失效，则弹出提示dialog通知用户
	 * 
	 */
	public static void InvalidTradeMainTraderState(boolean isSendCheckUser) {
		// Each guard returns silently. The dialog is considered only when no check-user request is
		// being sent, the top fragment is a TradeMainFragment attached to an activity with a
		// current trader, and no QF market id is set.
		if (isSendCheckUser)
			return;
		Fragment mTradeMainFragment = FragmentsManager.getInstance().getFragment();
		if (null == mTradeMainFragment)
			return;
		if (null == mTradeMainFragment.getActivity())
			return;
		if (!(mTradeMainFragment instanceof TradeMainFragment))
			return;
		TradeMainFragment tradeMainFragment = (TradeMainFragment) mTradeMainFragment;
		// 当前交易员
		TradeMangerExtVO currentTrader = tradeMainFragment.getCurrentTrade();
		if (null == currentTrader)
			return;
		if (null != MemoryData.getInstance().getQfMarketID())
			return;
		// 验证提示失效信息
		TradeMangerVO tradeMangerVO = currentTrader.getTradeVO();
		// The stored message is cleared whether or not the dialog is shown, so each recorded
		// failure is acted on at most once.
		if (null != tradeMangerVO.getInvalidMessage()) {
			if (TradeLoginUtil.isTraderUserInvalid(
					tradeMangerVO.getRetCode(),
					tradeMangerVO.getChekcTradeModeId(),
					tradeMangerVO.isSupportM6())) {
				// One listener object is passed for all three dialog callbacks, so they share the
				// same handler for this trader and fragment.
				NegativeBtnCustomListener customListener = new NegativeBtnCustomListener(
						currentTrader, tradeMainFragment);
				DialogControl
						.showDialogTradeMainReLogin(
								tradeMainFragment.getActivity(),
								tradeMangerVO.getTrade(),
								tradeMangerVO.getInvalidMessage(),
								customListener, customListener, customListener);
			}
			tradeMangerVO.clearRetCodeMessage();
		}
	}
	/**
	 * True for a null activity or one that is finishing; an activity that is already destroyed but
	 * not finishing is not reported.
	 */
	public static boolean isActivityDestory(Activity mActivity){
		return mActivity == null || mActivity.isFinishing();
	}
	
	/**
	 * 清除资金数据
	 * @param mContext
	 */
	public static void clearLocalAsset(Context mContext){
		// The current zhyh user's entry is removed from "asset_local" and "asset_remain_time" is
		// set to 0 in "configuration_file", with each file written by its own commit.
		mContext.getSharedPreferences("asset_local",
				Context.MODE_APPEND).edit().remove(
			MemoryData.getInstance().getZhyhUserID()).commit();
		mContext.getSharedPreferences("configuration_file",
			Context.MODE_APPEND).edit().putLong(
				"asset_remain_time", 0).commit();
	}
}
