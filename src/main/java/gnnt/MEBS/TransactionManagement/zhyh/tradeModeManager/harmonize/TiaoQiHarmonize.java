/*
 * Forwards tiao-qi calls to the M3 manager only. An instance built for M6 ignores init and answers
 * null for the view and the funds. Before showing the trade view, it translates the E_BuyOrSell
 * enum into the numeric direction stored on the VO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;


/**
 * Routes tiao-qi calls: the tiao-qi trade mode exists only in M3, so M6 does nothing.
 */
public class TiaoQiHarmonize {
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public TiaoQiHarmonize(boolean is_M6) {
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * 交易前初始化
     */
    public void init(TraderVO traderVO, String url, I_FrameworkInterface i_frameworkInterface) {
        // An M6 instance does nothing here, so nothing is set up on that side.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            new TradeModeManagerM3().tiaoQiManager().init(traderVO, url, i_frameworkInterface);
        }
    }

    /**
     * 点击行情中商品跳转到具体交易的页面结果
     */
    public Fragment gotoTradeViewByTradeVO(E_BuyOrSell buyOrSell, TiaoQiTradeVO tradeVO) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // Trade_Sell becomes 2 and every other value, including null, becomes 1. The VO is
            // changed in place, so the caller's object keeps the new direction. On M6 the VO is
            // left untouched.
            tradeVO.setBuyOrSell(buyOrSell == E_BuyOrSell.Trade_Sell ? 2 : 1);
            return new TradeModeManagerM3().tiaoQiManager().gotoTradeViewByTradeVO(tradeVO);
        }
        return null;
    }

    /**
     * Funds come from the M3 tiao-qi manager, and an M6 instance returns null.
     */
    public FundVO getFund(TraderVO traderVO, String url) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            return new TradeModeManagerM3().tiaoQiManager().getFund(traderVO, url);
        }
        return null;
    }
}
