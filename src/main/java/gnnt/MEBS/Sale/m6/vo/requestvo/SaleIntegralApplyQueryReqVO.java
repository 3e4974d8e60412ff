/*
 * Request object for the sale_integral_apply_query protocol, named by a literal, holding user,
 * session, time range, paging and sort values. The session id is a long stored as its decimal
 * string. Page number, page count, sort field and direction are stored exactly as passed.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleIntegralApplyQueryRepVO;

public class SaleIntegralApplyQueryReqVO extends ReqVO{
	 private String SI;
	 private String U;
	 private String ST;
	 private String ET;
	 private String PN;
	 private String PS;
	 private String SF;
	 private String ISD;
	@Override
	protected void setProtocolName() {
		 this.protocolName = "sale_integral_apply_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SaleIntegralApplyQueryRepVO();
	} 
	 
	 public void setUserID(String userId){
			this.U = userId;
		}
		public void setSessionID(long sessionId){
			this.SI = String.valueOf(sessionId);
		}
		public void setStartTime(String startTime){
			this.ST = startTime;
		}
		public void setEndTime(String  endTime){
			this.ET = endTime;
		}
		public void setPageNo(String pageNo){
			this.PN = pageNo;
		}
		/**
		 * The page count goes into PS, the field other request classes fill through setPageSize.
		 */
		public void setPageCount(String pageCount){
			this.PS = pageCount;
		}
		public void setSort(String sort)
		{
			this.SF = sort;
		}
		public void setIsUpDown(String isUpDown)
		{
			this.ISD = isUpDown;
		}
}
