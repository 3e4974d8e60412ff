package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 直销（购销）交易功能-接口 - 对接M3
 */
public interface I_DirectSellTrade {
	/**
	 * 交易页面
	 */
	public Fragment gotoTradeViewByTradeVO(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface, TimebargainTradeVO tradeVO);

	/**
	 * 资金
	 */
	public FundVO getFund(TraderVO traderVO, String url);
}
