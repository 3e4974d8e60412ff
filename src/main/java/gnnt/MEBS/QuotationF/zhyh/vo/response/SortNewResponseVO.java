/*
 * Decodes the sort-quotation reply from a DataInputStream. readFields reads a fixed header first:
 * market, breed, sort type and order, total count, the returned range, the request-type flag, and
 * server date and time. It then reads a count-prefixed list of commodity rows into sortList. The
 * stream carries no field tags, so the read order and each value's width must match the sender
 * exactly. getProtocolName reports 26 as this reply's protocol number.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 排序行情：带回请求的市场、品种、排序方式，以及请求范围内的商品
 */
public class SortNewResponseVO extends ResponseVO {

	public String marketID;
	public int breedID;
	public byte sortType;
	public byte sequenceType;
	/** 符合条件的商品总数 */
	public int totalCount;
	/** 本次返回的起止位置（从1开始） */
	public int startNumber;
	public int endNumber;
	/** 2 全部返回，1 只返回变化的商品 */
	public int requestTypeFlag;
	/** 服务器日期、时间，下次请求带上只取变化的 */
	public int date;
	public int time;
	/**
	 * Created once per object; readFields only appends, so reading into the same object twice
	 * keeps the earlier rows.
	 */
	public List<Sort> sortList = new ArrayList<Sort>();

	@Override
	public byte getProtocolName() {
		return 26;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		marketID = readString(in);
		breedID = in.readInt();
		sortType = in.readByte();
		sequenceType = in.readByte();
		totalCount = in.readInt();
		startNumber = in.readInt();
		endNumber = in.readInt();
		requestTypeFlag = in.readInt();
		date = in.readInt();
		time = in.readInt();
		// The row count comes right before the rows; zero or a negative count leaves sortList
		// empty.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// Each row is read in a fixed order with fixed widths: prices and rates are 4-byte
			// floats, volumes are 8-byte longs and totalMoney is an 8-byte double.
			Sort sort = new Sort();
			sort.marketID = readString(in);
			sort.commodityID = readString(in);
			sort.yesterBalancePrice = in.readFloat();
			sort.openPrice = in.readFloat();
			sort.highPrice = in.readFloat();
			sort.lowPrice = in.readFloat();
			sort.curPrice = in.readFloat();
			sort.balancePrice = in.readFloat();
			sort.totalAmount = in.readLong();
			sort.totalMoney = in.readDouble();
			sort.curAmount = in.readLong();
			sort.reserveCount = in.readLong();
			sort.buyPrice = in.readFloat();
			sort.buyAmount = in.readLong();
			sort.sellPrice = in.readFloat();
			sort.sellAmount = in.readLong();
			sort.amountRate = in.readFloat();
			sort.consignRate = in.readFloat();
			sort.turnoverRate = in.readFloat();
			sortList.add(sort);
		}
	}

	/**
	 * 排序列表中的一个商品（列表各列的数据）
	 */
	public static class Sort {
		public String marketID;
		public String commodityID;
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
	}
}
