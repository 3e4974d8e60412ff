/*
 * Contract the framework uses to drive the trade-management module. The module is set up through
 * init or initNoPhone, then asked for pages (quick order, trading, subscription, management home,
 * own funds), to show a re-login dialog, or to act on a web jump. The two TradeVO methods report a
 * required login through the same object's isDJB field.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.WebJumpTradeVO;

/**
 * 交易管理部分的接口
 */
public interface I_TradeManagementInterface {

    void init(I_FrameworkInterface i_FrameworkInterface, TradeManagerVO tradeManagerVO);

    void initNoPhone(I_FrameworkInterface i_FrameworkInterface, NoPhoneTradeManagerVO noPhoneTradeManagerVO);

    /**
     * 获取闪电下单页面
     * @param tradeVo 商品、买卖方向及默认价格
     * @return 下单页面，需要先登录时返回null并置tradeVo.isDJB
     */
    Fragment getQuickTradeViewByTradeVO(TradeVO tradeVo);

    /**
     * Returns a boolean instead of a page, unlike the other goto methods.
     */
    boolean gotoMyFundView(Context context);

    Fragment gotoTradeManagementView();

    /**
     * 进入商品交易页面
     * @param tradeVo 商品及买卖方向
     * @return 交易页面，需要先登录时返回null并置tradeVo.isDJB
     */
    Fragment gotoTradeViewByTradeVO(TradeVO tradeVo);

    /**
     * Unlike the other page getters, this one declares a checked Exception, so callers must catch
     * or rethrow it.
     */
    Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO issueVO) throws Exception;

    void displayReLoginDialog(int loginType, String msg);

    void webJumpToTrade(WebJumpTradeVO webJumpTradeVO);
}
