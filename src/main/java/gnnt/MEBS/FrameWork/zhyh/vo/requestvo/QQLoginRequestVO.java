/*
 * Packs a QQ login under protocol "qqlogon" with an access token, an OpenID, a device ID and a
 * market ID, each stored as the String the caller passes. The matching reply object is a new
 * QQLoginResponseVO. Only setters exist, so these values cannot be read back through this class.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QQLoginResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class QQLoginRequestVO extends ReqVO {

    /** 访问令牌 */
    private String ACCESSTOKEN;
    /** OpenID */
    private String OPENID;
    /** 设备号 */
    private String DEVICEID;
    /** 市场编号 */
    private String MARKETID;

    @Override
    protected void setProtocolName() {
        this.protocolName = "qqlogon";
    }

    @Override
    public RepVO getRepVO() {
        return new QQLoginResponseVO();
    }


    public void setAccessToken(String accessToken) {
        this.ACCESSTOKEN = accessToken;
    }

    public void setOpenID(String openID) {
        this.OPENID = openID;
    }

    public void setDeviceID(String deviceID) {
        this.DEVICEID = deviceID;
    }

    public void setMarketID(String marketID) {
        this.MARKETID = marketID;
    }
}
