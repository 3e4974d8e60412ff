/*
 * Request for the "sm" protocol that sends a market number, a phone and a verification-code type
 * as strings. Its reply is read into a new ZyhSendMessageResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhSendMessageRequestVO extends ReqVO {

	private String MARKETID;	//交易市场编号
	private String PHONE;		//送手机号
	private String TYPE;		//短信验证码类型

	@Override
	protected void  setProtocolName() {
		this.protocolName = "sm";
	}

	@Override
	public RepVO getRepVO() {
		RepVO vo = new ZyhSendMessageResponseVO();
		return vo;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
	
	/**
	 * Stores the type as decimal text, e.g. 2 becomes "2".
	 */
	public void setType(int type) {
		this.TYPE = String.valueOf(type);
	}

	/**
	 * These getters use the upper-case field names and return the stored strings unchanged.
	 */
	public String getPHONE() {
		return PHONE;
	}



	public String getMARKETID() {
		return MARKETID;
	}
	
	public String getTYPE() {
		return TYPE;
	}
}
