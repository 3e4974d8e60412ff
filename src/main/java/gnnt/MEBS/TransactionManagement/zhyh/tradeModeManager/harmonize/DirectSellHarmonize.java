/*
 * Chooses, once at construction, whether direct-sell requests go to the M3 or the M6 trade-mode
 * manager, and adapts each call to that side. The M3 side takes the raw URL and the trade VO. The
 * M6 side needs separate trade and delivery URLs, built from the host part of the URL plus fixed
 * paths, and a function key in place of the VO. A fresh manager object is created on every call,
 * so the only state held here is the version enum.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6DirectSellFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;


/**
 * Routes direct-sell calls to the M3 or M6 manager chosen at construction.
 */
public class DirectSellHarmonize {
    /**
     * Set only in the constructor and never changed, so one instance always routes to the same
     * side.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public DirectSellHarmonize(boolean is_M6) {
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * 点击行情中商品跳转到具体交易的页面结果；M6按买卖方向进入买入或卖出页面
     */
    public Fragment gotoTradeViewByTradeVO(TraderVO traderVO, String url, I_FrameworkInterface i_frameworkInterface,
            TimebargainTradeVO tradeVO) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            return new TradeModeManagerM3().directSellManager().gotoTradeViewByTradeVO(traderVO, url, i_frameworkInterface, tradeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TimebargainURLVO urlVO = new TimebargainURLVO();
            urlVO.setTradeURL(IpUtil.getIP(url) + Constants.directSellFrontendTrade);
            urlVO.setDeliveryURL(IpUtil.getIP(url) + Constants.directSellFrontendDelivery);
            // Direction code 2 selects the sell key and any other value, such as 1, selects buy.
            // This matches the 1/2 values the other harmonizers write with setBuyOrSell.
            E_M6DirectSellFunctionKey key = tradeVO.getBuyOrSell() == 2 ? E_M6DirectSellFunctionKey.Trade_Sell
                    : E_M6DirectSellFunctionKey.Trade_Buy;
            return new TradeModeManagerM6().directSellManager().gotoMainTradeViewByTradeFunctionKey(traderVO, urlVO,
                    i_frameworkInterface, key);
        }
        return null;
    }

    /**
     * 资金只由M3提供，M6返回null
     */
    public FundVO getFund(TraderVO traderVO, String url) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            return new TradeModeManagerM3().directSellManager().getFund(traderVO, url);
        }
        return null;
    }
}
