/*
 * Encrypts a string under a password of any length and decrypts it back, returning null instead of
 * throwing on any failure. The password is hashed with MD5 to build the DES key. The first four
 * bytes of the plaintext's MD5 are put in front of the plaintext before encryption, and decode
 * strips and rechecks them.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密：绑定账户的交易密码用保护密码加密后保存在本地。
 * 密钥为任意长度的字符串（保护密码）；密文中带明文的校验值，密钥不对时解密返回null
 */
public class DES {
	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";
	/** 校验值的字节数 */
	private static final int CHECK_LENGTH = 4;

	/**
	 * 加密
	 *
	 * @return Base64密文，出错时返回null
	 */
	public static String encode(String plain, String key) {
		if (plain == null || key == null) {
			return null;
		}
		try {
			byte[] data = plain.getBytes("UTF-8");
			byte[] check = md5(data);
			// The layout is 4 check bytes followed by the UTF-8 text. For example, "abc" gives 7
			// bytes, which PKCS5 pads to one 8-byte block and Base64 turns into 12 characters.
			byte[] input = new byte[CHECK_LENGTH + data.length];
			System.arraycopy(check, 0, input, 0, CHECK_LENGTH);
			System.arraycopy(data, 0, input, CHECK_LENGTH, data.length);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
			return Base64.encodeToString(cipher.doFinal(input), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解密
	 *
	 * @return 明文，密钥不对或密文无效时返回null
	 */
	public static String decode(String cipherText, String key) {
		if (cipherText == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
			byte[] output = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
			// Keeps the copy below from getting a negative length. An empty plaintext decrypts to
			// exactly 4 bytes and yields an empty string.
			if (output.length < CHECK_LENGTH) {
				return null;
			}
			byte[] data = new byte[output.length - CHECK_LENGTH];
			System.arraycopy(output, CHECK_LENGTH, data, 0, data.length);
			byte[] check = md5(data);
			// A wrong key can still produce valid padding. Comparing the 4 recomputed hash bytes
			// rejects such output in almost every case.
			for (int i = 0; i < CHECK_LENGTH; i++) {
				if (check[i] != output[i]) {
					return null;
				}
			}
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static javax.crypto.SecretKey secretKey(String key) throws Exception {
		// DESKeySpec takes the first 8 of the 16 MD5 bytes, so a password of any length maps to a
		// valid key.
		DESKeySpec keySpec = new DESKeySpec(md5(key.getBytes("UTF-8")));
		return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
	}

	private static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}
}
