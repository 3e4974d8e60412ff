/*
 * Asks under protocol "cxyhgzhy" for the members the user follows, carrying a pins code and a
 * session ID. The reply is read into a new QueryFollowMemberResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryFollowMemberResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 查询关注会员
 * 
 */
public class QueryFollowMemberRequestVO extends ReqVO {

    /** 平信码 */
    private String
    SFSBM,
    /** 用户登录凭证 */
    SESSIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "cxyhgzhy";
    }

    @Override
    public RepVO getRepVO() {
        return new QueryFollowMemberResponseVO();
    }

    public String getPinsCode() {
        return SFSBM;
    }

    public void setPinsCode(String pinsCode) {
        this.SFSBM = pinsCode;
    }

    public String getSessionID() {
        return SESSIONID;
    }

    /**
     * The long session is saved as text, so 88 becomes "88", and getSessionID hands back that
     * String.
     */
    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }
}
