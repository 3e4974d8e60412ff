/*
 * Submits a score for a member under protocol "hypf" along with the pins code and the session, and
 * returns a new ScoreResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ScoreResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 会员评分
 * 
 * 
 */
public class ScoreRequestVO extends ReqVO {
	private String SFSBM, SESSIONID, HYBH, FS;

	@Override
	protected void setProtocolName() {
		this.protocolName = "hypf";
	}

	@Override
	public RepVO getRepVO() {
		return new ScoreResponseVO();
	}

	public void setPinsCode(String pinscode) {
		this.SFSBM = pinscode;
	}

	public String getPinsCode() {
		return SFSBM;
	}

	public void setSession(long session) {
		this.SESSIONID = String.valueOf(session);
	}

	public String getSession() {
		return SESSIONID;
	}

	public String getMemberID() {
		return HYBH;
	}

	public void setMemberID(int memberID) {
		this.HYBH = String.valueOf(memberID);
	}

	public String getScore() {
		return FS;
	}

	/**
	 * The score, member ID and session arrive as numbers but are kept as text, so setScore(5)
	 * stores "5" and getScore returns "5".
	 */
	public void setScore(int score) {
		this.FS = String.valueOf(score);
	}

}
