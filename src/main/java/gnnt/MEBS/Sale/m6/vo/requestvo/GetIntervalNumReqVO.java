/*
 * Request for the number ranges still open at a warehouse for one delivery application. Besides
 * user and session, it carries the application number DAI and the warehouse number WHI. The reply
 * parses into GetIntervalNumRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.GetIntervalNumRepVO;

/**
 * 查询交收申请所在仓库还可选的号段
 */
public class GetIntervalNumReqVO extends ReqVO {
    private String SI;
    private String U;
    private String DAI; //提货申请编号
    private String WHI; //仓库编号

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.issueget_interval_num;
    }

    @Override
    public RepVO getRepVO() {
        return new GetIntervalNumRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The session ID is turned into decimal text, as in the other request classes.
        this.SI = String.valueOf(sessionID);
    }

    public void setDeliveryApplyID(String deliveryApplyID) {
        this.DAI = deliveryApplyID;
    }

    public void setWarehouseID(String warehouseID) {
        this.WHI = warehouseID;
    }
}
