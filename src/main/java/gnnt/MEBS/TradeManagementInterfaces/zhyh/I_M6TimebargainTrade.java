package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 定价（订单）交易功能-接口 - 对接M6
 */
public interface I_M6TimebargainTrade {
	/**
	 * 初始化
	 */
	public boolean init(TraderVO traderVO, TimebargainURLVO urlVO, I_FrameworkInterface frameworkInterface);

	/**
	 * 交易页面（买卖方向在tradeVO中）
	 */
	public Fragment gotoTradeViewByTradeVO(TimebargainTradeVO tradeVO);

	/**
	 * 交易数据改变时调用
	 */
	public void tradeDataChange(String traderId);
}
