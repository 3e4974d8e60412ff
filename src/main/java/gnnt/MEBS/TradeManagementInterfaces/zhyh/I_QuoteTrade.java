package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 报价交易功能-接口 - 对接M3
 */
public interface I_QuoteTrade {
	/**
	 * 初始化报价交易
	 */
	public void init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface);

	/**
	 * 根据tradeVO 进入报价交易页面
	 */
	public Fragment gotoTradeViewByTradeVO(QuoteTradeVO tradeVO);

	/**
	 * 查询报价模式资金
	 */
	public FundVO getFund(String traderId, long sessionID, String url);
}
