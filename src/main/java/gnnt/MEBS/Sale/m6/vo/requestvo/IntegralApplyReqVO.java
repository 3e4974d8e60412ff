/*
 * Request for the issue_integral_apply protocol: holds user, session, commodity, warehouse,
 * quantity, consignee name and phone, a pickup address and a province, city and district, all as
 * text; getRepVO supplies an IntegralApplyRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IntegralApplyRepVO;

public class IntegralApplyReqVO extends ReqVO {
    private String SI;
    private String U;
    private String COI;//品种ID
    /**
     * Warehouse id, set by setWarehouseID.
     */
    private String WHI;
    private String DQ; //提货数量
    private String RN; //收货人（提货人）
    private String RAD; //提货地
    private String P; //省
    private String CT; //市
    private String CTY; //区
    private String RM; //收货人手机号
    private String IAT;
    private String TP;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_integral_apply";
    }

    @Override
    public RepVO getRepVO() {
        return new IntegralApplyRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(long SESSION_ID) {
        // The long session id becomes decimal text.
        this.SI = String.valueOf(SESSION_ID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setWarehouseID(String warehouseID) {
        this.WHI = warehouseID;
    }

    public void setDeliveryQuantity(String deliveryQuantity) {
        this.DQ = deliveryQuantity;
    }

    public void setConsignee(String consignee) {
        this.RN = consignee;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        // The full address goes in RAD, while its region parts go in P, CT and CTY through their
        // own setters.
        this.RAD = consigneeAddress;
    }

    public void setProvince(String province) {
        this.P = province;
    }

    public void setCity(String city) {
        this.CT = city;
    }

    public void setArea(String area) {
        this.CTY = area;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.RM = consigneePhone;
    }

}
