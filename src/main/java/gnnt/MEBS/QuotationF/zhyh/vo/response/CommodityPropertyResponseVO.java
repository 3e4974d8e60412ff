/*
 * Decodes protocol 3: the server date and time, then a counted list of commodity properties. Each
 * property carries nested counted lists of trading-section numbers and pinyin strings, so every
 * entry has a variable length and must be read strictly in order.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性
 */
public class CommodityPropertyResponseVO extends ResponseVO {

	/** 服务器日期、时间，下次请求带上只取变化的属性 */
	public int date;
	public int time;
	public List<CommodityProperty> commodityPropertyList = new ArrayList<CommodityProperty>();

	@Override
	public byte getProtocolName() {
		return 3;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		date = in.readInt();
		time = in.readInt();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			CommodityProperty property = new CommodityProperty();
			property.marketID = readString(in);
			property.commodityID = readString(in);
			property.commodityName = readString(in);
			property.status = in.readInt();
			property.unit = in.readFloat();
			property.precision = in.readInt();
			int secCount = in.readInt();
			// Sized from the count read just before it; a count of 0 gives an empty list, not
			// null.
			property.tradeSecNoList = new ArrayList<Integer>(secCount);
			for (int j = 0; j < secCount; j++) {
				property.tradeSecNoList.add(Integer.valueOf(in.readInt()));
			}
			int pinyinCount = in.readInt();
			property.pinyinList = new ArrayList<String>(pinyinCount);
			for (int j = 0; j < pinyinCount; j++) {
				// Pinyin entries sent with length -1 are added as null elements.
				property.pinyinList.add(readString(in));
			}
			commodityPropertyList.add(property);
		}
	}

	/**
	 * 一个商品的属性
	 */
	public static class CommodityProperty {
		public String marketID;
		public String commodityID;
		public String commodityName;
		/** 状态：0 正常，2 未开市（指数），3 休市 */
		public int status;
		/** 交易单位（每手数量），成交金额/成交量/单位 = 均价 */
		public float unit;
		/** 价格小数位数 */
		private int precision;
		/** 商品使用的交易时段编号 */
		public List<Integer> tradeSecNoList;
		/** 名称拼音（简拼等），用于搜索 */
		public List<String> pinyinList;

		/**
		 * Precision is private, so it is read-only outside this class; only the enclosing
		 * readFields assigns it.
		 */
		public int getPrecision() {
			return precision;
		}
	}
}
