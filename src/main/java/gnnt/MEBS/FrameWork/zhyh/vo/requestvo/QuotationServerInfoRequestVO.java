/*
 * Requests the quotation server address under protocol "zquotationserverinfo", sending a session
 * ID, a pins code and a type. The type starts out as Config.SCHEME and is replaced only if setType
 * is called. The reply lands in a new QuotationServerInfoResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取行情uri
 * 
 * 
 */

public class QuotationServerInfoRequestVO extends ReqVO {

    private String SESSIONID;
    private String PINSCODE;
    /**
     * The default is read from Config when the object is built, and setType((short) 2) would
     * overwrite it with "2".
     */
    private String TYPE = Config.SCHEME;

    @Override
    protected void setProtocolName() {
        protocolName = "zquotationserverinfo";
    }

    @Override
    public RepVO getRepVO() {
        return new QuotationServerInfoResponseVO();
    }

    public String getPinsCode() {
        return PINSCODE;
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    /**
     * A null Long throws NullPointerException here because toString is called on it.
     */
    public void setSessionID(Long sessionID) {
        this.SESSIONID = sessionID.toString();
    }

    public Long getSessionID() {
        return StrConvertTool.strToLong(SESSIONID);
    }

    public String getType() {
        return TYPE;
    }

    public void setType(short type) {
        this.TYPE = String.valueOf(type);
    }
}
