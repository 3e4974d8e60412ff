package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.List;

/**
 * 【类功能说明】: 交收管理（银行资金）功能-接口 - 对接M6
 */
public interface I_M6FundsManagement {
	/**
	 * 初始化，otherModes为交易员的其它交易模式（多于一个时为null）
	 */
	public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface, List<String> otherModes);

	/**
	 * 根据FunctionKey 进入银行页面
	 * @param functionKey 功能键
	 * @return V4.Fragment，没有对应页面时为null
	 */
	public Fragment gotoFundsViewByFunctionKey(E_FundsFunctionKey functionKey);
}
