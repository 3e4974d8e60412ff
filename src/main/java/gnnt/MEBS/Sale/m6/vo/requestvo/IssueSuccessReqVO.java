/*
 * Request object for the sale_ration_report_query protocol. Callers fill in session, user, date
 * range, sort field, direction and paging through the setters. getRepVO returns a new
 * IssueSuccessRepVO as the matching response type. Page number and size arrive as ints and are
 * stored as decimal strings.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueSuccessRepVO;

public class IssueSuccessReqVO extends ReqVO {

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
		this.protocolName = ProtocolName.sale_ration_report_query;
	}
	@Override
	public RepVO getRepVO() {
		return new IssueSuccessRepVO();
	}
	public void setUserID(String userId){
		this.U = userId;
	}
	public void setSessionID(String sessionId){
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
	 * String.valueOf turns 2 into "2". Zero or negative numbers are stored as given, since no
	 * range check is made.
	 */
	public void setPageNO(int pageNO){
		this.PN = String.valueOf(pageNO);
	}
	public void setPageSize(int pageSize){
		this.PS = String.valueOf(pageSize);
	}
}
