/*
 * Decodes protocol 2 into one Quote per commodity, each with a variable-length list of buy and
 * sell levels. Each entry is read in strict order: IDs, trade date, a millisecond timestamp, the
 * fixed numbers, then a counted level list.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品实时行情（报价、买卖档位）
 */
public class QuoteResponseVO extends ResponseVO {

	public List<Quote> quoteList = new ArrayList<Quote>();

	@Override
	public byte getProtocolName() {
		return 2;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			Quote quote = new Quote();
			quote.marketID = readString(in);
			quote.commodityID = readString(in);
			quote.tradeDate = in.readInt();
			// The long is taken as milliseconds since the epoch, which is what the Date
			// constructor expects.
			quote.time = new Date(in.readLong());
			// From here to amountRate every field has a fixed width, 84 bytes in total.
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
			quote.reserveChange = in.readLong();
			quote.inAmount = in.readLong();
			quote.outAmount = in.readLong();
			quote.amountRate = in.readFloat();
			// Levels are read inside each quote, so the next quote's market ID starts right after
			// the last level; each level is 24 bytes.
			int bsCount = in.readInt();
			for (int j = 0; j < bsCount; j++) {
				BuySell bs = new BuySell();
				bs.buyPrice = in.readFloat();
				bs.buyAmount = in.readLong();
				bs.sellPrice = in.readFloat();
				bs.sellAmount = in.readLong();
				// Appended in wire order, so index 0 is the first level sent.
				quote.bsList.add(bs);
			}
			quoteList.add(quote);
		}
	}

	/**
	 * 一个商品的行情
	 */
	public static class Quote {
		public String marketID;
		public String commodityID;
		/** 交易日 yyyyMMdd */
		public int tradeDate;
		/** 行情时间 */
		public Date time;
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
		/** 订货量变化 */
		public long reserveChange;
		/** 内盘 */
		public long inAmount;
		/** 外盘 */
		public long outAmount;
		/** 量比 */
		public float amountRate;
		/** 买卖档位，第0个为买一卖一 */
		public List<BuySell> bsList = new ArrayList<BuySell>();
	}

	/**
	 * 一档买卖价量
	 */
	public static class BuySell {
		public float buyPrice;
		public long buyAmount;
		public float sellPrice;
		public long sellAmount;
	}
}
