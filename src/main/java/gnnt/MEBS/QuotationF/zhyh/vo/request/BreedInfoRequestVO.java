/*
 * Asks for the breed list of one trade type; the body is the protocol byte 25 followed by a single
 * int.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求品种列表
 */
public class BreedInfoRequestVO extends RequestVO {

	public int tradeType;

	@Override
	public byte getProtocolName() {
		return 25;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(tradeType);
	}
}
