package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 发行（投资品）交易功能-接口 - 对接M3
 */
public interface I_IssueTrade {
	/**
	 * 初始化（M3以交易模式地址初始化）
	 */
	public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface);

	/**
	 * 资金
	 */
	public FundVO getFund(TraderVO traderVO, String url);

	/**
	 * 快捷交易页面
	 */
	public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String sessionID, I_FrameworkInterface frameworkInterface);

	/**
	 * 根据FunctionKey 进入交易页面
	 */
	public Fragment gotoTradeViewByTradeVO(E_IssueFunctionKey functionKey, IssueTradeVO tradeVO);

	/**
	 * 认购页面
	 */
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO);

	/**
	 * 提货单管理是否为网页
	 */
	public boolean isBillManagementWebURL(TraderVO traderVO, String url);
}
