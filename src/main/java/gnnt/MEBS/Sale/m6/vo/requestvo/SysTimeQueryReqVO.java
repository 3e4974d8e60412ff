/*
 * Polls server time and system status via ProtocolName.systime_query. It sends only user and
 * session, and creates a SysTimeQueryRepVO to hold the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysTimeQueryRepVO;

/**
 * 系统时间及状态查询
 */
public class SysTimeQueryReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.systime_query;
    }

    @Override
    public RepVO getRepVO() {
        return new SysTimeQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The session ID is stored as decimal text, like every other field here.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
