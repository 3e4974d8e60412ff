/*
 * Connects a host framework to the trade screens. init or initNoPhone copies the host's session,
 * URLs and market list into the shared MemoryData singleton, and the goto and quick-trade methods
 * later read that state to pick a fragment. For a normal market, routing depends on how many
 * trader accounts the market has. loginTradesCountInMarketId does that count and leaves its
 * matches in the tradeMangers field, which gotoTrade and getQuickTradeViewByTradeVO then index, so
 * the count has to run first. Market "300" is handed to the host's I_PredictHouse instead, and
 * onDestroy clears the singleton and the shared stores.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_PredictHouse;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.PredictHouseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO.IMarketInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.WebJumpTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MyAssetActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.ProgressDialogCheckTradeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.ProgressDialogLoginTradeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.QuickTradeFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.SelectTradesLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeFrameWorkFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginWebNoPhone;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeDestroy;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single instance holds the framework reference, the last HQTradeVO built for a jump and the
 * trader list from the latest count.
 */
public class TradeManagementInterface implements I_TradeManagementInterface {
	private final String tag = TradeManagementInterface.class.getName();
	private I_FrameworkInterface i_FrameworkInterface;
	/**
	 * Replaced by every quick-trade, market switch and non-quote web jump; callers read it through
	 * gethQTradeVO.
	 */
	private HQTradeVO hQTradeVO;
	/**
	 * Overwritten by each loginTradesCountInMarketId call. gotoTrade and
	 * getQuickTradeViewByTradeVO read index 0 straight after that call, so its contents always
	 * belong to the market counted last.
	 */
	private List<TradeMangerVO> tradeMangers;
	/**
	 * Set back to null by onDestroy, so the next getInstance call builds a fresh object.
	 */
	private static TradeManagementInterface instance;

	private TradeManagementInterface() {

	}

	/**
	 * Creates the instance lazily, testing for null again inside the class lock so that two
	 * threads racing past the first test create only one.
	 */
	public static TradeManagementInterface getInstance() {
		if (instance == null) {
			synchronized (TradeManagementInterface.class) {
				if (instance == null) {
					instance = new TradeManagementInterface();
				}
			}
		}
		return instance;
	}

	@Override
	public void init(I_FrameworkInterface i_FrameworkInterface,
			TradeManagerVO tradeManagerVO) {
		// A null VO leaves everything untouched, including the framework reference.
		if (tradeManagerVO != null) {
			this.i_FrameworkInterface = i_FrameworkInterface;
			MemoryData memoryData = MemoryData.getInstance();
			memoryData.setI_FrameworkInterface(i_FrameworkInterface);
			memoryData.setZyhUrl(tradeManagerVO.getZyhFrontMachineURL());
			memoryData.setZhyhUrl(tradeManagerVO.getZhyhFrontMachineURL());
			// Long.parseLong throws NumberFormatException on a null or non-numeric session id.
			// init does not catch it, and the fields set above it stay set.
			memoryData.setZhyhSessionID(Long.parseLong(tradeManagerVO
					.getLogonSessionID()));
			memoryData.setSfsbm(tradeManagerVO.getLogonPinsCode());
			memoryData.setMarketList(tradeManagerVO.getMarketList());
			memoryData.setZhyhUserID(tradeManagerVO.getUserID());
			memoryData.setFileServierUrl(tradeManagerVO.getFileServerURL());
			memoryData.setMemberId(tradeManagerVO.getMemberID());
			memoryData.setSingleMarket(tradeManagerVO.getMarketID());
			memoryData.setPredictHouseURl(tradeManagerVO.getPredictHouseURl());
			memoryData.setPwdForgetURl(tradeManagerVO.getPwdForgetURl());

			// Each host IMarketInfo becomes a MarketVO whose id is the decimal string of the
			// market number, so market 12 becomes "12", the same form webJumpToTrade uses for map
			// lookups. A null or empty list adds nothing.
			ArrayList<IMarketInfo> list = tradeManagerVO.getMarketList();
			if (list != null) {
				if (list.size() > 0) {
					for (IMarketInfo iMarketInfo : list) {
						MarketVO marketVo = new MarketVO();
						marketVo.setMarketId(Integer.toString(iMarketInfo
								.getMarketID()));
						marketVo.setMarketNM(iMarketInfo.getName());
						marketVo.setLogo(iMarketInfo.getLogo());
						marketVo.setSort(iMarketInfo.getSort());
						marketVo.setState(iMarketInfo.getState());
						marketVo.setSupportM6(iMarketInfo.isSupportM6());
						MemoryData.getInstance().addMarketMap(marketVo);
					}
				}
			}

		}
	}

