package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.List;

/**
 * 【类功能说明】: 交收管理（银行资金）功能-接口 - 对接M3
 */
public interface I_FundsManagement {
	/**
	 * 初始化，otherModes为交易员的其它交易模式（多于一个时为null）
	 */
	public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface, List<String> otherModes);
}
