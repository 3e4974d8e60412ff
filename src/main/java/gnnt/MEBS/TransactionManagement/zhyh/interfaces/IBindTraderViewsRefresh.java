package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

/**
 * 保护密码输入框的回调
 */
public interface IBindTraderViewsRefresh {
	/**
	 * 保护密码输入有误，重新弹出输入框
	 *
	 * @param tradeTag 交易员唯一标识
	 */
	void againDisplayProtectedFragment(String tradeTag);

	/**
	 * 保护密码错误次数达到上限，解除所有绑定
	 */
	void refreshBindTraders();

	/**
	 * 保护密码正确，用解密后的交易密码登录
	 *
	 * @param trader     交易员（交易密码已解密）
	 * @param protectPwd 保护密码
	 */
	void bindTradeLoginInputPwdLogin(TradeMangerVO trader, String protectPwd);
}
