/*
 * Satisfies the M6 quote contract with no effect and carries the ITraderManagerEmpty marker. It
 * has no fields, so init stores nothing and the data-change notice has nothing to update.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * Placeholder for the M6 quote interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class QuoteM6EmptyImplement implements I_M6QuoteTrade,ITraderManagerEmpty{

    /**
     * The HTTPCommunicate is neither kept nor used.
     */
    @Override
    public void init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface) {
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(QuoteTradeVO tradeVO) {
        return null;
    }

    /**
     * Does nothing for any trader ID.
     */
    @Override
    public void tradeDataChange(String traderId) {
    }
}
