/*
 * Fulfils the sale trade contract without doing anything and carries the ITraderManagerEmpty
 * marker. No fields exist, so init does not have to come first. Each method returns its fixed
 * result whatever its arguments or the order of calls.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * Placeholder for the M3 sale interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class SaleM3EmptyImplement implements I_SaleTrade,ITraderManagerEmpty{

    /**
     * The URL and the trader are dropped, and no connection is made.
     */
    @Override
    public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface) {
    }

    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String sessionID, I_FrameworkInterface frameworkInterface) {
        // Neither the session ID nor the framework is read, so no quick-trade view is ever built.
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO) {
        return null;
    }

    @Override
    public SaleStyleVO getSaleStyle(String host) {
        // The host is never contacted, and every host gives the same result.
        return null;
    }

    @Override
    public FundVO getFund(TraderVO traderVO, String url) {
        return null;
    }
}
