package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 报价交易功能-接口 - 对接M6
 */
public interface I_M6QuoteTrade {
	/**
	 * 初始化
	 */
	public void init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface);

	/**
	 * 交易页面
	 */
	public Fragment gotoTradeViewByTradeVO(QuoteTradeVO tradeVO);

	/**
	 * 交易数据改变时调用
	 */
	public void tradeDataChange(String traderId);
}
