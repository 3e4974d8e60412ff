/*
 * Decodes incoming frames: readFrame reads the length, the body and the protocol byte, picks a
 * subclass by that byte, and lets it parse its own fields. Subclasses use readString for strings
 * that may be null.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 行情应答基类
 * <p>
 * 帧格式（大端）：int 其后的字节数、byte 协议号、各字段。
 * 字符串为 short 字节数（-1 表示null）加 UTF-8 字节；列表为 int 个数加各元素。
 */
public abstract class ResponseVO {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** 一帧的最大长度，超过时认为数据错乱 */
	private static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;

	/**
	 * 协议号
	 */
	public abstract byte getProtocolName();

	/**
	 * 按顺序读取协议号之后的各字段
	 */
	protected abstract void readFields(DataInputStream in) throws IOException;

	/**
	 * 从输入流读取一帧
	 *
	 * @return 应答对象；不认识的协议号返回null（整帧已跳过）
	 * @throws IOException 连接断开、超时或数据错乱
	 */
	public static ResponseVO readFrame(DataInputStream in) throws IOException {
		int length = in.readInt();
		// A body needs at least the protocol byte, and the 16 MiB upper bound stops a corrupt
		// length from allocating a huge array.
		if (length < 1 || length > MAX_FRAME_LENGTH) {
			throw new IOException("bad frame length " + length);
		}
		byte[] body = new byte[length];
		in.readFully(body);

		// Fields are parsed from the buffered body, so an unknown protocol, or a readFields that
		// reads fewer bytes, still leaves the socket stream at the next frame; reading past the
		// body throws EOFException.
		DataInputStream bodyIn = new DataInputStream(new ByteArrayInputStream(body));
		byte protocolName = bodyIn.readByte();
		ResponseVO vo = createResponseVO(protocolName);
		if (vo != null) {
			vo.readFields(bodyIn);
		}
		return vo;
	}

	private static ResponseVO createResponseVO(byte protocolName) {
		// Protocol numbers without a case, such as 13 from SetPageRequestVO, return null.
		switch (protocolName) {
		case 0:
			return new HeartResponseVO();
		case 1:
			return new MarketInfoResponseVO();
		case 2:
			return new QuoteResponseVO();
		case 3:
			return new CommodityPropertyResponseVO();
		case 5:
			return new BillDataResponseVO();
		case 6:
			return new MinLineResponseVO();
		case 7:
			return new KLineResponseVO();
		case 8:
			return new TradeSectionResponseVO();
		case 9:
			return new DateTimeResponseVO();
		case 14:
			return new ClearResponseVO();
		case 19:
			return new MyCommodityResponseVO();
		case 22:
			return new GetServiceNameResponse();
		case 25:
			return new BreedInfoResponseVO();
		case 26:
			return new SortNewResponseVO();
		default:
			return null;
		}
	}

	protected static String readString(DataInputStream in) throws IOException {
		short length = in.readShort();
		// Any negative length means null, not just -1, and 0 gives an empty string.
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, UTF8);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getProtocolName() + "]";
	}
}
