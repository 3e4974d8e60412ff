/*
 * Decodes a market's trading sessions. readFields reads the market ID, then a count, then that
 * many six-int records into tradeSetionList. getProtocolName reports 8 for this reply.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 市场的交易时段
 */
public class TradeSectionResponseVO extends ResponseVO {

	public String marketID;
	public List<TradeSection> tradeSetionList = new ArrayList<TradeSection>();

	@Override
	public byte getProtocolName() {
		return 8;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		marketID = readString(in);
		// Zero or a negative count leaves the list empty; otherwise each record is six 4-byte ints
		// in the order assigned below.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			TradeSection section = new TradeSection();
			section.tradeSecNo = in.readInt();
			section.tradeDate = in.readInt();
			section.beginDate = in.readInt();
			section.beginTime = in.readInt();
			section.endDate = in.readInt();
			section.endTime = in.readInt();
			tradeSetionList.add(section);
		}
	}

	/**
	 * 一个交易时段，如 夜盘 20240102 2100 - 20240103 0230
	 */
	public static class TradeSection {
		/** 时段编号（商品属性的tradeSecNoList） */
		public int tradeSecNo;
		/** 所属交易日 yyyyMMdd */
		public int tradeDate;
		/** 开始日期 yyyyMMdd */
		public int beginDate;
		/** 开始时间 HHmm */
		public int beginTime;
		/** 结束日期 yyyyMMdd */
		public int endDate;
		/** 结束时间 HHmm */
		public int endTime;
	}
}
