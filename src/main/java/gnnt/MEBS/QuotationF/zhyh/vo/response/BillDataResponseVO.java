/*
 * Parses the reply to protocol 5: market and commodity IDs, followed by a counted list of trades.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 商品的分笔成交
 */
public class BillDataResponseVO extends ResponseVO {

	public String marketID;
	public String commodityID;
	/**
	 * Starts empty and is filled in place, so a count of 0 leaves an empty list, never null.
	 */
	public Vector<BillData> billDataList = new Vector<BillData>();

	@Override
	public byte getProtocolName() {
		return 5;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		marketID = readString(in);
		commodityID = readString(in);
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// Each trade is a fixed 24 bytes (int time, float price, long volume, then the buy and
			// sell floats), read in exactly this order.
			BillData billData = new BillData();
			billData.tradeTime = in.readInt();
			billData.curPrice = in.readFloat();
			billData.totalAmount = in.readLong();
			billData.buyPrice = in.readFloat();
			billData.sellPrice = in.readFloat();
			billDataList.add(billData);
		}
	}

	/**
	 * 一笔成交
	 */
	public static class BillData {
		/** 成交时间 HHmmss */
		public int tradeTime;
		/** 成交价 */
		public float curPrice;
		/** 累计成交量 */
		public long totalAmount;
		/** 成交时的买一价 */
		public float buyPrice;
		/** 成交时的卖一价 */
		public float sellPrice;
	}
}
