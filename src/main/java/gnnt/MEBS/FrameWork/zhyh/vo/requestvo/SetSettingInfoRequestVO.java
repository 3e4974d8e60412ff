/*
 * Saves one setting as a KEY/VALUE pair under protocol "scgxhxx", sent together with the pins
 * code, session, member number and MKH. The session and member IDs are converted to text, and the
 * rest are stored as passed. The reply is parsed into a new SetSettingInfoResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.SetSettingInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 设置设置信息
 * */
public class SetSettingInfoRequestVO extends ReqVO {

	private String SFSBM, SESSIONID, HYBH, MKH, KEY, VALUE;

	@Override
	protected void setProtocolName() {
		this.protocolName = "scgxhxx";
	}

	@Override
	public RepVO getRepVO() {
		return new SetSettingInfoResponseVO();
	}

	public String getPinsCode() {
		return SFSBM;
	}

	public void setPinsCode(String pinscode) {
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

	public void setMemberID(int memberID) {
		this.HYBH = String.valueOf(memberID);
	}

	public String getModeID() {
		return MKH;
	}

	/**
	 * The value passed to setModeID is stored in MKH unchanged.
	 */
	public void setModeID(String modeID) {
		this.MKH = modeID;
	}

	public String getKey() {
		return KEY;
	}

	public void setKey(String key) {
		this.KEY = key;
	}

	public String getValue() {
		return VALUE;
	}

	public void setValue(String value) {
		this.VALUE = value;
	}

}
