/*
 * Builds protocol 5 for one commodity's trades: two ID strings, then the last known trade time as
 * an int.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求一个商品当天的分笔成交：time为0取全部，否则只取这个时间之后的，应答为BillDataResponseVO
 */
public class BillDataRequestVO extends RequestVO {

	public String marketID;
	public String commodityID;
	/** 已有的最后一笔的成交时间 HHmmss */
	public int time;

	@Override
	public byte getProtocolName() {
		// BillDataResponseVO reports the same 5, so createResponseVO maps the reply back to that
		// class.
		return 5;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
		writeString(out, commodityID);
		out.writeInt(time);
	}
}
