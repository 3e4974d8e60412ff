/*
 * Decodes protocol 19, the quotes for the watch list sent by MyCommodityRequestVO. Each entry is
 * read as two ID strings followed by fixed-width numbers in the order below; marketName and
 * isMarketLine are not on the wire.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自选商品的行情
 */
public class MyCommodityResponseVO extends ResponseVO {

	/**
	 * Entries keep wire order; a count of 0 leaves the list empty.
	 */
	public List<MyCommodityQuote> myCommodityList = new ArrayList<MyCommodityQuote>();

	@Override
	public byte getProtocolName() {
		return 19;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// After its two strings, each entry takes 92 bytes of numbers, so one missing or extra
			// read would shift every later entry.
			MyCommodityQuote quote = new MyCommodityQuote();
			quote.marketID = readString(in);
			quote.commodityID = readString(in);
			quote.yesterBalancePrice = in.readFloat();
			quote.openPrice = in.readFloat();
			quote.highPrice = in.readFloat();
			quote.lowPrice = in.readFloat();
			quote.curPrice = in.readFloat();
			quote.balancePrice = in.readFloat();
			quote.totalAmount = in.readLong();
			quote.totalMoney = in.readDouble();
			quote.curAmount = in.readLong();
			quote.reserveCount = in.readLong();
			quote.buyPrice = in.readFloat();
			quote.buyAmount = in.readLong();
			quote.sellPrice = in.readFloat();
			quote.sellAmount = in.readLong();
			// The three rate fields close each entry, after sellAmount.
			quote.amountRate = in.readFloat();
			quote.consignRate = in.readFloat();
			quote.turnoverRate = in.readFloat();
			myCommodityList.add(quote);
		}
	}

	/**
	 * 一个自选商品的行情（列表各列的数据）
	 */
	public static class MyCommodityQuote {
		public String marketID;
		public String commodityID;
		/** 市场名称（客户端填写） */
		public String marketName;
		/** 是否为市场标题行（客户端填写） */
		public boolean isMarketLine;
		/** 昨结算价 */
		public float yesterBalancePrice;
		public float openPrice;
		public float highPrice;
		public float lowPrice;
		/** 最新价 */
		public float curPrice;
		/** 结算价（均价） */
		public float balancePrice;
		/** 成交量 */
		public long totalAmount;
		/** 成交金额 */
		public double totalMoney;
		/** 现量 */
		public long curAmount;
		/** 订货量（持仓量） */
		public long reserveCount;
		public float buyPrice;
		public long buyAmount;
		public float sellPrice;
		public long sellAmount;
		/** 量比 */
		public float amountRate;
		/** 委比 */
		public float consignRate;
		/** 换手率 */
		public float turnoverRate;

		/**
		 * Leaves marketName null and isMarketLine false until the client fills them.
		 */
		public MyCommodityQuote() {
		}
	}
}
