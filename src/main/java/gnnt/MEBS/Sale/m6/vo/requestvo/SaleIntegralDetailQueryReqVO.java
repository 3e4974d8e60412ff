/*
 * Request object for the sale_integral_details_query protocol, named by a literal. It has the same
 * fields as the integral apply query plus BS, which is filled by setBuySell. Only the session id
 * is converted, from long to its decimal string; every other value is stored as passed.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleIntegralDetailQueryRepVO;

public class SaleIntegralDetailQueryReqVO extends ReqVO{
	 private String SI;
	 private String U;
	 private String ST;
	 private String ET;
	 private String PN;
	 private String PS;
	 private String SF;
	 private String ISD;
	 private String BS;
	@Override
	protected void setProtocolName() {
		 this.protocolName = "sale_integral_details_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SaleIntegralDetailQueryRepVO();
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
		public void setPageCount(String pageCount){
			this.PS = pageCount;
		}
		/**
		 * setSortF and setPageCount fill SF and PS, the fields that sibling classes set through
		 * setSortField and setPageSize.
		 */
		public void setSortF(String sortField)
		{
			this.SF = sortField;
		}
		public void setIsUpDown(String isUpDown)
		{
			this.ISD = isUpDown;
		}
		public void setBuySell(String buySell)
		{
			this.BS = buySell;
		}
}
