package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 销售（订货）交易功能-接口 - 对接M3
 */
public interface I_SaleTrade {
	/**
	 * 初始化（M3以交易模式地址初始化）
	 */
	public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface);

	/**
	 * 快捷交易页面
	 */
	public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String sessionID, I_FrameworkInterface frameworkInterface);

	/**
	 * 交易页面
	 */
	public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO);

	/**
	 * 认购页面
	 */
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO);

	/**
	 * 销售模式
	 */
	public SaleStyleVO getSaleStyle(String host);

	/**
	 * 资金
	 */
	public FundVO getFund(TraderVO traderVO, String url);
}