	/**
	 * Builds a one-market setup from the no-phone VO. It stores no session id or pins code, and
	 * the market id string serves as both the single market and the user id.
	 */
	@Override
	public void initNoPhone(I_FrameworkInterface i_FrameworkInterface,
			NoPhoneTradeManagerVO noPhoneTradeManagerVO) {
		this.i_FrameworkInterface = i_FrameworkInterface;
		MemoryData memoryData = MemoryData.getInstance();
		memoryData.setI_FrameworkInterface(this.i_FrameworkInterface);
		memoryData.setZyhUrl(noPhoneTradeManagerVO.getZyhFrontMachineURL());
		memoryData.setZhyhUrl(noPhoneTradeManagerVO.getZhyhFrontMachineURL());
		memoryData.setFileServierUrl(noPhoneTradeManagerVO.getFileServerURL());
		// Integer.parseInt runs before the market list is built, so a non-numeric market id throws
		// here and the list is never stored.
		memoryData.setSingleMarket(Integer.parseInt(noPhoneTradeManagerVO
				.getMarketId()));
		memoryData.setZhyhUserID(noPhoneTradeManagerVO.getMarketId());
		memoryData.setPwdForgetURl(noPhoneTradeManagerVO.getPwdForgetURl());

		IMarketInfo iMarketInfo = new IMarketInfo();
		iMarketInfo.setMarketID(Integer.parseInt(noPhoneTradeManagerVO
				.getMarketId()));
		iMarketInfo.setMarketName(noPhoneTradeManagerVO.getMarketNm());
		iMarketInfo.setLogo(noPhoneTradeManagerVO.getLogo());

		iMarketInfo.setAddURL(noPhoneTradeManagerVO.getAddUrl());
		// IMarketInfo takes its M6 flag as a "Y" or "N" string, so the boolean is mapped to one of
		// those.
		iMarketInfo.setSupportM6(noPhoneTradeManagerVO.isSupportM6() ? "Y" : "N");
		ArrayList<IMarketInfo> list = new ArrayList<IMarketInfo>();
		list.add(iMarketInfo);
		memoryData.setMarketList(list);

		// The list was just built with one entry, so this loop registers exactly one MarketVO.
		if (list != null) {
			if (list.size() > 0) {
				for (IMarketInfo information : list) {
					MarketVO vo = new MarketVO();
					vo.setMarketId(Integer.toString(information.getMarketID()));
					vo.setMarketNM(information.getName());
					vo.setLogo(information.getLogo());
					vo.setSort(information.getSort());
					vo.setState(information.getState());
					vo.setSupportM6(information.isSupportM6());
					MemoryData.getInstance().addMarketMap(vo);
				}
			}
		}
		memoryData.setNoPhoneTradeModeVOs(noPhoneTradeManagerVO
				.getNoPhoneTradeModeVOs());
		memoryData.setNoPhoneTradeModeUrlVOs(noPhoneTradeManagerVO
				.getNoPhoneTradeModeUrlVOs());
	}

	/**
	 * Fills the URLs, session id and pins code only when no zyh URL is stored yet, so once one
	 * exists later calls change nothing. A null VO is ignored.
	 */
	public void initLogin(TradeManagerVO tradeManagerVO) {
		if (tradeManagerVO == null) {
			return;
		}
		MemoryData memoryData = MemoryData.getInstance();
		if (memoryData.getZyhUrl() == null) {
			memoryData.setZyhUrl(tradeManagerVO.getZyhFrontMachineURL());
			memoryData.setZhyhUrl(tradeManagerVO.getZhyhFrontMachineURL());
			memoryData.setZhyhSessionID(Long.parseLong(tradeManagerVO
					.getLogonSessionID()));
			memoryData.setSfsbm(tradeManagerVO.getLogonPinsCode());
		}
	}

