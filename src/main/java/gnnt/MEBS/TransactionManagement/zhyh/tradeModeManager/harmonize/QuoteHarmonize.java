/*
 * Routes quote-module calls to the M3 or M6 manager chosen by the constructor flag. init and
 * gotoTradeViewByTradeVO pass their arguments unchanged to whichever side is active, while getFund
 * reaches only the M3 side. Each call builds a new manager object, so the harmonizer's only state
 * is the version it was given.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;


/**
 * Routes every quote call to the M3 or M6 manager chosen at construction.
 */
public class QuoteHarmonize {
    /**
     * Written once in the constructor: true selects M6 and false selects M3.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public QuoteHarmonize(boolean is_M6) {
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * 交易前初始化
     */
    public void init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface i_frameworkInterface) {
        // The version never changes, so init and the later calls on this instance always reach the
        // same side.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            new TradeModeManagerM3().quoteManager().init(traderVO, httpCommunicate, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            new TradeModeManagerM6().quoteManager().init(traderVO, httpCommunicate, i_frameworkInterface);
        }
    }

    /**
     * 点击行情中商品跳转到具体交易的页面结果
     */
    public Fragment gotoTradeViewByTradeVO(QuoteTradeVO tradeVO) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            return new TradeModeManagerM3().quoteManager().gotoTradeViewByTradeVO(tradeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            return new TradeModeManagerM6().quoteManager().gotoTradeViewByTradeVO(tradeVO);
        }
        // Reached only if the version is neither value, which the constructor never produces.
        return null;
    }

    /**
     * 资金只由M3提供，M6返回null
     */
    public FundVO getFund(String traderId, long sessionID, String url) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // Funds are looked up by trader ID and a long session ID here, not by the trader VO
            // used in the other harmonizers.
            return new TradeModeManagerM3().quoteManager().getFund(traderId, sessionID, url);
        }
        return null;
    }
}
