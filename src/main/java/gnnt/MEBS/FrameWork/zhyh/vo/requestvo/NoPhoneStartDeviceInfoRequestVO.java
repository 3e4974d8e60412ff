/*
 * Builds the "sdi" request sent at startup when no phone is set. It holds the device ID, market ID
 * and token as strings, and pairs the request with a new ZyhStartDeviceInfoResponseVO for the
 * reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhStartDeviceInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 无设置手机，启动时使用
 * */
public class NoPhoneStartDeviceInfoRequestVO extends ReqVO {
	private String	DEVICEID, MARKETID;
	/** 登录 Token */
	private String	TOKEN;

	@Override
	protected void setProtocolName() {
		protocolName = "sdi";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhStartDeviceInfoResponseVO();
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	/**
	 * The int is kept in text form, so setMarketID(3) leaves MARKETID as "3".
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public void setToken(String token) {
		this.TOKEN = token;
	}
}
