/*
 * Holds the fields of an online account application sent under protocol "zxkhsh": pins code,
 * session, user name, member, market, WXH, phone and verification code. Each value is held as a
 * String. Session and member IDs arrive as long and are converted with String.valueOf, while the
 * rest are stored as passed. getRepVO pairs the request with a new OnlineOpenApplyResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.OnlineOpenApplyResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 在线开户申请
 * */
public class OnlineOpenApplyRequestVO extends ReqVO{
	private String SFSBM;
	private String YHM,HYBH,SCBH,WXH,SJH,SESSIONID,YZM;
	

	@Override
	protected void setProtocolName() {
		this.protocolName = "zxkhsh";
	}

	@Override
	public RepVO getRepVO() {
		return new OnlineOpenApplyResponseVO();
	}

	public void setPinsCode(String pinscode) {
		this.SFSBM = pinscode;
	}

	public String getPinsCode() {
		return SFSBM;
	}

	public String getSESSIONID() {
		return SESSIONID;
	}

	/**
	 * setSessionID(123456789L) stores "123456789", and getSESSIONID returns that text, not a
	 * number.
	 */
	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	public String getName() {
		return YHM;
	}

	public void setName(String userName) {
		this.YHM = userName;
	}

	public String getMemberId() {
		return HYBH;
	}

	public void setMemberID(long memberID) {
		this.HYBH = String.valueOf(memberID);
	}

	public String getMarketID() {
		return SCBH;
	}

	/**
	 * Unlike the member ID, the market ID is taken as a String and stored unchanged.
	 */
	public void setMarketID(String marketID) {
		this.SCBH = marketID;
	}

	public String getWeixin() {
		return WXH;
	}

	public void setWeixin(String weixin) {
		this.WXH = weixin;
	}

	public String getPhone() {
		return SJH;
	}

	public void setPhone(String phone) {
		this.SJH = phone;
	}

	public String getValidationCode() {
		return YZM;
	}

	public void setValidationCode(String validationCode) {
		this.YZM = validationCode;
	}
	
}
