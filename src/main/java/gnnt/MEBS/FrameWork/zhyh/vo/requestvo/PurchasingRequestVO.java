/*
 * Sends the "zzsgsp" purchase request with a pins code and a session ID, and hands back a fresh
 * PurchasingResponseVO to receive the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.PurchasingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 报名
 */
public class PurchasingRequestVO extends  ReqVO{
    private String SFSBM,SESSIONID;

    @Override
    protected void setProtocolName() {
        this.protocolName = "zzsgsp";
    }

    @Override
    public RepVO getRepVO() {
        return new PurchasingResponseVO();
    }

    public String getPinsCode() {
        return SFSBM;
    }

    public void setPinsCode(String pinsCode) {
        this.SFSBM = pinsCode;
    }

    /**
     * The session is kept as text and is converted back through StrConvertTool on every read.
     */
    public long getSessionID() {
        return StrConvertTool.strToLong(SESSIONID);
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

}
