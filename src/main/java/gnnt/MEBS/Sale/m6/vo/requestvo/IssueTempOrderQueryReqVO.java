/*
 * Request object for the issue_temp_oraryor_ration_query protocol, holding a user id, a session id
 * converted from long, and a fixed COI value.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueTempOrderQueryRepVO;

public class IssueTempOrderQueryReqVO extends ReqVO{
	
	 
	 /**
	  * No method of this class reassigns this field, so every instance keeps "0".
	  */
	 private String COI="0";
	 private String SI;
	 private String U;
	
	 @Override
		protected void setProtocolName() {
			this.protocolName = ProtocolName.issue_temp_oraryor_ration_query;
		}
	 @Override
	 public RepVO getRepVO() {
			return new IssueTempOrderQueryRepVO();  
		}
	 public void setUserID(String userID) {
			this.U = userID;
		} 
	 public void setSessionID(long sessionID) {
			this.SI = String.valueOf(sessionID);
	}
}
