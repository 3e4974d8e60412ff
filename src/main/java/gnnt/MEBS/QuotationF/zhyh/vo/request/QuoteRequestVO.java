/*
 * Sends protocol 2 with a market ID and a commodity ID to fetch that commodity's live quote.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求一个商品的实时行情（报价、买卖档位），应答为QuoteResponseVO
 */
public class QuoteRequestVO extends RequestVO {

	public String marketID;
	public String commodityID;

	@Override
	public byte getProtocolName() {
		return 2;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
		writeString(out, commodityID);
	}
}
