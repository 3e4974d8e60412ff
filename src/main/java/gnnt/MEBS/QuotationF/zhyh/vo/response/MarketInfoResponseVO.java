/*
 * Decodes protocol 1, a counted list of markets, each sent as ID, name, type and commodity count.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 市场信息，连接建立后服务器主动发送
 */
public class MarketInfoResponseVO extends ResponseVO {

	public List<MarketInfo> marketInfoList = new ArrayList<MarketInfo>();

	@Override
	public byte getProtocolName() {
		return 1;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		// A count of 0 leaves marketInfoList empty.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			MarketInfo info = new MarketInfo();
			info.marketID = readString(in);
			info.marketName = readString(in);
			info.marketType = in.readInt();
			info.commodityNum = in.readInt();
			marketInfoList.add(info);
		}
	}

	/**
	 * Plain holder filled only by readFields, one per market, in arrival order.
	 */
	public static class MarketInfo {
		public String marketID;
		public String marketName;
		/** 市场类型 */
		public int marketType;
		/** 商品个数 */
		public int commodityNum;
	}
}
