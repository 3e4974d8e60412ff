package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 发行（投资品）交易功能-接口 - 对接M6
 */
public interface I_M6IssueTrade {
	/**
	 * 初始化
	 */
	public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface frameworkInterface);

	/**
	 * 快捷交易页面
	 */
	public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String sessionID, I_FrameworkInterface frameworkInterface);

	/**
	 * 根据FunctionKey 进入交易页面
	 */
	public Fragment gotoTradeViewByTradeVO(E_M6IssueFunctionKey functionKey, IssueTradeVO tradeVO);

	/**
	 * 认购页面
	 */
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO);

	/**
	 * 交易数据改变时调用
	 */
	public void tradeDataChange(String traderId);
}
