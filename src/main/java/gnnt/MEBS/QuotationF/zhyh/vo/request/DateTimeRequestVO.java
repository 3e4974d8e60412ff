/*
 * Asks one market for its server date and time; the body holds only the market ID string, and
 * DateTimeResponseVO decodes the answer.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求市场的服务器日期时间
 */
public class DateTimeRequestVO extends RequestVO {

	public String marketID;

	@Override
	public byte getProtocolName() {
		return 9;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
	}
}
