/*
 * Submits the chosen starting number for a delivery application under ProtocolName.submit_num,
 * with SubmitNumRepVO for the result. Only the start is sent, because the server derives the rest
 * of the run from the delivery quantity.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SubmitNumRepVO;

/**
 * 提交选号：从起始号码起连续选取与提货数量相同个数的号码
 */
public class SubmitNumReqVO extends ReqVO {
    private String SI;
    private String U;
    private String DAI; //提货申请编号
    private String SN; //起始号码

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.submit_num;
    }

    @Override
    public RepVO getRepVO() {
        return new SubmitNumRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The application ID is kept as the caller's text and sent unchanged.
     */
    public void setDeliveryApplyID(String deliveryApplyID) {
        this.DAI = deliveryApplyID;
    }

    /**
     * The number is kept as text so zero padding survives; "000101" would lose its leading zeros
     * if it were parsed to a number.
     */
    public void setStartNo(String startNo) {
        this.SN = startNo;
    }
}
