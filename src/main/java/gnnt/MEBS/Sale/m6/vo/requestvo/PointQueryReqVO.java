/*
 * Request object for the scorerecord_report_query protocol, named by a literal rather than a
 * ProtocolName constant. Its setters take every value, paging included, as a String and store it
 * unchanged.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PointQueryRepVO;

public class PointQueryReqVO extends ReqVO {
	private String SI;
	private String U;
	private String ST;
	private String ET;
	private String ISD ;
	private String SF;
	private String PN;
	private String PS;
	@Override
	protected void setProtocolName() {
		this.protocolName = "scorerecord_report_query";
	}

	@Override
	public RepVO getRepVO() {
		return new PointQueryRepVO();
	}
	/**
	 * Fixes ISD to "1" at construction; no setter of this class changes ISD or assigns SF.
	 */
	public PointQueryReqVO()
	{
		ISD = "1";
		
	}
	public void setUserID(String userId){
		this.U = userId;
	}
	
	public void setSessionID(String sessionId){
		this.SI = sessionId;
	}
	
	public void setStartTime(String startTime){
		this.ST = startTime;	
	}
	
	public void setEndTime(String endTime){
		this.ET = endTime;	
	}
	public void setPageNO(String pageNo){
		this.PN = pageNo;	
	}
	public void setPageSize(String pageSize){
		this.PS = pageSize;	
	}
}
