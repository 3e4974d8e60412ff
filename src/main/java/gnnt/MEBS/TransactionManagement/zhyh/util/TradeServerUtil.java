/*
 * Fills in server URLs for a trader's trade modes. dealMultiTypeUrl copies URLs from a server
 * query onto modes that still lack one. initNoPhoneModeList rebuilds the mode list from the
 * no-phone data in MemoryData and marks the single mode used for login. Both change the given VOs
 * in place and return nothing.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;

import java.util.List;

/**
 * 交易模式服务器地址的处理
 */
public class TradeServerUtil {

	/**
	 * 按查询到的交易服务器地址设置交易员各交易模式的地址：已有地址的交易模式不变
	 *
	 * @param recs             查询结果
	 * @param tradeModeVO      需要地址的交易模式
	 * @param tradeMangerExtVO 交易员
	 * @param isM6             是否为M6市场
	 */
	public static void dealMultiTypeUrl(List<QueryTradeServerRepVO.TradeServerInfo> recs, TradeModeVO tradeModeVO,
			TradeMangerExtVO tradeMangerExtVO, boolean isM6) {
		if (recs == null) {
			return;
		}
		for (QueryTradeServerRepVO.TradeServerInfo rec : recs) {
			// Records without a trade URL are skipped, and a record with a null ID matches no mode
			// in the list.
			if (rec.getTradeURL() == null) {
				continue;
			}
			if (tradeModeVO.getUrl() == null && rec.getTradeModelID() != null
					&& rec.getTradeModelID().equals(tradeModeVO.getTradeModeId())) {
				// The existing start-login flag is passed back unchanged, so only the URL is set.
				tradeModeVO.setHttpCommunicateMode(rec.getTradeURL(), tradeModeVO.isStartLogin());
			}
			for (TradeModeVO modeVO : tradeMangerExtVO.getModeList()) {
				if (modeVO.getUrl() == null && modeVO.getTradeModeId().equals(rec.getTradeModelID())) {
					modeVO.setHttpCommunicateMode(rec.getTradeURL(), modeVO.isStartLogin());
				}
			}
		}
	}

	/**
	 * 按框架传入的交易模式和地址（无手机登录）建立交易员的交易模式列表。
	 * 登录所用的交易模式为loginTradeModeId，为null时取第一个有地址的交易模式；
	 * 其地址和模块ID作为交易员的登录地址和check_user的模块ID
	 */
	public static void initNoPhoneModeList(TradeMangerExtVO tradeMangerExtVO, String loginTradeModeId) {
		List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> modeVOs = MemoryData.getInstance().getNoPhoneTradeModeVOs();
		List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> urlVOs = MemoryData.getInstance().getNoPhoneTradeModeUrlVOs();
		// The list is always cleared first, so a null mode list from MemoryData leaves the trader
		// with no modes.
		tradeMangerExtVO.getModeList().clear();
		if (modeVOs == null) {
			return;
		}
		for (NoPhoneTradeManagerVO.NoPhoneTradeModeVO modeVO : modeVOs) {
			String url = null;
			if (urlVOs != null) {
				for (NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO urlVO : urlVOs) {
					// The first URL entry with the same trade-mode ID wins. A mode with no entry
					// is still added, without a URL.
					if (modeVO.getTradeModeId().equals(urlVO.getTradeModeId())) {
						url = urlVO.getTradeUrl();
						break;
					}
				}
			}
			TradeModeVO tradeModeVO = new TradeModeVO();
			tradeModeVO.setTradeModeId(modeVO.getTradeModeId());
			tradeModeVO.setModeId(modeVO.getModuleId());
			if (url != null) {
				// Example: modes A (no URL), B and C (both with URLs), with a null
				// loginTradeModeId. A is never considered, B is marked because no login URL is set
				// yet, and C is not, because B set it. A trader that already had a login URL gets
				// no marked mode.
				boolean isStartLogin = tradeMangerExtVO.getLoginModeUrl() == null
						&& (loginTradeModeId == null || loginTradeModeId.equals(modeVO.getTradeModeId()));
				tradeModeVO.setHttpCommunicateMode(url, isStartLogin);
				if (isStartLogin) {
					tradeMangerExtVO.setLoginModeUrl(url);
					if (tradeMangerExtVO.getLoginCheckModuleId() == null) {
						tradeMangerExtVO.setLoginCheckModuleId(modeVO.getModuleId());
					}
				}
			}
			tradeMangerExtVO.getModeList().add(tradeModeVO);
		}
	}
}
