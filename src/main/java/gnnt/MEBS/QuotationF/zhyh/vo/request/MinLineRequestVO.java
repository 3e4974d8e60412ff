/*
 * Requests one commodity's intraday minute series as protocol 6, sending only the market and
 * commodity ID strings.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求一个商品当天的分时数据，应答为MinLineResponseVO
 */
public class MinLineRequestVO extends RequestVO {

	public String marketID;
	public String commodityID;

	@Override
	public byte getProtocolName() {
		return 6;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
		writeString(out, commodityID);
	}
}
