/*
 * Server push under protocol 14 naming the market whose trading day switched; the body is just
 * that market ID.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 切换交易日（服务器推送）
 */
public class ClearResponseVO extends ResponseVO {

	public String marketID;

	@Override
	public byte getProtocolName() {
		return 14;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		marketID = readString(in);
	}
}
