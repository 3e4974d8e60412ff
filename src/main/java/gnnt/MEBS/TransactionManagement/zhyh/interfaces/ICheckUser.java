package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;

/**
 * check_user 验证失败的回调
 */
public interface ICheckUser {
	/**
	 * 获取交易服务器地址失败
	 *
	 * @param errorMsg 服务器返回的信息
	 */
	void getTradeUrlFail(String errorMsg);

	/**
	 * check_user 返回失败
	 *
	 * @return 验证结果，返回null表示验证失败
	 */
	TradeModeVO checkUserFail(CheckUserRepVO checkUserRepVO, TradeMangerExtVO tradeMangerExtVO, TradeModeVO tradeModeVO);
}
