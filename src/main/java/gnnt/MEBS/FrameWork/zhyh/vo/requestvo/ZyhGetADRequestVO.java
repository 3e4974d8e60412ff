/*
 * Builds a "getad" request with a session number, a query type and a pins code. It pairs the
 * request with a fresh ZyhGetADResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 类描述：查询轮播广告信息
 */
public class ZyhGetADRequestVO extends ReqVO {

	/**
	 * 会话编号
	 */
	private String SESSIONID;
	/**
	 * 查询类型
	 */
	private String TYPE;

	private String PINSCODE;

	@Override
	protected void setProtocolName() {
		this.protocolName = "getad";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetADResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	/**
	 * Takes a primitive long, so null cannot be passed; 987L is stored as "987", and getSessionID
	 * returns that text, not a Long.
	 */
	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	public String getType() {
		return TYPE;
	}

	/**
	 * Stores the type as decimal text, e.g. 1 becomes "1".
	 */
	public void setType(int type) {
		this.TYPE = String.valueOf(type);
	}

}
