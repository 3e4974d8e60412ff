/*
 * Request for the issue_temp_oraryor_ration protocol holding user, session, commodity ID COI,
 * create time CT and RI, all as strings; the reply is a ConfirmAssignRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ConfirmAssignRepVO;

public class ConfirmAssignReqVO extends ReqVO {
    private String SI;
    private String U;
    private String COI;
    private String CT;
    private String RI;

    @Override
    protected void setProtocolName() {
        protocolName = "issue_temp_oraryor_ration";
    }

    @Override
    public RepVO getRepVO() {
        return new ConfirmAssignRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(String SESSION_ID) {
        // The session arrives here already as text and is stored unchanged, unlike the setters in
        // this package that take a long.
        this.SI = SESSION_ID;
    }

    public void setCommodity(String commodityID) {
        this.COI = commodityID;
    }

    public void setCreateTime(String createTime) {
        this.CT = createTime;
    }

    public void setRI(String rI) {
        this.RI = rI;
    }
}
