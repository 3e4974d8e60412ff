/*
 * Builds protocol 3 for commodity properties, writing the fields in this order: market, commodity,
 * date, time.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求商品属性：commodityID为空时取整个市场；date、time为0取全部，否则取此后变化的
 */
public class CommodityPropertyRequestVO extends RequestVO {

	public String marketID;
	public String commodityID;
	public int date;
	public int time;

	@Override
	public byte getProtocolName() {
		return 3;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
		writeString(out, commodityID);
		// Echo the date and time from the last CommodityPropertyResponseVO to receive only the
		// changes.
		out.writeInt(date);
		out.writeInt(time);
	}
}
