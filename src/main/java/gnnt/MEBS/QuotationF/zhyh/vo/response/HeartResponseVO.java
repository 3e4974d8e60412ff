/*
 * Decodes the protocol 0 heartbeat reply, two ints for the server date and time, and shows both in
 * toString.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 心跳应答，带服务器日期时间
 */
public class HeartResponseVO extends ResponseVO {

	/** yyyyMMdd */
	public int date;
	/** HHmmss */
	public int time;

	@Override
	public byte getProtocolName() {
		return 0;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		date = in.readInt();
		time = in.readInt();
	}

	@Override
	public String toString() {
		return "HeartResponseVO [date=" + date + ", time=" + time + "]";
	}
}