	@Override
	public Fragment getQuickTradeViewByTradeVO(TradeVO tradeVo) {
		// TextUtils.isEmpty rejects both null and "", so a missing commodity, market or mode
		// returns null before any state changes.
		if (TextUtils.isEmpty(tradeVo.getCommodityId())) {
			return null;
		} else if (TextUtils.isEmpty(tradeVo.getMarketId())) {
			return null;
		} else if (TextUtils.isEmpty(tradeVo.getMode())) {
			return null;
		} else {
			try {
				// Market "300" goes to the host's I_PredictHouse, initialised with the stored zyh
				// URL, pins code, session id and predict-house URL. If the host gives no
				// predict-house object, the method returns null.
				if (tradeVo.getMarketId().equals("300")) {
					I_PredictHouse iPredictHouse = i_FrameworkInterface.getIPredictHouse();
					if (iPredictHouse == null) {
						return null;
					}
					PredictHouseVO predictHouseVO = new PredictHouseVO();
					predictHouseVO.setFrameIP(MemoryData.getInstance()
							.getZyhUrl());
					predictHouseVO.setFramePinscode(MemoryData.getInstance()
							.getSfsbm());
					predictHouseVO.setFrameSessionId(Long.toString(MemoryData
							.getInstance().getZhyhSessionID()));
					predictHouseVO.setPridictIP(MemoryData.getInstance()
							.getPredictHouseURl());
					predictHouseVO.setMarketID(Integer.parseInt(tradeVo
							.getMarketId()));
					iPredictHouse.init(predictHouseVO, i_FrameworkInterface);
					return iPredictHouse.gotoQuickOrderPage(tradeVo);
				} else {
					// The QF market and mode are stored before counting, so whichever screen
					// follows can read them from MemoryData.
					TradeUtils.clearMemberMarketInMemory();

					String marketId = tradeVo.getMarketId();

					hQTradeVO = new HQTradeVO();
					hQTradeVO.setTradeVo(tradeVo);
					MemoryData.getInstance().setQfMarketID(marketId);
					MemoryData.getInstance().setQFTradeMode(tradeVo.getMode());
					// With 0 accounts, marketModeSwitch rebuilds hQTradeVO and changes the trade
					// stack, and null is still returned. With 1 account, the trader's unique tag
					// goes in as "oneTrader". With more than one, only "marketId" is passed.
					int tradesCount = loginTradesCountInMarketId(marketId);
					if (tradesCount == 0) {
						marketModeSwitch(tradeVo);
					} else if (tradesCount == 1) {
						QuickTradeFrameFragment quickTradeFrameFragment = new QuickTradeFrameFragment();
						Bundle bundle = new Bundle();
						bundle.putString("oneTrader", tradeMangers.get(0)
								.getTradeUniqueTag());
						quickTradeFrameFragment.setArguments(bundle);
						quickTradeFrameFragment.setArguments(bundle);
						return quickTradeFrameFragment;
					} else if (tradesCount > 1) {
						QuickTradeFrameFragment quickTradeFrameFragment = new QuickTradeFrameFragment();
						Bundle bundle = new Bundle();
						bundle.putString("marketId", tradeVo.getMarketId());
						quickTradeFrameFragment.setArguments(bundle);
						return quickTradeFrameFragment;
					}
				}
			} catch (Exception e) {
				// Any exception is logged and falls through to the final null.
				e.printStackTrace();
				GnntLog.e(tag, e.getMessage());
				GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
			}
			return null;
		}

	}

