/*
 * Only the M6 sale manager is destroyed. It is a static instance, so this reaches the shared one.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

/**
 * 退出时清理各交易模式模块的数据
 */
public class TradeModeDestroy {
    public static void destroyTradeModeData() {
        new TradeModeManagerM6().saleManager().destroy();
    }
}
