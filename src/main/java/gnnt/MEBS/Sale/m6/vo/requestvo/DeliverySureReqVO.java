/*
 * Request to confirm one delivery application by its number DAI, sent with user and session. The
 * reply parses into DeliverySureRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliverySureRepVO;

/**
 * 交收确认
 */
public class DeliverySureReqVO extends ReqVO {
    private String SI;
    private String U;
    private String DAI; //提货申请编号

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.issue_delivery_sure;
    }

    @Override
    public RepVO getRepVO() {
        return new DeliverySureRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // Stored as decimal text, so 42 becomes "42".
        this.SI = String.valueOf(sessionID);
    }

    public void setDeliveryApplyID(String deliveryApplyID) {
        this.DAI = deliveryApplyID;
    }
}
