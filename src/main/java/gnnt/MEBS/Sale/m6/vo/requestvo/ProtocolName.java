/*
 * Holds the protocol-name strings that request objects assign to protocolName in their
 * setProtocolName overrides; IssueSuccessReqVO, for example, uses sale_ration_report_query. Each
 * member is a public static final String set from a literal, which makes it a compile-time
 * constant that Java copies into each class reading it, so a changed value reaches those classes
 * only once they are recompiled too. Not every request uses this class: PointQueryReqVO,
 * RecommendfirmQueryReqVO, both SaleIntegral request classes and WithdrawBillApplyReqVO assign
 * literals of their own. Several names differ from their values, such as holdpositionbyprice
 * holding "holddetail_query", so trace a protocol by its value.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

/**
 * 协议类型值
 */
public class ProtocolName {
	/**
	 * order and order_wd are separate values even though one is a prefix of the other.
	 */
	public final static String order = "order";
	public final static String order_wd = "order_wd";
	public final static String order_list_query = "order_list_query";
	public final static String my_order_query = "my_order_query";
	/**
	 * Name and value differ here: tradequery holds "trade_query".
	 */
	public final static String tradequery = "trade_query";
	public final static String my_pending_order_query = "my_pending_order_query";
	public final static String commodity_hisprice_query = "commodity_hisprice_query";
	public final static String commodity_data_query = "commodity_data_query";
	public final static String trade_sum_query = "trade_sum_query";
	/**
	 * holding_query holds "hold_query"; request objects assign the value, not the constant's name.
	 */
	public final static String holding_query = "hold_query";
	/**
	 * RefundQueryReqVO assigns this value as its protocol name.
	 */
	public final static String refund_query = "refund_query";
	/**
	 * issueCommodity holds "issue_commodity_query", so searching for the name alone will not find
	 * the value.
	 */
	public final static String issueCommodity = "issue_commodity_query";
	public final static String sell_commodity_query = "sell_commodity_query";
	public final static String warehouse_query ="warehouse_query";
	public final static String submit_num="submit_num";
	public final static String issue_warehouse_query = "issue_warehouse_query";
	public final static String systime_query = "systime_query";
	public final static String issue_apply = "issue_apply";
	public final static String sysstatus_query = "sysstatus_query";
	public final static String issueget_labelled = "issueget_labelled";
	public final static String issueget_selectnum = "issueget_selectnum";
	public final static String issueget_interval_num = "issueget_interval_num";
	/**
	 * From here on members are declared static final instead of final static; Java gives the two
	 * modifier orders the same meaning.
	 */
	public static final String issue_enable_transfer_query = "issue_enable_transfer_query";
	public static final String issue_transfer_sure = "issue_transfer_sure";
	public static final String issue_transfer_fund_apply = "issue_transfer_fund_apply";
	public static final String issue_transfer_apply = "issue_transfer_apply";
	public static final String issue_transfer_query = "issue_transfer_query";
	public static final String issue_transfer_revoke = "issue_transfer_revoke";
	public static final String issue_delivery_apply = "issue_delivery_apply";
	public static final String issue_delivery_query = "issue_delivery_query";
	public static final String issue_delivery_sure = "issue_delivery_sure";
	public static final String issue_delivery_fund_apply = "issue_delivery_fund_apply";
	public static final String issue_enable_delivery_query = "issue_enable_delivery_query";
	public static final String issue_delivery_revoke = "issue_delivery_revoke";
	/**
	 * IssueSuccessReqVO assigns this value as its protocol name.
	 */
	public static final String sale_ration_report_query = "sale_ration_report_query";
	public static final String sale_holddetail_report_query = "sale_holddetail_report_query";
	/**
	 * SpecialPriceOrderReqVO assigns this value as its protocol name.
	 */
	public static final String sale_kfirmrewardbill_report_query="sale_kfirmrewardbill_report_query";
	public static final String sale_temporaryorration_report_query = "sale_temporaryorration_report_query";
	public static final String toberationed_report_query = "toberationed_report_query";
	/**
	 * SaleTradeDetailReqVO assigns this value as its protocol name.
	 */
	public static final String sale_tradedetail_report_query = "sale_tradedetail_report_query";
	public static final String issue_trustplan_query = "issue_trustplan_query";
	public static final String issue_trust_apply = "issue_trust_apply";
	public static final String trust_commodity_query = "trust_commodity_query";
	public static final String trust_purchase_maxqty_query = "trust_purchase_maxqty_query";
	public static final String trust_purchase = "trust_purchase";
	public static final String trust_deletepurchase = "trust_deletepurchase";
	public static final String trust_purchaseorder_query = "trust_purchaseorder_query";
	public static final String trusttrade_query = "trusttrade_query";
	public static final String issue_purchase_maxqty_query = "issue_purchase_maxqty_query";
	public static final String issue_deletepurchase = "issue_deletepurchase";
	/**
	 * Code that matches this protocol must use this exact spelling. IssueTempOrderQueryReqVO uses
	 * the _query variant further down, not this one.
	 */
	public static final String issue_temp_oraryor_ration = "issue_temp_oraryor_ration";
	public static final String issue_trustapply_revoke = "issue_trustapply_revoke";
	public static final String issue_trust_bill_query = "issue_trust_bill_query";
	public static final String issue_trustapply_query = "issue_trustapply_query";
	public static final String issue_trade_query = "issue_trade_query";
	public static final String commodity_query = "commodity_query";
	/**
	 * IssueTempOrderQueryReqVO assigns this value as its protocol name.
	 */
	public static final String issue_temp_oraryor_ration_query = "issue_temp_oraryor_ration_query";
	public static final String issue_specassign_trade_query = "issue_specassign_trade_query";
	public static final String pendingstyle_query = "pendingstyle_query";
	public static final String issue_specassign_order_query = "issue_specassign_order_query";
	public static final String issue_ratioassign_maxqty_query = "issue_ratioassign_maxqty_query";
	public static final String issue_ratioassign_query = "issue_ratioassign_query";
	public static final String issue_ratioassign_sure = "issue_ratioassign_sure";
	public static final String issue_radiotrade_query = "issue_radiotrade_query";
	/**
	 * SendAuthCodeReqVO assigns this value as its protocol name.
	 */
	public static final String issue_verifycode_apply = "issue_verifycode_apply";
	public static final String issue_apply_query = "issue_apply_query";
	/** 持仓详情查询 */
	public static final String holdpositionbyprice = "holddetail_query";
	/** 查询当前买入或卖出数量 */
	public static final String query_buy_or_sell_quantity = "query_buyorsell_quantity";


	/** 获取账户信息 */
	public static final String firm_info = "firm_info";
	/** 获取交易商账户汇总信息 */
	public static final String firm_sum_info = "firm_sum_info";
	
}
