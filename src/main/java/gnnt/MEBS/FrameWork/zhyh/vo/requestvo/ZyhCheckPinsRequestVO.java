/*
 * Request for the "checkpins" protocol that sends a pins code and a device ID as plain strings;
 * its reply is read into a new ZyhCheckPinsResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhCheckPinsRequestVO extends ReqVO {

	private String PINSCODE;
	private String DEVICEID;

	@Override
	protected void setProtocolName() {
		this.protocolName = "checkpins";

	}

	@Override
	public RepVO getRepVO() {
		return new ZyhCheckPinsResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	/**
	 * Prints both fields, including the pins code, so that value appears wherever this string is
	 * logged.
	 */
	@Override
	public String toString() {
		return "ZyhCheckPinsRequestVO [PINSCODE=" + PINSCODE + ", DEVICEID="
				+ DEVICEID + "]";
	}

}
