/*
 * Sends the "jjsgsp" pre-registration request with a pins code and a session ID, and gives a new
 * WillPurchaseResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.WillPurchaseResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 预报名
 */
public class WillPurchaseRequestVO extends ReqVO{
    private String SFSBM,SESSIONID;

    @Override
    protected void setProtocolName() {
        this.protocolName = "jjsgsp";
    }

    @Override
    public RepVO getRepVO() {
        return new WillPurchaseResponseVO();
    }

    public String getPinsCode() {
        return SFSBM;
    }

    public void setPinsCode(String pinsCode) {
        this.SFSBM = pinsCode;
    }

    /**
     * The session is held as the text written by setSessionID and is converted back with
     * StrConvertTool each time it is read.
     */
    public long getSessionID() {
        return StrConvertTool.strToLong(SESSIONID);
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

}
