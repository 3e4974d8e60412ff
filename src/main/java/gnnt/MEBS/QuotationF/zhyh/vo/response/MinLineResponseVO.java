/*
 * Decodes protocol 6: the IDs, the trade date, then a counted series of minute points.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.vo.MinDataVO;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 商品当天的分时数据：交易时段内从第一分钟起每分钟一个点，到最新一分钟为止
 */
public class MinLineResponseVO extends ResponseVO {

	public String marketID;
	public String commodityID;
	/** 交易日 yyyyMMdd */
	public int tradeDate;
	public Vector<MinDataVO> minLineList = new Vector<MinDataVO>();

	@Override
	public byte getProtocolName() {
		return 6;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		marketID = readString(in);
		commodityID = readString(in);
		tradeDate = in.readInt();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// Each point is a fixed 20 bytes: price and average as floats, cumulative volume as a
			// long, open interest as an int.
			MinDataVO minData = new MinDataVO();
			minData.curPrice = in.readFloat();
			minData.averPrice = in.readFloat();
			minData.totalAmount = in.readLong();
			// Unlike KLineData, open interest here is a four-byte int.
			minData.reserveCount = in.readInt();
			minLineList.add(minData);
		}
	}
}
