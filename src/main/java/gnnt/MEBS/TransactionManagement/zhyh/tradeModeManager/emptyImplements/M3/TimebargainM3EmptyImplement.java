/*
 * Satisfies the time-bargain trade contract with no effect and carries the ITraderManagerEmpty
 * marker. With no fields, there is no shared state and no required call order.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * Placeholder for the M3 time-bargain interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class TimebargainM3EmptyImplement implements I_TimebargainTrade,ITraderManagerEmpty{

    /**
     * The URL is not contacted, and nothing is kept for later calls.
     */
    @Override
    public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface) {
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(TimebargainTradeVO tradeVO) {
        return null;
    }

    @Override
    public FundVO getFund(TraderVO traderVO, String url) {
        return null;
    }
}
