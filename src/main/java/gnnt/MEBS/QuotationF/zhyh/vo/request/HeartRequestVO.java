/*
 * Carries no fields, so the whole frame is a length of 1 followed by the byte 0.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;

/**
 * 心跳请求，服务器以协议0应答
 */
public class HeartRequestVO extends RequestVO {

	@Override
	public byte getProtocolName() {
		return 0;
	}

	@Override
	protected void writeFields(DataOutputStream out) {
	}
}
