/*
 * Delivery application request for the issue_delivery_apply protocol: every field is text set
 * through its own setter, covering commodity, warehouse, quantity, date, phone code, delivery
 * type, the pickup person and mobile, and an address split into province, city, district and
 * street. getRepVO gives a DeliveryApplyRepVO for the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryApplyRepVO;

public class DeliveryApplyReqVO extends ReqVO {
    private String SI;
    private String U;
    private String COI; //品种ID
    /**
     * Warehouse id, set by setWarehouseID.
     */
    private String WI;
    private String DQ; //提货数量
    private String DD; //提货日期
    private String V; //手机验证码
    private String DT; //提货方式
    private String DP; //提货人
    private String DM; //提货人手机号
    private String P; //省
    private String CT; //市
    private String CTY; //区
    private String ADR; //地址

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_delivery_apply";
    }

    @Override
    public RepVO getRepVO() {
        return new DeliveryApplyRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(long SESSION_ID) {
        // The long session id becomes decimal text.
        SI = String.valueOf(SESSION_ID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setWarehouseID(String warehouseID) {
        this.WI = warehouseID;
    }

    public void setDeliveryQuantity(String deliveryQuantity) {
        // Quantity is taken as text as given; no check is made here.
        this.DQ = deliveryQuantity;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.DD = deliveryDate;
    }

    public void setVerificationCode(String verificationCode) {
        this.V = verificationCode;
    }

    public void setDeliveryType(String deliveryType) {
        this.DT = deliveryType;
    }

    public void setDeliverPerson(String deliverPerson) {
        this.DP = deliverPerson;
    }

    public void setDeliverMobile(String deliverMobile) {
        this.DM = deliverMobile;
    }

    public void setProvince(String province) {
        // The address is kept in four separate parts, P, CT, CTY and ADR, each with its own
        // setter.
        this.P = province;
    }

    public void setCity(String city) {
        this.CT = city;
    }

    public void setArea(String area) {
        this.CTY = area;
    }

    public void setAddress(String address) {
        this.ADR = address;
    }
}