	@Override
	public boolean gotoMyFundView(Context context) {
		try {
			Intent i = new Intent();
			i.setClass(context, MyAssetActivity.class);
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, e.getMessage());
		}
		return false;
	}

	@Override
	public Fragment gotoTradeManagementView() {
		// Each call creates a new TradeFrameWorkFragment and records it in MemoryData as the
		// current one.
		try {
			TradeFrameWorkFragment fragment = new TradeFrameWorkFragment();
			MemoryData.getInstance().setTradeFrameWorkFragment(fragment);
			return fragment;
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, e.getMessage());
		}
		return null;
	}

	@Override
	public Fragment gotoTradeViewByTradeVO(TradeVO tradeVo) {
		try {
			// Only null fields are rejected here, unlike the quick-trade path, so an empty
			// commodity, market or mode passes on.
			if (tradeVo.getCommodityId() == null) {
				return null;
			} else if (tradeVo.getMarketId() == null) {
				return null;
			} else if (tradeVo.getMode() == null) {
				return null;
			} else {

				GnntLog.e(tag, tradeVo.toString());

				// Market "300" opens the predict house on the MemoryData context and returns null.
				// Every other market goes through marketModeSwitch, which returns a fragment only
				// in the one-account case.
				if (tradeVo.getMarketId().equals("300")) {
					I_PredictHouse iPredictHouse = i_FrameworkInterface.getIPredictHouse();
					if (iPredictHouse == null) {
						return null;
					}
					PredictHouseVO predictHouseVO = new PredictHouseVO();
					predictHouseVO.setFrameIP(MemoryData.getInstance()
							.getZyhUrl());
					predictHouseVO.setFramePinscode(MemoryData.getInstance()
							.getSfsbm());
					predictHouseVO.setFrameSessionId(Long.toString(MemoryData
							.getInstance().getZhyhSessionID()));
					predictHouseVO.setPridictIP(MemoryData.getInstance()
							.getPredictHouseURl());
					predictHouseVO.setMarketID(Integer.parseInt(tradeVo
							.getMarketId()));
					iPredictHouse.init(predictHouseVO, i_FrameworkInterface);
					iPredictHouse.toPredictHouse(MemoryData.getInstance()
							.getContext());
				}

				else {
					TradeUtils.clearMemberMarketInMemory();
					MemoryData.getInstance()
							.setQFTradeMode(tradeVo.getMode());
					return marketModeSwitch(tradeVo);
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, e.getMessage());
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
		return null;
	}

	/**
	 * Trade mode id "1" maps to QF mode "TZSG" and "10" to "SALESG". Any other id returns null
	 * before the market switch. Unlike the other goto methods, this one logs exceptions and
	 * rethrows them to the caller.
	 */
	@Override
	public Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO issueVO)
			throws Exception {
		try {
			TradeUtils.clearMemberMarketInMemory();
			String tradeModeId = issueVO.getTradeModeId();
			if ("1".equals(tradeModeId)) {// 登记
				MemoryData.getInstance().setQFTradeMode("TZSG");
			} else if ("10".equals(tradeModeId)) {// 申购
				MemoryData.getInstance().setQFTradeMode("SALESG");
			} else {
				return null;
			}
			return marketModeSwitch(issueVO);
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, e.getMessage());
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
			throw e;
		}
	}

	/**
	 * @param ob
	 * @return Fragment
	 * @Description 按市场获取交易账户，最后跳转到交易页面
	 */
	private Fragment marketModeSwitch(Object ob) {
		// Wraps a TradeVO or an IssueSubscribeVO in a fresh HQTradeVO and takes its market id. Any
		// other object leaves marketId null, and that null is still stored and passed to
		// gotoTrade.
		hQTradeVO = new HQTradeVO();

		String marketId = null;

		if (ob instanceof TradeVO) {
			TradeVO traderVO = (TradeVO) ob;
			hQTradeVO.setTradeVo(traderVO);
			marketId = traderVO.getMarketId();
		} else if (ob instanceof IssueSubscribeVO) {
			IssueSubscribeVO traderVO = (IssueSubscribeVO) ob;
			hQTradeVO.setIssueVo(traderVO);
			marketId = traderVO.getMarketId();
		}

		MemoryData.getInstance().setQfMarketID(marketId);
		return gotoTrade(marketId);
	}

	/**
	 * Picks the next screen from the trade stack's root and the account count. Under a
	 * TradeMainFragment root: with no accounts it shows a login frame if the market has login
	 * history and a plain login fragment if not; with one account it returns a check or login
	 * fragment; with several it shows the main fragment's trader switch. Under any other root,
	 * only login history is consulted. Only the one-account branch returns a fragment; every other
	 * branch changes the stack in place and returns null.
	 */
	private Fragment gotoTrade(String marketId) {
		if (FragmentsManager.getInstance().getFragment(0) instanceof TradeMainFragment) {
			int tradesCount = loginTradesCountInMarketId(marketId);
			if (tradesCount == 0) {
				if (histroyCountMarket(marketId) > 0) {
					TradeLoginFrameFragment tradeLoginFrameFragment = new TradeLoginFrameFragment();
					FragmentsManager.getInstance().backPressFragmentsManagerStack(
							MemoryData.getInstance().getTradeFragmentManager(),
							1);
					TradeUtils.addFragmentShowOperty(tradeLoginFrameFragment,
							MemoryData.getInstance().getTradeFragmentManager(), 1);
					i_FrameworkInterface.setTradeTrue();
				} else {
					if (FragmentsManager.getInstance().getFragment(0) instanceof TradeMainFragment) {
						FragmentsManager.getInstance().backPressFragmentsManagerStack(
								MemoryData.getInstance().getTradeFragmentManager(),
								1);
					} else {
						FragmentsManager.getInstance().backPressFragmentsManagerStack(
								MemoryData.getInstance().getTradeFragmentManager(),
								0);
					}
					TradeUtils.addFragmentShowOperty(new TradeLoginFragment(),
							MemoryData.getInstance().getTradeFragmentManager(), 1);
					i_FrameworkInterface.setTradeTrue();
				}

			} else if (tradesCount == 1) {
				// A trader already in the logged-in map only needs its session checked, so the
				// check fragment gets the whole list.
				TradeMangerExtVO mangerVO = MemoryData.getInstance()
						.getLoginTradesMap()
						.get(tradeMangers.get(0).getTradeUniqueTag());
				if (mangerVO != null) {
					ProgressDialogCheckTradeFragment progressDialogCheckTradeFragment = new ProgressDialogCheckTradeFragment();
					progressDialogCheckTradeFragment
							.setTradeMangers(tradeMangers);
					return progressDialogCheckTradeFragment;
				} else {
					TradeMangerExtVO manager = new TradeMangerExtVO();
					TradeMangerVO tradeVO = tradeMangers.get(0);
					manager.setTradeVO(tradeVO);
					// A bound trader that is not logged in has its stored password DES-decoded
					// with the protect password. The decoded text is split on commas and the
					// second field becomes the trade password, so "x,secret" yields "secret". A
					// null decode skips the return and the method ends with null.
					String tmp = DES.decode(manager.getTradeVO().getTradePwd(),
							MemoryData.getInstance().getProtectPwd());
					if (tmp != null) {
						String[] tmpString = tmp.split(",");
						manager.getTradeVO().setTradePwd(tmpString[1]);
						ProgressDialogLoginTradeFragment progressDialogLoginTradeFragment = new ProgressDialogLoginTradeFragment();
						progressDialogLoginTradeFragment
								.setMangerVO(tradeMangers.get(0));
						return progressDialogLoginTradeFragment;
					}
				}
			} else if (tradesCount > 1) {
				// After the pop, getFragment() is cast to TradeMainFragment so it can show the
				// trader switch.
				FragmentsManager.getInstance().backPressFragmentsManagerStack(
						MemoryData.getInstance().getTradeFragmentManager(), 1);
				((TradeMainFragment) FragmentsManager.getInstance()
						.getFragment()).displayHqTraderSwitch();
				i_FrameworkInterface.setTradeTrue();
			}
		} else {
			// Here the account count is never consulted; login history alone chooses between the
			// login frame and the plain login fragment.
			if (histroyCountMarket(marketId) > 0) {
				FragmentsManager.getInstance().backPressFragmentsManagerStack(
						MemoryData.getInstance().getTradeFragmentManager(), 0);
				TradeUtils.addFragmentShowOperty(new TradeLoginFrameFragment(),
						MemoryData.getInstance().getTradeFragmentManager(), 1);
				i_FrameworkInterface.setTradeTrue();
			} else {
				// The stack is popped at level 1 when a SelectTradesLoginFragment is the root and
				// at level 0 otherwise, and then TradeLoginFragment is added.
				if (FragmentsManager.getInstance().getFragment(0) instanceof SelectTradesLoginFragment) {
					FragmentsManager.getInstance().backPressFragmentsManagerStack(
							MemoryData.getInstance().getTradeFragmentManager(),
							1);
				} else {
					FragmentsManager.getInstance().backPressFragmentsManagerStack(
							MemoryData.getInstance().getTradeFragmentManager(),
							0);
				}
				TradeUtils.addFragmentShowOperty(new TradeLoginFragment(),
						MemoryData.getInstance().getTradeFragmentManager(), 1);
				i_FrameworkInterface.setTradeTrue();
			}

		}
		return null;
	}

	/**
	 * Counts the stored records under "trade_login_local_encode" whose market id equals mId. For
	 * example, records for markets "5", "7" and "5" with mId "5" give 2. The store is read again
	 * on every call.
	 */
	public int histroyCountMarket(String mId) {
		int count = 0;
		List<TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(
				MemoryData.getInstance().getContext(),
				"trade_login_local_encode");
		for (TradeMangerVO tradeMangerVO : list) {
			if (tradeMangerVO.getMarketId().equals(mId)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Rebuilds tradeMangers from the logged-in traders of the market and stops there if it finds
	 * two or more. With zero or one, and only when a protect password is set, it adds traders
	 * bound under "trade_bind_local" for the same market that are not logged in. One logged-in
	 * trader plus two unlogged bound ones gives 3. Both returns equal tradeMangers.size().
	 */
	public int loginTradesCountInMarketId(String marketId) {
		tradeMangers = new ArrayList<TradeMangerVO>();
		Map<String, TradeMangerExtVO> loginTradesMap = MemoryData.getInstance()
				.getLoginTradesMap();
		for (String uniqueTrade : loginTradesMap.keySet()) {
			if (loginTradesMap.get(uniqueTrade).getTradeVO().getMarketId()
					.equals(marketId)) {
				tradeMangers.add(loginTradesMap.get(uniqueTrade).getTradeVO());
			}
		}
		if (tradeMangers.size() > 1) {
			return tradeMangers.size();
		} else {
			if (MemoryData.getInstance().getProtectPwd() != null) {
				List<TradeMangerVO> list = TradeUtils
						.tradesQuerySharedPreferences2(
								MemoryData.getInstance().getContext(),
								"trade_bind_local");
				for (TradeMangerVO tradeMangerVO : list) {
					// Looking up the unique tag in the logged-in map stops a bound trader that is
					// already logged in from being counted twice.
					if (tradeMangerVO.getMarketId().equals(marketId)
							&& loginTradesMap.get(tradeMangerVO
									.getTradeUniqueTag()) == null) {
						tradeMangers.add(tradeMangerVO);
					}
				}
			}
			return tradeMangers.size();
		}

	}

	/**
	 * Clears this instance's references, the fragment manager, MemoryData and trade-mode data,
	 * then drops the singleton. The next instance has no framework reference until init or
	 * initNoPhone runs.
	 */
	public void onDestroy() {
		i_FrameworkInterface = null;
		hQTradeVO = null;
		tradeMangers = null;
		FragmentsManager.getInstance().onDestroy();
		MemoryData.getInstance().destroy();
		TradeModeDestroy.destroyTradeModeData();
		instance = null;
	}

	public I_FrameworkInterface getI_FrameworkInterface() {
		return i_FrameworkInterface;
	}

	public HQTradeVO gethQTradeVO() {
		return hQTradeVO;
	}

	@Override
	public synchronized void displayReLoginDialog(int loginType, String picCode) {
		try {
			if (MemoryData.getInstance().isTradeManagerFragmentVisible()) {
				Activity context = MemoryData.getInstance().getContext();
				if (FragmentsManager.getInstance().getFragment() instanceof AppointTradeLoginFragment) {
					return;
				} else if (FragmentsManager.getInstance().getFragment(0) instanceof TradeMainFragment) {
					Fragment t = FragmentsManager.getInstance().getFragment(0);
					TradeMainFragment tm = (TradeMainFragment) t;
					TradeMangerExtVO extVO = tm.getCurrentTrade();
					NegativeBtnCustomListener negativeBtnListener = new NegativeBtnCustomListener(
							extVO, tm);
					DialogControl.showDialogTradeMainReLogin(context, extVO
							.getTradeVO().getTrade(), picCode,
							negativeBtnListener, negativeBtnListener,
							negativeBtnListener);
				}
			} else {
				Context context = MemoryData.getInstance().getHqContext();
				if (context == null)
					return;

				if (DialogControl.getGlobalDialog() == null) {
					// Both buttons clear the global dialog slot before dismissing, so a later call
					// can show a new dialog, and then press back on the quote activity.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialogControl.setGlobalDialog(null);
							dialog.dismiss();
							Context context = MemoryData.getInstance()
									.getHqContext();
							if (context != null) {
								((Activity) context).onBackPressed();
							}
						}
					};
					Dialog dialog = DialogTool.createConfirmDialog(
							context,
							context.getString(R.string.t_confirmDialogTitle),
							picCode,
							context.getString(R.string.t_confirmDialogPositiveBtnName),
							null, dialogClickListener, dialogClickListener, -1);
					dialog.show();
					// The dialog is stored after it is shown, and while it is stored further calls
					// show nothing.
					DialogControl.setGlobalDialog(dialog);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, e.getMessage());
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
	}

	@Override
	public void webJumpToTrade(final WebJumpTradeVO webJumpTradeVO) {
		try {
			// A single market of zero or less means no one-market setup, so the jump is ignored.
			if (MemoryData.getInstance().getSingleMarket() <= 0) {
				return;
			}
			// Takes the first stored market; initNoPhone stores exactly one.
			IMarketInfo iMarketInfo = (IMarketInfo) MemoryData.getInstance().getMarketList().get(0);
			TradeMangerVO traderVO = new TradeMangerVO();
			traderVO.setMarketId(Integer.toString(iMarketInfo.getMarketID()));
			traderVO.setMarketNm(iMarketInfo.getName());
			traderVO.setMarketImgPath(iMarketInfo.getLogo());
			traderVO.setTrade(webJumpTradeVO.getTraderId());

			final String tradeModuleId = webJumpTradeVO.getTradeModeId();
			final TradeMangerExtVO tradeMangerExtVO = new TradeMangerExtVO();
			tradeMangerExtVO.setTradeVO(traderVO);
			tradeMangerExtVO.setSessonId(webJumpTradeVO.getTraderSessionId());
			tradeMangerExtVO.setLoginCheckModuleId(webJumpTradeVO.getModuleId());


			// M6 support is read from the MarketVO registered under the market id string. A market
			// missing from the map throws here, and the catch below only logs it.
			traderVO.setSupportM6(((MarketVO) MemoryData.getInstance().getMarketMap().get(traderVO.getMarketId())).isSupportM6());
			LoginWebNoPhone loginWebNoPhone = new LoginWebNoPhone(tradeMangerExtVO, webJumpTradeVO.getTradeModeId(),
					new ITradeFlow() {
						@Override
						public void traderFlowComplete(final TradeMangerExtVO traderVO) {
							// After login, only the first mode whose id matches the jump's mode
							// and whose isStartLogin is true is handled; break stops after it. If
							// no mode matches, nothing more happens.
							for (TradeModeVO tradeModeVO : tradeMangerExtVO.getModeList()) {
								if (tradeModuleId.equals(tradeModeVO.getTradeModeId()) && tradeModeVO.isStartLogin()
										) {
									final ProgressDialog progressDialog = ProgressDialog.show(
											MemoryData.getInstance().getContext(), null, "通讯中，请稍后..");
									progressDialog.setCancelable(false);
									progressDialog.setCanceledOnTouchOutside(false);
									// checkUser returns its result synchronously, so it runs on a
									// worker thread behind a non-cancelable progress dialog. The
									// result is posted back to the UI thread, which dismisses the
									// dialog before any navigation.
									new Thread() {
										@Override
										public void run() {
											final boolean isCheckSuccess = webJumpCheckTrader(
													tradeMangerExtVO, tradeModeVO);
											MemoryData.getInstance().getContext()
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															progressDialog.dismiss();
															if (isCheckSuccess) {
																webJumpGoTrade(tradeMangerExtVO,
																		tradeModuleId, webJumpTradeVO);
															}
														}
													});
										}
									}.start();
									break;
								}
							}
						}

						@Override
						public String traderFlowFail(String statusCode, Integer reType,
								final String msg, String detailDescription) {
							// Shows the failure message in a confirm dialog with no listeners and
							// returns null.
							Dialog dialog = DialogTool.createConfirmDialog(MemoryData
									.getInstance().getContext(), MemoryData
									.getInstance().getContext()
									.getString(R.string.t_confirmDialogTitle), msg,
									MemoryData.getInstance().getContext()
											.getString(R.string.t_confirmDialogPositiveBtnName),
									null, null, null, -1);
							dialog.show();
							return null;
						}
					});
			loginWebNoPhone.login();
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}

	}

	/**
	 * Puts the trader into the logged-in map under its unique tag and updates the local bind
	 * record. It calls tradesInsertPXHSharedPreferences when the stored login record has a
	 * negative getLoginPX. It then calls setTradeTrue, pops the trade stack at level 0 and builds
	 * a TradeMainFragment tagged "tradeTag".
	 */
	private void webJumpGoTrade(TradeMangerExtVO tradeMangerExtVO, final String tradeModuleId,
                                WebJumpTradeVO webJumpTradeVO) {
		MemoryData.getInstance().getLoginTradesMap()
				.put(tradeMangerExtVO.getTradeVO().getTradeUniqueTag(), tradeMangerExtVO);
		TradeLoginUtil.updateLocalBindRecord(MemoryData.getInstance().getContext(), tradeMangerExtVO
				.getTradeVO());

		TradeMangerVO tradeMangerVO = TradeUtils
				.tradesQuerySharedPreferences(
						MemoryData.getInstance().getContext(),
						tradeMangerExtVO.getTradeVO().getTradeUniqueTag(),
						"trade_login_local_encode");
		if (tradeMangerVO != null) {
			if (tradeMangerVO.getLoginPX() < 0) {
				TradeUtils.tradesInsertPXHSharedPreferences(MemoryData.getInstance().getContext(),
						tradeMangerExtVO.getTradeVO().getTradeUniqueTag(),
						"trade_login_local_encode");
			}
		}
		MemoryData.getInstance().getI_FrameworkInterface().setTradeTrue();
		FragmentsManager.getInstance().backPressFragmentsManagerStack(
				MemoryData.getInstance().getTradeFragmentManager(), 0);

		Bundle tbundle = new Bundle();
		tbundle.putString("tradeTag", tradeMangerExtVO.getTradeVO()
				.getTradeUniqueTag());
		TradeMainFragment tradeMainFragment = new TradeMainFragment();
		tradeMainFragment.setArguments(tbundle);

		// Module "3" on markets without M6 builds a quote trade view; any other mode shows the main
		// view with that mode's trade view on top, as a jump from a quote page does.
		if (tradeModuleId.equals("3") && !tradeMangerExtVO.getTradeVO().isSupportM6()) {// quote trade mode
			tbundle.putBoolean("isLoadMode", true);
			I_QuoteTrade quoteManager = new TradeModeManagerM3().quoteManager();
			TradeModeInitDataVO initDataVO = TradeUtils
					.tradeModeInterfaceInitData(tradeMangerExtVO,
							tradeModuleId);
			quoteManager.init(initDataVO.getTraderVo(),
					new HTTPCommunicate(initDataVO.getUrl()),
					initDataVO.getFrameworkInterface());
			QuoteTradeVO quoteTradeVO = new QuoteTradeVO();
			quoteTradeVO.setMarketId(initDataVO.getTraderVo().getMarketId());
			quoteTradeVO.setTraderId(initDataVO.getTraderVo().getTraderId());
			quoteTradeVO.setCommodityId(webJumpTradeVO.getCommodityId());
			quoteTradeVO.setBuyOrSell(webJumpTradeVO.getBuyOrSell());
			quoteTradeVO.setPrice(webJumpTradeVO.getPrice());
			quoteTradeVO.setQuantity(webJumpTradeVO.getQuantity());
			quoteTradeVO.setStopLoss(webJumpTradeVO.getStopLoss());
			quoteTradeVO.setStopProfit(webJumpTradeVO.getStopProfit());
			// Buy-or-sell values 1 and 2 set priceOpen to 1; any other value, 0 for example, sets
			// it to 0.
			switch (webJumpTradeVO.getBuyOrSell()){
			case  1:
			case 2:{
				quoteTradeVO.setPriceOpen(1);
				break;
			}
			default:{
				quoteTradeVO.setPriceOpen(0);
				break;
			}
			}

			// If no core fragment comes back, only the main fragment is added at level 0;
			// otherwise loginTadeGoMode places the two together.
			Fragment coreFragment = quoteManager.gotoTradeViewByTradeVO(quoteTradeVO);
			if (coreFragment != null) {
				TradeUtils
						.loginTadeGoMode(MemoryData.getInstance()
								.getTradeFragmentManager(), tradeMainFragment, coreFragment);
			} else {
				TradeUtils.addFragmentShowOperty(tradeMainFragment, MemoryData.getInstance()
						.getTradeFragmentManager(), 0);
			}
		} else {
			TradeVO tradeVO = new TradeVO();
			tradeVO.setMode(tradeModuleId);
			tradeVO.setMarketId(tradeMangerExtVO.getTradeVO().getMarketId());
			tradeVO.setCommodityId(webJumpTradeVO.getCommodityId());
			tradeVO.setBuyOrSell(webJumpTradeVO.getBuyOrSell());
			// The shared hQTradeVO is replaced with the jump's mode, market, commodity, side,
			// session and trader id, for later reads through gethQTradeVO.
			hQTradeVO = new HQTradeVO();
			hQTradeVO.setTradeVo(tradeVO);
			hQTradeVO.setSession(tradeMangerExtVO.getSessonId());
			hQTradeVO.setTradeId(tradeMangerExtVO.getTradeVO().getTrade());
			Fragment coreFragment = TradeUtils.getTradeSystemFragment(tradeMangerExtVO, tradeModuleId);
			if (coreFragment != null) {
				TradeUtils.loginTadeGoMode(MemoryData.getInstance().getTradeFragmentManager(), tradeMainFragment,
						coreFragment);
			} else {
				TradeUtils.addFragmentShowOperty(tradeMainFragment, MemoryData.getInstance()
						.getTradeFragmentManager(), 0);
			}
		}
	}

	/**
	 * Runs on the worker thread started by webJumpToTrade and returns true only when checkUser
	 * returns a non-null mode. On failure, the callback posts a dialog with the server's return
	 * message to the UI thread. getTradeUrlFail shows nothing.
	 */
	private boolean webJumpCheckTrader(TradeMangerExtVO traderMangerExtVO, TradeModeVO modeVO) {
		CheckUser checkUser = new CheckUser(new ICheckUser() {
			@Override
			public void getTradeUrlFail(String errorMsg) {
			}

			@Override
			public TradeModeVO checkUserFail(final CheckUserRepVO checkRep, TradeMangerExtVO mangerVO,
                                             TradeModeVO tradeModeVO) {
				MemoryData.getInstance().getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog dialog = DialogTool.createConfirmDialog(MemoryData.getInstance().getContext(),
								MemoryData.getInstance().getContext()
										.getString(R.string.t_confirmDialogTitle),
								checkRep.getResult().getRetMessage(),
								MemoryData.getInstance()
										.getContext().getString(R.string.t_confirmDialogPositiveBtnName),
								null, null, null, -1);
						dialog.show();
					}
				});
				return null;
			}
		});
		return checkUser.checkUser(modeVO, traderMangerExtVO) != null;
	}
}
