/*
 * Asks for a market's trading sections as protocol 8, sending only the market ID string.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求市场的交易时段
 */
public class TradeSectionRequestVO extends RequestVO {

	public String marketID;

	@Override
	public byte getProtocolName() {
		return 8;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
	}
}
