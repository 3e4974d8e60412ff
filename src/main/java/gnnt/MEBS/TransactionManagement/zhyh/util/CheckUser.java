/*
 * Keeps a trading mode's session checked before it is used. checkUser first calls tradeUrlPost,
 * which fetches the mode's server URL once through the account-level service when it is missing.
 * It then sends a check request at most once per 30 seconds, unless the immediate flag is set.
 * Success updates the mode's last-check time and mode id. Failure, or a stored invalid message
 * when memory state is enabled, goes to the ICheckUser callback, whose return value becomes the
 * result. Callers get the same TradeModeVO back on success and null on an exception.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.QueryTradeServerReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Date;

public class CheckUser {

	private final String tag = CheckUser.class.getName();
	/**
	 * Optional callback; when null, every failure path returns null instead of a callback result.
	 */
	private ICheckUser iCheckUser;
	/**
	 * When true, the 30-second throttle is bypassed and a check request is made on every call.
	 */
	private boolean isImmediately = false;
	/**
	 * When true, an invalid-user message stored on the mode by an earlier failed check is reported
	 * without contacting the server.
	 */
	private boolean isUseMemoryValidState = false;

	public CheckUser(ICheckUser iCheckUser) {
		this.iCheckUser = iCheckUser;
	}

	public CheckUser(ICheckUser iCheckUser, boolean isImmediately) {
		this.iCheckUser = iCheckUser;
		this.isImmediately = isImmediately;
	}

	public CheckUser(ICheckUser iCheckUser, boolean isImmediately, boolean isUseMemoryValidState) {
		this.iCheckUser = iCheckUser;
		this.isImmediately = isImmediately;
		this.isUseMemoryValidState = isUseMemoryValidState;
	}

	/**
	 * @return 返回null表示check_user失败
	 */
	public TradeModeVO checkUser(TradeModeVO tradeModeVO, TradeMangerExtVO tradeMangerExtVO) {
		try {
			// The URL must be resolved first, because the check request below is sent through the
			// mode's HTTP communicator.
			if (!tradeUrlPost(tradeMangerExtVO, tradeModeVO))
				return null;
			long lastCheckUserTime = tradeModeVO.getLastCheckTime();
			long currentTime = new Date().getTime();
			//30秒判定间隔判定
			if (isImmediately || (currentTime - lastCheckUserTime) > 30000) {
				if (isUseMemoryValidState) {
					String resultMessage = tradeModeVO.getUserInValid();
					if (!TextUtils.isEmpty(resultMessage)) {
						// Builds a response carrying only the stored message, so the callback sees
						// the same shape as a real server failure.
						CheckUserRepVO checkUserRepVO = new CheckUserRepVO();
						CheckUserRepVO.CheckUserRepResult result = checkUserRepVO.new CheckUserRepResult();
						result.setRetMessage(resultMessage);
						checkUserRepVO.setRESULT(result);
						return iCheckUser != null ? iCheckUser.checkUserFail(checkUserRepVO, tradeMangerExtVO, tradeModeVO) : null;
					}
				}
				CheckUserReqVO checkUserReqVO = new CheckUserReqVO();
				checkUserReqVO.setUserID(tradeMangerExtVO.getTradeVO().getTrade());
				checkUserReqVO.setModuleID(tradeMangerExtVO.getLoginCheckModuleId());
				// A session id that is not numeric throws here; the outer catch turns that into a
				// null result.
				checkUserReqVO.setSessionID(Long.parseLong(tradeMangerExtVO.getSessonId()));
				CheckUserRepVO checkUserRepVO = (CheckUserRepVO) tradeModeVO.getHttpCommunicateMode().getResponseVO(checkUserReqVO);
				if (checkUserRepVO.getResult().getRetcode() >= 0) {
					// The timestamp is set only on success, so a failed mode is rechecked on the
					// next call instead of waiting 30 seconds.
					tradeModeVO.setLastCheckTime(new Date().getTime());
					tradeModeVO.setModeId(checkUserRepVO.getResult().getModuleID());
				} else {
					// Only the return codes that mean the user is invalid are remembered; other
					// failures are reported once and not stored.
					if (TradeLoginUtil.isTraderUserInvalid(checkUserRepVO.getResult().getRetcode(), tradeModeVO.getTradeModeId(), tradeMangerExtVO.getTradeVO().isSupportM6())) {
						tradeModeVO.setUserInValid(checkUserRepVO.getResult().getRetMessage());
					}
					GnntLog.e(tag,"check_user协议trader" + tradeMangerExtVO.getTradeVO().getTradeUniqueTag());
					GnntLog.e(tag,"check_user协议retcode" + checkUserRepVO.getResult().getRetcode());
					GnntLog.e(tag,"check_user协议" + checkUserRepVO.getResult().getRetMessage());
					GnntLog.e(tag,"check_user协议url" + tradeModeVO.getUrl());
					GnntLog.e(tag,"" + tradeModeVO.getTradeModeId());
					return iCheckUser != null ?iCheckUser.checkUserFail(checkUserRepVO, tradeMangerExtVO, tradeModeVO) : null;
				}
			}
			return tradeModeVO;
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag,OutPutStackTrace.outPutStackTraceString(e));
			return null;
		}
	}

	/**
	 * Returns true without any network call when the mode already has a URL; otherwise it queries
	 * the server list using the shared session, code and market from MemoryData.
	 */
	public boolean tradeUrlPost(TradeMangerExtVO tradeMangerExtVO, TradeModeVO tradeModeVO) {
		if (tradeModeVO.getUrl() == null) {
			HTTPCommunicate localHttpCommunicate = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
			QueryTradeServerReqVO queryTradeServerReqVO = new QueryTradeServerReqVO();
			queryTradeServerReqVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
			queryTradeServerReqVO.setPINSCODE(MemoryData.getInstance().getSfsbm());
			queryTradeServerReqVO.setMARKETID(tradeMangerExtVO.getTradeVO().getMarketId());
			queryTradeServerReqVO.setTRADEMODELID(tradeModeVO.getTradeModeId());
			QueryTradeServerRepVO queryTradeServerRepVO = (QueryTradeServerRepVO) localHttpCommunicate.getResponseVO(queryTradeServerReqVO);
			// Only return code 0 is success; the returned records are handed to TradeServerUtil to
			// fill in the mode's address.
			if (queryTradeServerRepVO.getResult().getRetcode() == 0) {
				TradeServerUtil.dealMultiTypeUrl(queryTradeServerRepVO.getResultList().getREC(), tradeModeVO, tradeMangerExtVO, tradeMangerExtVO.getTradeVO().isSupportM6());
				return true;
			}
            GnntLog.e(tag,"check前获取交易服务器地址trader"+tradeMangerExtVO.getTradeVO().getTradeUniqueTag());
            GnntLog.e(tag,"check前获取交易服务器地址url"+MemoryData.getInstance().getZyhUrl());
            GnntLog.e(tag,"check前获取交易服务器地址session");
            GnntLog.e(tag,"check前获取交易服务器地址message"+queryTradeServerRepVO.getResult().getRetMessage());
			// The callback receives only the server's message; the method still returns false,
			// which makes checkUser return null.
			if (iCheckUser != null) {
				iCheckUser.getTradeUrlFail(queryTradeServerRepVO.getResult().getRetMessage());
			}
			return false;
		}
		return true;
	}
}
