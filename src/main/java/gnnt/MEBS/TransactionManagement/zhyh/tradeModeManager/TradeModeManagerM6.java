/*
 * Hands out one manager per M6 trade mode from static final fields, so every new
 * TradeModeManagerM6() reaches the same objects. Only sale and funds are real modules.
 * BankInterfaceM6Fragment gets funds for mode "6", and SaleM6Fragment gets sale for mode "10".
 * TradeModeDestroy calls destroy on that same sale instance.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.Sale.m6.SaleM6Manager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.DirectSellM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.IssueM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.QuoteM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.ReactM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TimebargainM6EmptyImplement;
import gnnt.MEBS.bankinterfacem6.zhyh.FundsM6Manager;

/**
 * M6交易模式的管理类：每个交易模式一个。本程序的交易模式为销售（10）和交收管理（6）：
 * 交收管理为银行模块的FundsM6Manager，销售为销售模块的SaleM6Manager；其它交易模式为空实现。
 * 管理类为静态实例，每次new本类取到的是同一个管理类
 */
public class TradeModeManagerM6 {
    /**
     * Built when the class first loads, so the sale module is constructed on first use of any
     * accessor and lives for the process. Its destroy is the only teardown shown.
     */
    private static final I_M6SaleTrade saleManager = new SaleM6Manager();
    private static final I_M6IssueTrade issueManager = new IssueM6EmptyImplement();
    private static final I_M6ReactTrade reactTrade = new ReactM6EmptyImplement();
    private static final I_M6QuoteTrade quoteManager = new QuoteM6EmptyImplement();
    private static final I_M6DirectSellTrade directSellManager = new DirectSellM6EmptyImplement();
    private static final I_M6TimebargainTrade timebargainManager = new TimebargainM6EmptyImplement();
    /**
     * The same funds instance serves every bank panel, so any state it keeps is shared between
     * them.
     */
    private static final I_M6FundsManagement fundsManagement = new FundsM6Manager();

    /** 销售（直供） */
    public I_M6SaleTrade saleManager() {
        return saleManager;
    }

    /** 发行（投资品） */
    public I_M6IssueTrade issueManager() {
        return issueManager;
    }

    /** 反应堆 */
    public I_M6ReactTrade reactTrade() {
        return reactTrade;
    }

    /** 报价 */
    public I_M6QuoteTrade quoteManager() {
        return quoteManager;
    }

    /** 直销（购销） */
    public I_M6DirectSellTrade directSellManager() {
        return directSellManager;
    }

    /** 定价（订单） */
    public I_M6TimebargainTrade timebargainManager() {
        return timebargainManager;
    }

    /** 交收管理（银行资金） */
    public I_M6FundsManagement fundsManagement() {
        return fundsManagement;
    }
}
