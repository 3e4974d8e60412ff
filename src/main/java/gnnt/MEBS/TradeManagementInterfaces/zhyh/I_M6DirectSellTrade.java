package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6DirectSellFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 直销（购销）交易功能-接口 - 对接M6
 */
public interface I_M6DirectSellTrade {
	/**
	 * 根据FunctionKey 进入直销功能页面
	 */
	public Fragment gotoMainTradeViewByTradeFunctionKey(TraderVO traderVO, TimebargainURLVO urlVO, I_FrameworkInterface frameworkInterface, E_M6DirectSellFunctionKey functionKey);

	/**
	 * 交易数据改变时调用（如收到成交通知）
	 */
	public void tradeDataChange(String traderId);
}
