/*
 * Satisfies the M6 time-bargain contract with no effect and carries the ITraderManagerEmpty
 * marker. It keeps no fields, so init stores nothing and later calls do not depend on it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * Placeholder for the M6 time-bargain interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class TimebargainM6EmptyImplement implements I_M6TimebargainTrade,ITraderManagerEmpty{

    /**
     * Always returns false, and the trade and delivery URLs in urlVO are not read.
     */
    @Override
    public boolean init(TraderVO traderVO, TimebargainURLVO urlVO, I_FrameworkInterface frameworkInterface) {
        return false;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(TimebargainTradeVO tradeVO) {
        return null;
    }

    /**
     * Does nothing for any trader ID.
     */
    @Override
    public void tradeDataChange(String traderId) {
    }
}
