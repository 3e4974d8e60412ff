/*
 * Holds the body of a "notice_detail" request that names a notice by its id together with the user
 * and session ids. The reply is parsed as a NoticeReadRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.NoticeReadRepVO;

public class NoticeReadReqVO extends ReqVO {
    private String U;
    private String SI;
    private String NI;


    @Override
    protected void setProtocolName() {
        protocolName = "notice_detail";
    }

    @Override
    public RepVO getRepVO() {
        return new NoticeReadRepVO();
    }

    public  void setUserID(String userId)
    {
        this.U = userId;
    }

    /**
     * The session id is stored as given, without the long conversion the other request types use.
     */
    public  void setSessionID(String sessionId)
    {
        this.SI = sessionId;
    }

    public void setNoticeID(String noticeID) {
        this.NI = noticeID;
    }
}
