/*
 * Decodes protocol 9: the market ID string, then the server date and time as two ints; a time of
 * 93000 means 9:30:00, because the leading zero of HHmmss is lost in an int.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 市场的服务器日期时间
 */
public class DateTimeResponseVO extends ResponseVO {

	public String marketID;
	/** yyyyMMdd */
	public int date;
	/** HHmmss */
	public int time;

	@Override
	public byte getProtocolName() {
		return 9;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		marketID = readString(in);
		date = in.readInt();
		time = in.readInt();
	}
}
