/*
 * Request for the issue_exitwhite_apply protocol: holds user, session, commodity ID, the
 * delivering person and mobile, and a province, city, district and street address, all as strings
 * set one by one; the reply is an ExitSaleApplyRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleApplyRepVO;

public class ExitSaleApplyReqVO extends ReqVO {
    private String SI;
    private String U;
    private String COI;//品种ID
    private String DP; //送货人
    private String DM; //送货人手机号
    private String P; //省
    private String CT; //市
    private String CTY; //区
    private String ADR; //地址

    @Override
    protected void setProtocolName() {
        protocolName = "issue_exitwhite_apply";
    }

    @Override
    public RepVO getRepVO() {
        return new ExitSaleApplyRepVO();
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

    public void setDeliverPerson(String deliverPerson) {
        this.DP = deliverPerson;
    }

    public void setDeliverMobile(String deliverMobile) {
        this.DM = deliverMobile;
    }

    public void setProvince(String province) {
        // The address parts P, CT, CTY and ADR are set separately, mirroring the delivery
        // application request.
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
