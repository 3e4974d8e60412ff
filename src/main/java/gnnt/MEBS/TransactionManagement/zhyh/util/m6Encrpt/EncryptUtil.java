/*
 * Reversibly scrambles short strings. encode XORs the UTF-8 bytes with a repeating eight-byte key
 * and Base64-encodes the result on one line. decode reverses both steps, because XOR with the same
 * key restores each byte. Null input gives null, and so does a decode failure such as invalid
 * Base64.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 敏感字段（密码、证件号、电话等）的编码与解码；decode(encode(s)) == s。
 * 交易、销售、银行模块共用这一实现。
 */
public class EncryptUtil {
	private static final byte[] KEY = { 0x1D, 0x7D, 0x3E, 0x48, 0x58, 0x5D, 0x2D, 0x5C };

	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Base64.encodeToString(xor(value.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return new String(xor(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return out;
	}
}
