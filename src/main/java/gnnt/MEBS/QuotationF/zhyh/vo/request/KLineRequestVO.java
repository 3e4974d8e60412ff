/*
 * Builds protocol 7 for one commodity's bar data: two ID strings, then the type as an int.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求一个商品的月线或今天的五分钟线，应答为KLineResponseVO；
 * 今天以前的日线、五分钟线是行情服务器Http地址上的历史文件
 */
public class KLineRequestVO extends RequestVO {

	/** 月线（到上个交易日为止） */
	public static final int TYPE_MONTH = 1;
	/** 今天的五分钟线 */
	public static final int TYPE_MIN5 = 2;

	public String marketID;
	public String commodityID;
	/**
	 * Expected to be TYPE_MONTH or TYPE_MIN5; any other value is sent unchanged, with no check.
	 */
	public int kLineType;

	@Override
	public byte getProtocolName() {
		return 7;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
		writeString(out, commodityID);
		out.writeInt(kLineType);
	}
}
