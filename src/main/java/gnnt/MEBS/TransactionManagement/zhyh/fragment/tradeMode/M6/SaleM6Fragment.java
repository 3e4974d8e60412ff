package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;

/**
 * M6销售交易模式的功能面板。本程序中该交易模式的管理类为空实现，交易主界面不创建此面板
 */
public class SaleM6Fragment extends TradeModeBaseFragment {
}
