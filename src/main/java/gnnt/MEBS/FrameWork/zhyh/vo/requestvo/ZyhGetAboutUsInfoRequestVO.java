/*
 * Carries a "getaboutusinfo" request made of a pins code, a market number and a session number. It
 * creates a new ZyhGetAboutUsInfoResponseVO for each reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetAboutUsInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 类描述:关于我们
 */
public class ZyhGetAboutUsInfoRequestVO extends ReqVO {

	//拼图密码
	private String PINSCODE;
	//市场号
	private String MARKETID;
	//会话号
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		this.protocolName = "getaboutusinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetAboutUsInfoResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Keeps the numeric market number as text, so getMarketID returns "5" after setMarketID(5).
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public String getSessionID() {
		return SESSIONID;
	}

	/**
	 * This primitive form cannot receive null, unlike the Long-based session setters; the getter
	 * returns the stored string.
	 */
	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}


	
	
}
