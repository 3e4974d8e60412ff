/*
 * Satisfies the M6 issue contract with no effect and carries the ITraderManagerEmpty marker.
 * Unlike the M3 placeholders, its init returns a boolean. The class holds no fields, so no call
 * depends on another having run first.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * Placeholder for the M6 issue interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class IssueM6EmptyImplement implements I_M6IssueTrade,ITraderManagerEmpty{

    /**
     * Returns false for every input, and the issue URLs are never read.
     */
    @Override
    public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface frameworkInterface) {
        return false;
    }

    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String sessionID, I_FrameworkInterface frameworkInterface) {
        // The session ID and the framework are unused.
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(E_M6IssueFunctionKey functionKey, IssueTradeVO tradeVO) {
        // Any function key, including null, leads to null.
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO) {
        return null;
    }

    /**
     * There is no state to refresh, so this returns at once.
     */
    @Override
    public void tradeDataChange(String traderId) {
    }
}
