package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;

/**
 * M3报价交易模式的功能面板。本程序中该交易模式的管理类为空实现，交易主界面不创建此面板
 */
public class QuoteFragment extends TradeModeBaseFragment {
}
