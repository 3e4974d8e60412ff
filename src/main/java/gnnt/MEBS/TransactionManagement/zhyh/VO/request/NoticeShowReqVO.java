/*
 * Holds the body of a "notice_show" request carrying only the user and session ids. The reply is
 * parsed as a NoticeShowRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.NoticeShowRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class NoticeShowReqVO extends ReqVO {
    private String U;
    private String SI;

    @Override
    protected void setProtocolName() {
        protocolName = "notice_show";
    }
    @Override
    public RepVO getRepVO() {
        return new NoticeShowRepVO();
    }

    public  String getUserID()
    {
        return this.U;
    }

    public  void setUserID(String userId)
    {
        this.U = userId;
    }

    /**
     * The session id is stored as the string passed to setSessionID, and this getter parses it to
     * a long with StrConvertTool.
     */
    public  long getSessionID()
    {
        return StrConvertTool.strToLong(this.SI);
    }

    public  void setSessionID(String sessionId)
    {
        this.SI = sessionId;
    }

}
