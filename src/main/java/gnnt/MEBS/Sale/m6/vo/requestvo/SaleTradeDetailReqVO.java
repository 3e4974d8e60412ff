/*
 * Request object for the sale_tradedetail_report_query protocol, with the same fields as
 * IssueSuccessReqVO and SpecialPriceOrderReqVO. It differs in one setter: page size is taken as a
 * String and stored unchanged, while page number still comes in as an int.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleTradeDetailRepVO;

public class SaleTradeDetailReqVO extends ReqVO {

	private String SI;
	private String U;
	private String ST;//开始时间
	private String ET;//结束时间
	private String SF;
	private String ISD;
	private String PN;
	private String PS;
	@Override
	protected void setProtocolName() {
		this.protocolName = ProtocolName.sale_tradedetail_report_query;
	}
	@Override
	public RepVO getRepVO() {
		return new SaleTradeDetailRepVO();
	}
	public void setUserID(String userId){
		this.U = userId;
	}
	public void setSessionID(String  sessionId){
		this.SI = sessionId;
	}
	public void setStartDate(String startDate){
		this.ST = startDate;
	}
	public void setEndDate(String endDate){
		this.ET = endDate;
	}
	
	public void setSortField(String sortField){
		this.SF = sortField;
	}
	public void setIsDesc(String isDesc){
		this.ISD = isDesc;
	}
	/**
	 * For example, setPageNO(1) stores "1"; no range check is made.
	 */
	public void setPageNO(int pageNO){
		this.PN = String.valueOf(pageNO);
	}
	public void setPageSize(String pageSize){
		this.PS = pageSize;
	}
}
