package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;

/**
 * 交易员登录流程的回调（在工作线程中调用）
 */
public interface ITradeFlow {
	/**
	 * 登录流程完成
	 */
	void traderFlowComplete(TradeMangerExtVO traderVO);

	/**
	 * 登录流程失败
	 *
	 * @param traderAction 失败的协议，如 user_login、check_user
	 * @param retCode      返回码，可能为null
	 * @param msg          提示信息
	 * @param traderTag    交易员唯一标识
	 */
	String traderFlowFail(String traderAction, Integer retCode, String msg, String traderTag);
}
