/*
 * Hands out one manager per M3 trade mode; all seven are empty implementations that also carry the
 * ITraderManagerEmpty marker. The managers live in static final fields built when the class loads.
 * Any number of new TradeModeManagerM3() wrappers therefore return the same objects and hold no
 * state of their own.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.DirectSellM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.FundsM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.IssueM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.QuoteM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.SaleM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.TiaoQiM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.TimebargainM3EmptyImplement;

/**
 * M3交易模式的管理类：每个交易模式一个。本程序不包含M3的交易模式，全部为空实现。
 * 管理类为静态实例，每次new本类取到的是同一个管理类
 */
public class TradeModeManagerM3 {
    /**
     * Static final, so it is created once per process and shared by all callers. Swapping in a
     * real module means changing only this initialiser while keeping the interface type.
     */
    private static final I_SaleTrade saleManager = new SaleM3EmptyImplement();
    private static final I_IssueTrade issueManager = new IssueM3EmptyImplement();
    private static final I_QuoteTrade quoteManager = new QuoteM3EmptyImplement();
    private static final I_DirectSellTrade directSellManager = new DirectSellM3EmptyImplement();
    private static final I_TimebargainTrade timebargainManager = new TimebargainM3EmptyImplement();
    private static final I_TiaoQiTrade tiaoQiManager = new TiaoQiM3EmptyImplement();
    private static final I_FundsManagement fundsManagement = new FundsM3EmptyImplement();

    /** 销售（直供） */
    public I_SaleTrade saleManager() {
        // Returns the shared instance, never a new one, so callers may compare or cache it.
        return saleManager;
    }

    /** 发行（投资品） */
    public I_IssueTrade issueManager() {
        return issueManager;
    }

    /** 报价 */
    public I_QuoteTrade quoteManager() {
        return quoteManager;
    }

    /** 直销（购销） */
    public I_DirectSellTrade directSellManager() {
        return directSellManager;
    }

    /** 定价（订单） */
    public I_TimebargainTrade timebargainManager() {
        return timebargainManager;
    }

    /** 调期 */
    public I_TiaoQiTrade tiaoQiManager() {
        return tiaoQiManager;
    }

    /** 交收管理（银行资金） */
    public I_FundsManagement fundsManagement() {
        return fundsManagement;
    }
}
