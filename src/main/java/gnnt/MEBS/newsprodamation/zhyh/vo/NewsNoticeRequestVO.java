/*
 * Holds the parameters of the news list request as strings. The numeric setters store the decimal
 * text of their argument, so setLastNewsID(0) leaves ID as "0" and setCount(20) leaves SL as "20".
 * getRepVO pairs the request with a new NewsNoticeResponseVO.
 */
package gnnt.MEBS.newsprodamation.zhyh.vo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * Request for protocol "xwgg" (资讯公告列表) on the news front machine: LX is the list type, SCID the
 * markets (comma separated, empty for all), ID the last news of the previous page (0 for the
 * newest) and SL the count.
 */
public class NewsNoticeRequestVO extends ReqVO {

	/**
	 * All fields stay null until their setter runs; no default is filled in for a missing user,
	 * session, type, market list, last ID or count.
	 */
	private String USERID;
	private String SESSIONID;
	private String PINSCODE;
	private String LX;
	private String SCID;
	private String ID;
	private String SL;

	@Override
	protected void setProtocolName() {
		this.protocolName = "xwgg";
	}

	@Override
	public RepVO getRepVO() {
		return new NewsNoticeResponseVO();
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setType(int type) {
		this.LX = String.valueOf(type);
	}

	public void setMarketIDs(String marketIDs) {
		this.SCID = marketIDs;
	}

	public void setLastNewsID(long newsID) {
		this.ID = String.valueOf(newsID);
	}

	public void setCount(int count) {
		this.SL = String.valueOf(count);
	}
}
