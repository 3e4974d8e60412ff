/*
 * Requests a member's overall score under protocol "cxhyzhpf" using a pins code and a session ID,
 * and returns a new QueryScoreResponseVO for the result.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryScoreResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 查询会员综合评分
 * 
 * 
 */
public class QueryScoreRequestVO extends ReqVO {

    private String SFSBM;
    private String SESSIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "cxhyzhpf";
    }

    @Override
    public RepVO getRepVO() {
        return new QueryScoreResponseVO();

    }

    public String getPinsCode() {
        return SFSBM;
    }

    public void setPinsCode(String pinsCode) {
        this.SFSBM = pinsCode;
    }

    /**
     * Takes a boxed Long and calls toString on it, so a null argument throws NullPointerException
     * rather than storing null.
     */
    public void setSessionID(Long sessionID) {
        this.SESSIONID = sessionID.toString();
    }

    public Long getSessionID() {
        return StrConvertTool.strToLong(SESSIONID);
    }
}
