package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 定价（订单）交易功能-接口 - 对接M3
 */
public interface I_TimebargainTrade {
	/**
	 * 初始化
	 */
	public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface);

	/**
	 * 交易页面（买卖方向在tradeVO中）
	 */
	public Fragment gotoTradeViewByTradeVO(TimebargainTradeVO tradeVO);

	/**
	 * 资金
	 */
	public FundVO getFund(TraderVO traderVO, String url);
}
