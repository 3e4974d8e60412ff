/*
 * Request for "weixinlogon" that carries a device ID, a market number and a code. It supplies a
 * new ZyhWeixinLogonResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhWeixinLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 类描述: 微信登录
 */
public class ZyhWeixinLogonRequestVO extends ReqVO {

	private String DEVICEID; 	//设备ID
	private String MARKETID; 	//交易市场编号
	private String CODE;	 	//微信默认code
	




	@Override
	protected void setProtocolName() {
		this.protocolName = "weixinlogon";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhWeixinLogonResponseVO();
	}

	public String getCode() {
		return CODE;
	}

	public void setCode(String code) {
		this.CODE = code;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Unlike the int-based market setters in the other requests, this one takes the market number
	 * as a String and stores it unchanged, so no int-to-text conversion happens.
	 */
	public void setMarketID(String marketID) {
		this.MARKETID = marketID;
	}


}
