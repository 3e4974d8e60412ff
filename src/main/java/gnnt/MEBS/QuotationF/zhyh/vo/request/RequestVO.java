/*
 * Base of all outgoing quote requests: subclasses supply a protocol number and write their own
 * fields, and write frames them with a length prefix. Strings go through writeString, so null and
 * empty stay distinguishable.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 行情请求基类
 * <p>
 * 帧格式（大端）：int 其后的字节数、byte 协议号、各字段。
 * 字符串为 short 字节数（-1 表示null）加 UTF-8 字节；列表为 int 个数加各元素。
 */
public abstract class RequestVO {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 协议号，应答使用相同的协议号
	 */
	public abstract byte getProtocolName();

	/**
	 * 按顺序写出本请求的字段
	 */
	protected abstract void writeFields(DataOutputStream out) throws IOException;

	/**
	 * 把整帧写到输出流
	 */
	public void write(OutputStream out) throws IOException {
		// The body is buffered first because its size must be written before it; for a
		// QuoteRequestVO with IDs "A" and "B" the body is 1 + 3 + 3 = 7 bytes, and the frame is 4
		// + 7 bytes.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream bodyOut = new DataOutputStream(body);
		bodyOut.writeByte(getProtocolName());
		writeFields(bodyOut);
		bodyOut.flush();

		DataOutputStream frameOut = new DataOutputStream(out);
		frameOut.writeInt(body.size());
		body.writeTo(frameOut);
		frameOut.flush();
	}

	protected static void writeString(DataOutputStream out, String value) throws IOException {
		if (value == null) {
			// Null goes out as the short -1, while an empty string gives length 0 and no bytes.
			out.writeShort(-1);
			return;
		}
		byte[] bytes = value.getBytes(UTF8);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getProtocolName() + "]";
	}
}
