/*
 * A do-nothing implementation of the M6 sale trade interface that also carries the
 * ITraderManagerEmpty type: init reports false, every view lookup and getSaleStyle return null,
 * and tradeDataChange and destroy have empty bodies. It keeps no fields, so calls can come in any
 * order and none affects another. Code that receives a Fragment or SaleStyleVO from it gets null
 * and has to check for that before using the result.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

public class SaleM6EmptyImplement implements I_M6SaleTrade,ITraderManagerEmpty{

    /**
     * Returns false for any arguments and stores none of them, so no later call on this object can
     * see the trader, URLs or framework passed here.
     */
    @Override
    public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface i_frameworkInterface) {
        return false;
    }

    @Override
    public Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey e_saleFunctionKey) {
        return null;
    }

    @Override
    public Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey functionKey) {
        return null;
    }

    @Override
    public Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey e_saleFunctionKey) {
        return null;
    }

    @Override
    public Fragment gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey functionKey) {
        return null;
    }

    /**
     * The session ID and framework interface are ignored as well; the result is null whatever is
     * passed.
     */
    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String sessionID, I_FrameworkInterface i_frameworkInterface) {
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO issueTradeVO) {
        return null;
    }

    /**
     * The incoming string is discarded, so data-change notifications sent here have no effect.
     */
    @Override
    public void tradeDataChange(String s) {

    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO mortgageUnitVO) {
        return null;
    }

    @Override
    public Fragment gotoBillManagementWeb() {
        return null;
    }

    @Override
    public Fragment gotoStorePickUpGoodsWeb() {
        return null;
    }

    /**
     * Returns null for any input, including null or an empty string.
     */
    @Override
    public SaleStyleVO getSaleStyle(String s) {
        return null;
    }

    @Override
    public void destroy() {

    }
}
