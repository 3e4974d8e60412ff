/*
 * Requests a sorted window of one market's commodities as protocol 26, filtered by breed.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求排序后第startNum到第endNum位（从1开始）的商品行情
 */
public class SortNewRequestVO extends RequestVO {

	public String marketID;
	public int breedID;
	public int startNum;
	public int endNum;
	/** 排序字段（TitleTagVO.getSortTypeByTag） */
	public byte sortType;
	/** 0 升序，1 降序 */
	public byte sequenceType;
	/** 上次全部应答的日期、时间，0 取全部 */
	public int date;
	public int time;

	@Override
	public byte getProtocolName() {
		return 26;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		writeString(out, marketID);
		out.writeInt(breedID);
		out.writeInt(startNum);
		out.writeInt(endNum);
		// The sort fields are written as single bytes, and the body order is fixed: market, breed,
		// range, sort, sequence, date, time.
		out.writeByte(sortType);
		out.writeByte(sequenceType);
		out.writeInt(date);
		out.writeInt(time);
	}
}
