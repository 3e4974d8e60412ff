/*
 * Routes time-bargain calls to the M3 or M6 manager fixed at construction. On M6, init turns the
 * single trade-mode URL into a TimebargainURLVO holding separate trade and delivery addresses. The
 * view call writes the numeric direction onto the VO and forwards it to either side, and funds
 * come only from M3. Every call builds its own manager, so only the version enum carries over
 * between calls.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;


/**
 * Routes time-bargain calls to the M3 or M6 manager chosen at construction.
 */
public class TimerBargainHarmonize {
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public TimerBargainHarmonize(boolean is_M6) {
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * 交易前初始化；M6由交易模式地址的主机得到交易和提货地址
     */
    public void init(TraderVO traderVO, String url, I_FrameworkInterface i_frameworkInterface) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            new TradeModeManagerM3().timebargainManager().init(traderVO, url, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TimebargainURLVO urlVO = new TimebargainURLVO();
            urlVO.setTradeURL(IpUtil.getIP(url) + Constants.timeBargainFrontendTrade);
            urlVO.setDeliveryURL(IpUtil.getIP(url) + Constants.timeBargainFrontendDelivery);
            new TradeModeManagerM6().timebargainManager().init(traderVO, urlVO, i_frameworkInterface);
        }
    }

    /**
     * 点击行情中商品跳转到具体交易的页面结果
     */
    public Fragment gotoTradeViewByTradeVO(E_BuyOrSell buyOrSell, TimebargainTradeVO tradeVO) {
        // Runs before the version check, so the VO is updated in place on both sides: Trade_Sell
        // gives 2 and anything else, null included, gives 1. tradeVO must not be null.
        tradeVO.setBuyOrSell(buyOrSell == E_BuyOrSell.Trade_Sell ? 2 : 1);
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            return new TradeModeManagerM3().timebargainManager().gotoTradeViewByTradeVO(tradeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            return new TradeModeManagerM6().timebargainManager().gotoTradeViewByTradeVO(tradeVO);
        }
        return null;
    }

    /**
     * 资金只由M3提供，M6返回null
     */
    public FundVO getFund(TraderVO traderVO, String url) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            return new TradeModeManagerM3().timebargainManager().getFund(traderVO, url);
        }
        return null;
    }
}
