/*
 * Sends issue-trading calls to either the M3 or the M6 trade-mode manager, depending on a mode
 * fixed at construction. Each method builds a fresh TradeModeManagerM3 or TradeModeManagerM6 and
 * delegates to its issueManager(). The object's only state is the mode field. For M6, init turns
 * the host into three service URLs and ignores the session ID, while M3 receives the session ID
 * and ignores the host. getFund and isBillManagementWebURL have no M6 branch body, and every
 * method falls back to null or false when the mode matches neither branch.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

public class IssueHarmonize {
    /**
     * Set once by a constructor and read by every method; if it is null or any value other than
     * Trade_M3 or Trade_M6, every method reaches its default return.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * 初始化，系统运行时默认是否为m6模式
     *
     * @param is_M6 是否为m6模式
     */
    public IssueHarmonize(boolean is_M6) {
        // A boolean always yields one of the two handled modes, so this constructor never leaves
        // the field unmatched.
        if (is_M6) {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        } else {
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**
     * Stores the value unchecked; passing null makes init do nothing and the other methods return
     * null or false.
     */
    public IssueHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    /**
     * 交易前初始化
     * 包括获取部分url地址
     */
    public void init(TraderVO traderVO, String sessionID, String host, I_FrameworkInterface i_frameworkInterface) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // The M3 manager takes the session ID directly, and the host argument is not used on
            // this path.
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            tradeModeManagerM3.issueManager().init(traderVO, sessionID, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            // Each URL is the host with a fixed path appended, e.g. host H gives H +
            // "/issue-frontend-delivery/mobileHttpServlet"; a host ending in "/" therefore
            // produces a double slash. The sessionID argument is not used on this path.
            IssueURLVO urlvo = new IssueURLVO();
            urlvo.setDeliveryURL(host + "/issue-frontend-delivery/mobileHttpServlet");
            urlvo.setSubscribeURL(host + "/issue-frontend-subscribe/mobileHttpServlet");
            urlvo.setTradeURL(host + "/issue-frontend-trade/mobileHttpServlet");
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            tradeModeManagerM6.issueManager().init(traderVO, urlvo, i_frameworkInterface);
        }

    }

    public FundVO getFund(TraderVO traderVO, String sessionID) {
        // Only the M3 branch assigns a result; in M6 mode this initial null is what gets returned.
        FundVO fundVO = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.issueManager().getFund(traderVO, sessionID);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {

        }
        return fundVO;
    }



    /**
     * 跳转到当前行情（或商品）行情下快捷交易页面
     *
     * @param tradeVO,交易页面展示商品的相关数据
     * @param sessionID，用于交易时发送报文使用
     * @param i_frameworkInterface，如果快捷交易中处理一些业务是需要使用框架中的相关功能，可以通过这个接口实现
     */
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String sessionID, I_FrameworkInterface i_frameworkInterface) {
        // Both modes receive the same three arguments unchanged; only the manager that handles
        // them differs.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.issueManager().getQuickTradeViewByTradeVO(tradeVO, sessionID, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            return tradeModeManagerM6.issueManager().getQuickTradeViewByTradeVO(tradeVO, sessionID, i_frameworkInterface);
        }
        return null;
    }


    /**
     * 点击行情中商品跳转到具体交易的页面结果
     */
    public Fragment gotoTradeViewByTradeVO(E_BuyOrSell buyOrSell, IssueTradeVO tradeVO) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 managerM3 = new TradeModeManagerM3();
            E_IssueFunctionKey key;
            // Translates the shared buy/sell enum into the M3 key type; any value other than
            // Trade_Sell, including null, becomes Trade_Buy.
            if (buyOrSell == E_BuyOrSell.Trade_Sell) {
                key = E_IssueFunctionKey.Trade_Sell;
            } else {
                key = E_IssueFunctionKey.Trade_Buy;
            }
            return managerM3.issueManager().gotoTradeViewByTradeVO(key, tradeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TradeModeManagerM6 managerM6 = new TradeModeManagerM6();
            E_M6IssueFunctionKey key;
            // The same mapping into the M6 key enum, with the same fallback to Trade_Buy for
            // anything that is not Trade_Sell.
            if (buyOrSell == E_BuyOrSell.Trade_Sell) {
                key = E_M6IssueFunctionKey.Trade_Sell;
            } else {
                key = E_M6IssueFunctionKey.Trade_Buy;
            }
            return managerM6.issueManager().gotoTradeViewByTradeVO(key, tradeVO);
        }
        return null;
    }


    /**
     * 跳转到认购行情（或商品）交易页面
     */
    public Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO subscribeVO) {

        // The subscribe VO is passed through untouched to whichever manager the mode selects.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.issueManager().gotoIssueSubscribeViewByTradeVO(subscribeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            return tradeModeManagerM6.issueManager().gotoIssueSubscribeViewByTradeVO(subscribeVO);
        }
        return null;
    }

    /**
     * 判断跳转路由是否是本地任务管理仓单仓单链接
     * M6模式下始终返回false
     */
    public boolean isBillManagementWebURL(TraderVO traderVO, String sessionID) {
        // Only the M3 manager is consulted; with the M6 mode the empty branch falls through to the
        // false below.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            return tradeModeManagerM3.issueManager().isBillManagementWebURL(traderVO, sessionID);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
        }
        return false;
    }
}
