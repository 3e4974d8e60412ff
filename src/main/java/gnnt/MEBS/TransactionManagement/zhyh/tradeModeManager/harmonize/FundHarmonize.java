/*
 * Picks the M3 or M6 trade-mode manager once at construction and forwards the funds module's init
 * to it unchanged, including the list of the trader's other modes. Nothing else is kept between
 * calls.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

import java.util.List;


/**
 * Routes the funds (bank) module initialisation to the M3 or M6 manager chosen at construction.
 */
public class FundHarmonize {
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public FundHarmonize(boolean is_M6) {
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * 交易前初始化
     *
     * @param otherModes 交易员的其它交易模式，多于一个时为null
     */
    public void init(TraderVO traderVO, String url, I_FrameworkInterface i_frameworkInterface, List<String> otherModes) {
        // Both branches pass identical arguments and only the manager differs. The constructor
        // only ever sets one of these two values, so exactly one branch runs.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            new TradeModeManagerM3().fundsManagement().init(traderVO, url, i_frameworkInterface, otherModes);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            new TradeModeManagerM6().fundsManagement().init(traderVO, url, i_frameworkInterface, otherModes);
        }
    }
}
