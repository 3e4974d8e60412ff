/*
 * Decodes protocol 25: the requested trade type, then a count and that many id-and-name pairs.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.vo.BreedInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 品种列表
 */
public class BreedInfoResponseVO extends ResponseVO {

	/** 请求的类型 */
	public int tradeType;
	/**
	 * Filled in place, so a count of 0 leaves it empty rather than null.
	 */
	public List<BreedInfo> breedInfoList = new ArrayList<BreedInfo>();

	@Override
	public byte getProtocolName() {
		return 25;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		tradeType = in.readInt();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			BreedInfo breedInfo = new BreedInfo();
			breedInfo.id = in.readInt();
			// A name sent with length -1 arrives as null.
			breedInfo.name = readString(in);
			breedInfoList.add(breedInfo);
		}
	}
}
