/*
 * Static helpers for trade-account login state. They cover logging off each mode of a logged-in
 * account and recovering a saved password from the local bind store. They also classify return
 * codes as user-invalid or network failures, and keep the two SharedPreferences stores of account
 * records in step. A separate store holds per-account random key values.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLogoffReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLogoffRepVO;

public class TradeLoginUtil {
	private static final String tag = TradeLoginUtil.class.getName();

	/**
	 * 退出单个交易板块
	 */
	public static void tradeExit(String name) {
		TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance().getLoginTradesMap().get(name);
		if (tradeMangerExtVO != null) {
			// Sends a logoff to every mode that has a server URL; the outcome is only logged, and
			// the account stays in the logged-in map.
			for (TradeModeVO tradeModeVO : tradeMangerExtVO.getModeList()) {
				if (tradeModeVO.getUrl() == null)
					continue;
				UserLogoffReqVO userLogoffReqVO = new UserLogoffReqVO();
				userLogoffReqVO.setUserID(tradeMangerExtVO.getTradeVO().getTrade());
				userLogoffReqVO.setSessionID(tradeMangerExtVO.getSessonId());
				HTTPCommunicate localHttpCommunicate = new HTTPCommunicate(tradeModeVO.getUrl());
				UserLogoffRepVO userLogoffRepVO = (UserLogoffRepVO) localHttpCommunicate.getResponseVO(userLogoffReqVO);
				if (userLogoffRepVO.getResult().getRetCode() == 0) {
					Log.i(tag,"");
				} else {
					Log.i(tag,"" + userLogoffRepVO.getResult().getRetMessage());
				}
			}
		}
	}

	/**
	 * 解密获取登陆密码
	 */
	public static String decodeProtectedPwd(Context context, String tag) {
		TradeMangerVO vo = TradeUtils.tradesQuerySharedPreferences(context, tag, "trade_bind_local");
		if (vo == null)
			return null;
		String tradePwd = vo.getTradePwd();
		// The decoded text is comma-separated and the password is its second field; for example,
		// "x,secret" returns "secret", and one field returns null.
		String webPwd = DES.decode(tradePwd, MemoryData.getInstance().getProtectPwd());
		if (webPwd == null || webPwd.equals(""))
			return null;
		else {
			String[] webphpwd = webPwd.split(",");
			if (webphpwd.length < 2)
				return null;
			else
				return webphpwd[1];
		}
	}

	/**
	 * 判定各版块协议返回用户失效
	 */
	public static boolean isTraderUserInvalid(long retCode, String type, boolean isSupportM6) {
		// M6 accounts use the seven long codes; otherwise mode type "3" uses four codes and every
		// other type uses three.
		if (isSupportM6)
			return retCode == -102130040002L
					|| retCode == -102130040004L
					|| retCode == -102130040005L
					|| retCode == -301100000101L
					|| retCode == -301100010001L
					|| retCode == -998100000001L
					|| retCode == -998310000001L;
		else {
			if (type.equals("3"))
				return retCode == -201L
						|| retCode == -1008L
						|| retCode == -2001L
						|| retCode == -7L;
			else
				return retCode == -103L
						|| retCode == -1008L
						|| retCode == -101L;
		}
	}

	/**
	 * 更新所有版块本机保存的交易信息
	 *
	 * @return true 为本机已有记录
	 */
	public static boolean updateLocalBindRecord(Context context, TradeMangerVO vo) {
		boolean alwaysSaved = false;

		// An existing encoded record supplies its loginPX to the new record before the new record
		// overwrites it.
		TradeMangerVO localVo = TradeUtils.tradesQuerySharedPreferences(context, vo.getTradeUniqueTag(), "trade_login_local_encode");
		if (localVo != null) {
			vo.setLoginPX(localVo.getLoginPX());
			alwaysSaved = true;
		}

		TradeUtils.tradesInsertSharedPreferences(context, vo, "trade_login_local_encode");

		TradeMangerVO localRealPwdVO = TradeUtils.tradesQuerySharedPreferences(context, vo.getTradeUniqueTag(), "trade_bind_local");

		String webPwd = vo.getTradePwd();
		// The bind store is updated only if it already has a record, and it keeps its own password
		// and loginPX rather than the new ones.
		if (localRealPwdVO != null) {
			vo.setLoginPX(localRealPwdVO.getLoginPX());
			vo.setTradePwd(localRealPwdVO.getTradePwd());
			TradeUtils.tradesInsertSharedPreferences(context, vo, "trade_bind_local");
		}

		// Restores the caller's password on vo; the loginPX taken from the stored records remains
		// on vo.
		vo.setTradePwd(webPwd);
		return alwaysSaved;
	}

	/**
	 * 页面登录保留旧逻辑
	 *
	 * @return true 为本机已有记录
	 */
	public static boolean zyhSync(Context context, TradeMangerVO vo) {
		boolean alwaysSaved = false;

		// Unlike updateLocalBindRecord, this never overwrites an existing record; it only inserts
		// when no entry exists under the account's tag.
		SharedPreferences sharedPreferences = context.getSharedPreferences("trade_login_local_encode", 0);
		String encodeStr = sharedPreferences.getString(vo.getTradeUniqueTag(), null);
		if (encodeStr != null) {
			alwaysSaved = true;
		}

		if (alwaysSaved)
			return true;
		TradeUtils.tradesInsertSharedPreferences(context, vo, "trade_login_local_encode");
		return false;
	}

	public static String getRandomKey(Context context, String accounts, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_random", Context.MODE_PRIVATE);
		// Values are stored under the key account + "_" + key; a missing entry returns null.
		String value = sharedPreferences.getString(accounts + "_" + key, null);
		return value;
	}

	public static void setRandomKey(Context context, String accounts, String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("login_random", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(accounts + "_" + key, value);
		// commit writes synchronously, so the value is persisted before this method returns.
		editor.commit();
	}

	/**
	 * Returns true as soon as any mode has permission; mode "6" is ignored for accounts without M6
	 * support, and an empty list gives false.
	 */
	public static boolean isAllModePermission(TradeMangerExtVO vo) {
		for (TradeModeVO tradeModeVO : vo.getModeList()) {
			if (tradeModeVO.getTradeModeId().equals("6") && !vo.getTradeVO().isSupportM6())
				continue;
			if (tradeModeVO.isHasPermission())
				return true;
		}
		return false;
	}

	public static boolean isNetWorkstable(int retCode) {
		// Returns false for exactly four listed codes and true for any other value.
		return retCode != -12345678 && retCode != -87654321 && retCode != -1234567 && retCode != -7654321;
	}
}
