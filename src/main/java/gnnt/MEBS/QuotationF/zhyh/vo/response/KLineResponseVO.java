/*
 * Decodes protocol 7 bars: the IDs, the bar type, then a counted list of bars in the field order
 * below.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品的月线或今天的五分钟线（类型同请求），按时间顺序
 */
public class KLineResponseVO extends ResponseVO {

	public String marketID;
	public String commodityID;
	/** KLineRequestVO.TYPE_* */
	public int kLineType;
	public List<KLineData> kLineList = new ArrayList<KLineData>();

	@Override
	public byte getProtocolName() {
		return 7;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		marketID = readString(in);
		commodityID = readString(in);
		kLineType = in.readInt();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// Each bar is a fixed 52 bytes: long date, five floats, long volume, double turnover,
			// long open interest.
			KLineData kLine = new KLineData();
			kLine.date = in.readLong();
			kLine.openPrice = in.readFloat();
			kLine.highPrice = in.readFloat();
			kLine.lowPrice = in.readFloat();
			kLine.closePrice = in.readFloat();
			kLine.balancePrice = in.readFloat();
			kLine.totalAmount = in.readLong();
			kLine.totalMoney = in.readDouble();
			// tradeDayFlag is not on the wire, so it stays 0 on every parsed bar.
			kLine.reserveCount = in.readLong();
			kLineList.add(kLine);
		}
	}
}
