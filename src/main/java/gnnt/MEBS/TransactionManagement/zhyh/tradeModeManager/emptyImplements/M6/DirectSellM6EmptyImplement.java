/*
 * Satisfies the M6 direct-sell contract with no effect and tags itself with ITraderManagerEmpty.
 * The function key, URLs and trader passed to the view method are all ignored. There is no state
 * for the data-change notice to update.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6DirectSellFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * Placeholder for the M6 direct-sell interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class DirectSellM6EmptyImplement implements I_M6DirectSellTrade,ITraderManagerEmpty{

    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(TraderVO traderVO, TimebargainURLVO urlVO, I_FrameworkInterface frameworkInterface, E_M6DirectSellFunctionKey functionKey) {
        // Buy and sell keys alike give null.
        return null;
    }

    /**
     * Nothing is cached, so the trader ID has no effect.
     */
    @Override
    public void tradeDataChange(String traderId) {
    }
}
