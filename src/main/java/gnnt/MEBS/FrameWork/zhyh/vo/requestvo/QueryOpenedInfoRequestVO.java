/*
 * Looks up the status of an online account application under protocol "cxysqzxkhxx", sending a
 * pins code, a member number and a session ID. The answer is parsed into a new
 * QueryOpenedInfoResponseVO. The numeric IDs are stored as strings through String.valueOf.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenedInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 查询申请状态信息
 * 
 * 
 */
public class QueryOpenedInfoRequestVO extends ReqVO {

	/** 平信码 */
	private String SFSBM, HYBH;
	/** 用户登录凭证 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		this.protocolName = "cxysqzxkhxx";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryOpenedInfoResponseVO();
	}

	public String getPinscode() {
		return SFSBM;
	}

	public void setPinscode(String pinscode) {
		this.SFSBM = pinscode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	public String getMemberID() {
		return HYBH;
	}

	/**
	 * setMemberID(5) stores "5", and getMemberID returns it as text.
	 */
	public void setMemberID(int memberID) {
		this.HYBH = String.valueOf(memberID);
	}

}
