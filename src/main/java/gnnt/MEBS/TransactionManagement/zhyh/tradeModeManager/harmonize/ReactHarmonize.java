/*
 * Forwards react-trade view requests to the M6 manager when constructed for M6, and answers null
 * when constructed for M3 because no M3 manager is consulted. There is no separate init, so the
 * caller supplies the trader, URL object and framework on every call.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.ReactURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;


/**
 * Routes react calls: the react trade mode exists only in M6, so M3 gets null.
 */
public class ReactHarmonize {
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public ReactHarmonize(boolean is_M6) {
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * 点击行情中商品跳转到具体交易的页面结果
     */
    public Fragment gotoTradeViewByTradeVO(TraderVO traderVO, ReactURLVO urlVO, I_FrameworkInterface i_frameworkInterface,
            QuoteTradeVO tradeVO) {
        // On an M3 instance the arguments are never read, so a null tradeVO or urlVO causes no
        // error there.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            return new TradeModeManagerM6().reactTrade().gotoTradeViewByTradeVO(traderVO, urlVO, i_frameworkInterface, tradeVO);
        }
        return null;
    }
}
