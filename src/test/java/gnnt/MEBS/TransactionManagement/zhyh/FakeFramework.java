/*
 * Answers the trade module's calls to its host framework with fixed values. Only
 * getTradeManagementInterfaceDao returns a working object, the TradeManagementInterface singleton;
 * the other lookups return null or false, and the navigation methods do nothing. Two public
 * counters record the calls the tests check: tradeTabSelected counts setTradeTrue and
 * memberViewOpened counts getMemberView. Each test makes its own instance, so both counters start
 * at zero.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FundSystemInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_LYJTradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_News_NoticeInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_PredictHouse;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_RoadShowInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.AddressInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;

import java.util.ArrayList;
import java.util.List;

/** The host framework as the trade module sees it in tests. */
public class FakeFramework implements I_FrameworkInterface {
    /**
     * Raised by setTradeTrue. TradeManagementInterfaceTest expects it to rise by one for each path
     * that switches to the trade tab, for example 1, 2 and 3 across the quote, quick-trade and
     * web-jump steps.
     */
    public int tradeTabSelected;
    /**
     * Raised by getMemberView, which also reports success by returning true.
     */
    public int memberViewOpened;

    @Override public I_RoadShowInterface getRoadShowInterface() { return null; }
    @Override public I_News_NoticeInterface getNewsNoticeInterfaceDao() { return null; }
    @Override public I_QuotationInterface getQuotationInterfaceDao() { return null; }
    /**
     * Returns the same singleton the tests drive, so the module's calls back through the framework
     * reach the state under test.
     */
    @Override public I_TradeManagementInterface getTradeManagementInterfaceDao() { return TradeManagementInterface.getInstance(); }
    @Override public I_LYJTradeManagementInterface getLYJTradeManagementInterfaceDao() { return null; }
    @Override public I_PredictHouse getIPredictHouse() { return null; }
    @Override public I_FundSystemInterface getIFundSystemInterface() { return null; }
    @Override public boolean getMemberView(Context context) { memberViewOpened++; return true; }
    @Override public ArrayList<TradeManagerVO.IMemberInfo> getMyMemberInfo() { return null; }
    @Override public ArrayList<TradeManagerVO.IMarketInfo> getZongDouMarketList(Context context) { return null; }
    @Override public String getQRAddress() { return null; }
    @Override public String getF10Url() { return null; }
    @Override public String getSecret() { return null; }
    @Override public void destroy() { }
    @Override public void gotoLyjLogin(Context context) { }
    @Override public boolean gotoTradeViewByTradeVO(TradeVO commodityVO) { return false; }
    @Override public boolean gotoIssueViewByIssueVO(IssueSubscribeVO issueVO) { return false; }
    /**
     * Both icons of the logo are the platform's info drawable, which is enough for the module to
     * build notifications in tests.
     */
    @Override public NotificationLogoVO tradeSysNotificationLogo() {
        return new NotificationLogoVO(android.R.drawable.ic_dialog_info, android.R.drawable.ic_dialog_info);
    }
    @Override public TradeKeyBoard getTradeKeyboard() { return null; }
    @Override public void setTradeTrue() { tradeTabSelected++; }
    @Override public List<AddressInfoVO> queryAddressList() { return null; }
    @Override public boolean gotoAddMember(Activity activity) { return false; }
    @Override public void openWebPage(Context con, String addIntent, String type) { }
    @Override public void jumpWebShop(Context context, String addr) { }
    @Override public Fragment gotoWebShop(String url) { return null; }
    @Override public Intent startUpAddressMgr(Context con, int requestCode, AddressInfoVO addressInfoVO) { return null; }
}
