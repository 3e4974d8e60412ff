/*
 * Logs in under protocol "zyhdl" with a pins code, a device number and a member number, and
 * returns a new ZongYiHuiLoginResponseVO to hold the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZongYiHuiLoginResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 登陆
 */
public class ZongYiHuiLoginRequestVO extends ReqVO{

    private String SFSBM,SBH,HYBH;
    @Override
    protected void setProtocolName() {
        this.protocolName = "zyhdl";
    }
    @Override
    public RepVO getRepVO() {
        return new ZongYiHuiLoginResponseVO();
    }

    public String getPinsCode() {
        return SFSBM;
    }
    public void setPinsCode(String pinsCode) {
        this.SFSBM = pinsCode;
    }
    public String getDeviceID() {
        return SBH;
    }
    public void setDeviceID(String deviceID) {
        this.SBH = deviceID;
    }
    public String getMemberID() {
        return HYBH;
    }
    /**
     * The int member ID is stored as text, so setMemberID(7) makes getMemberID return "7".
     */
    public void setMemberID(int memberID) {
        this.HYBH = String.valueOf(memberID);
    }

}
