/*
 * Sends sale-trading calls to either the M3 or the M6 trade-mode manager through saleManager().
 * The choice depends on a mode fixed at construction, and each call creates a fresh manager. For
 * M6, init builds five service URLs from the host: delivery, subscribe and trade use sale-specific
 * paths, and report and bill are added on top. M3 gets the session ID instead. Unlike the issue
 * counterpart, every query method here has a body for both modes, and only an unmatched mode
 * returns null.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

public class SaleHarmonize {
    /**
     * The only state; read by every method, so a null or unhandled value passed to the enum
     * constructor makes each method a no-op or return null.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public SaleHarmonize(boolean is_M6) {
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * Stored without checks; null leaves every dispatch branch unmatched.
     */
    public SaleHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    /**
     * 交易前初始化
     * 包括获取部分url地址
     */
    public void init(TraderVO traderVO, String sessionID, String host, I_FrameworkInterface i_frameworkInterface) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // The host parameter is unused for M3; only the session ID reaches the manager.
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            tradeModeManagerM3.saleManager().init(traderVO, sessionID, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            // Example: host H gives H + "/sale-frontend-trade/mobileHttpServlet" for trading and H
            // + "/bill-frontend/mobileHttpServlet" for bills. The host is concatenated as is, so
            // it should not end with "/". The session ID is not passed on this path.
            IssueURLVO urlvo = new IssueURLVO();
            urlvo.setDeliveryURL(host + "/sale-frontend-delivery/mobileHttpServlet");
            urlvo.setSubscribeURL(host + "/sale-frontend-subscribe/mobileHttpServlet");
            urlvo.setTradeURL(host + "/sale-frontend-trade/mobileHttpServlet");
            urlvo.setReportURL(host + "/report-frontend/mobileHttpServlet");
            urlvo.setBillURL(host + "/bill-frontend/mobileHttpServlet");
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            tradeModeManagerM6.saleManager().init(traderVO, urlvo, i_frameworkInterface);
        }

    }

    /**
     * 跳转到当前行情（或商品）行情下快捷交易页面
     *
     * @param tradeVO      交易页面展示商品的相关数据
     * @param i_frameworkInterface 如果快捷交易中处理一些业务是需要使用框架中的相关功能，可以通过这个接口实现
     * @return Fragment
     */
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String sessionID, I_FrameworkInterface i_frameworkInterface){
        // Arguments are forwarded unchanged to the selected manager's sale implementation.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.saleManager().getQuickTradeViewByTradeVO(tradeVO, sessionID, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            return tradeModeManagerM6.saleManager().getQuickTradeViewByTradeVO(tradeVO, sessionID, i_frameworkInterface);
        }
        return null;
    }


    /**
     * 点击行情中商品跳转到具体交易的页面结果
     */
    public Fragment gotoTradeViewByTradeVO( IssueTradeVO tradeVO) {
        // Unlike the issue version, no buy/sell direction is taken or mapped; the trade VO alone
        // is handed over.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.saleManager().gotoTradeViewByTradeVO(tradeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            return tradeModeManagerM6.saleManager().gotoTradeViewByTradeVO(tradeVO);
        }
        return null;
    }


    /**
     * 跳转到认购行情（或商品）交易页面
     */
    public Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO subscribeVO) {
        // The subscribe VO goes unchanged to the selected manager.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.saleManager().gotoIssueSubscribeViewByTradeVO(subscribeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            return tradeModeManagerM6.saleManager().gotoIssueSubscribeViewByTradeVO(subscribeVO);
        }
        return null;
    }


    /**
     * 获取当前的销售模式
     **/
    public SaleStyleVO getSaleStyle(String host) {
        // The host string is passed through unchanged in both modes, and the resulting SaleStyleVO
        // is returned as the manager gives it, possibly null.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.saleManager().getSaleStyle(host);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            return tradeModeManagerM6.saleManager().getSaleStyle(host);
        }
        return null;
    }

}
