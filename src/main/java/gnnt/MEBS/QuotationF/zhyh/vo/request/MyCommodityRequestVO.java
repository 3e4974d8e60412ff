/*
 * Requests quotes for a batch of watched commodities as protocol 19.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求自选商品的行情
 */
public class MyCommodityRequestVO extends RequestVO {

	public List<CommodityInfo> myCommodityList = new ArrayList<CommodityInfo>();

	@Override
	public byte getProtocolName() {
		return 19;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// The count goes first so the server knows how many ID pairs follow; an empty list sends
		// just the int 0.
		out.writeInt(myCommodityList.size());
		for (CommodityInfo info : myCommodityList) {
			// A null ID inside an entry is sent as length -1.
			writeString(out, info.marketID);
			writeString(out, info.commodityID);
		}
	}
}
