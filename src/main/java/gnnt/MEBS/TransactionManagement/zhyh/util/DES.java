/*
 * Turns a password and a short string into a Base64 string and back. encode and decode each derive
 * a 64-byte key block from the password and a per-message salt through deriveKeys, and split that
 * block between the cipher and mac. decode checks the tag over salt, IV and ciphertext before it
 * decrypts anything.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 绑定账户的交易密码用保护密码加密后保存在本地（类名沿用调用处的DES）。
 * 由保护密码和随机盐经PBKDF2导出AES密钥和HMAC密钥，AES-CBC加密后附HMAC-SHA256校验值；
 * 密文为Base64的“盐、IV、密文、校验值”，密钥不对时解密返回null
 */
public class DES {
	private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 16;
	private static final int MAC_LENGTH = 32;
	private static final int KEY_LENGTH = 32;
	/**
	 * PBKDF2 iteration count. Changing it, or any length above, makes strings saved earlier fail
	 * the tag check, and decode then returns null for them.
	 */
	private static final int ITERATIONS = 10000;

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
			SecureRandom random = new SecureRandom();
			byte[] salt = new byte[SALT_LENGTH];
			// The salt and the IV are fresh random bytes on every call, so encoding the same text
			// twice gives different output.
			random.nextBytes(salt);
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			byte[] keys = deriveKeys(key, salt);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, KEY_LENGTH, "AES"), new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
			// For a 6-byte plain text: 16 salt + 16 IV + 16 bytes of padded ciphertext + 32 tag =
			// 80 bytes, which is 108 Base64 characters.
			byte[] output = new byte[SALT_LENGTH + IV_LENGTH + data.length + MAC_LENGTH];
			System.arraycopy(salt, 0, output, 0, SALT_LENGTH);
			System.arraycopy(iv, 0, output, SALT_LENGTH, IV_LENGTH);
			System.arraycopy(data, 0, output, SALT_LENGTH + IV_LENGTH, data.length);
			// The tag covers salt, IV and ciphertext, which is everything before its own 32-byte
			// slot.
			byte[] mac = mac(keys, output, output.length - MAC_LENGTH);
			System.arraycopy(mac, 0, output, output.length - MAC_LENGTH, MAC_LENGTH);
			return Base64.encodeToString(output, Base64.NO_WRAP);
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
			byte[] input = Base64.decode(cipherText, Base64.NO_WRAP);
			// Ciphertext length once the fixed 64 bytes of salt, IV and tag are removed. An
			// 80-byte input leaves 16; an input of 64 bytes or fewer is rejected.
			int dataLength = input.length - SALT_LENGTH - IV_LENGTH - MAC_LENGTH;
			if (dataLength <= 0) {
				return null;
			}
			byte[] salt = new byte[SALT_LENGTH];
			System.arraycopy(input, 0, salt, 0, SALT_LENGTH);
			byte[] keys = deriveKeys(key, salt);
			byte[] check = new byte[MAC_LENGTH];
			System.arraycopy(input, input.length - MAC_LENGTH, check, 0, MAC_LENGTH);
			// A wrong password derives a different HMAC key, so it fails here and returns null
			// before any decryption is tried.
			if (!MessageDigest.isEqual(check, mac(keys, input, input.length - MAC_LENGTH))) {
				return null;
			}
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys, 0, KEY_LENGTH, "AES"),
					new IvParameterSpec(input, SALT_LENGTH, IV_LENGTH));
			return new String(cipher.doFinal(input, SALT_LENGTH + IV_LENGTH, dataLength), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** 前一半为AES密钥，后一半为HMAC密钥 */
	private static byte[] deriveKeys(String key, byte[] salt) throws Exception {
		// Requests KEY_LENGTH * 2 * 8 = 512 bits, which is 64 bytes. Bytes 0-31 become the AES key
		// and bytes 32-63 the HMAC key, matching the offsets used in encode and mac.
		PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, ITERATIONS, KEY_LENGTH * 2 * 8);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
	}

	private static byte[] mac(byte[] keys, byte[] data, int length) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(keys, KEY_LENGTH, KEY_LENGTH, "HmacSHA256"));
		// Only the first length bytes are hashed, so encode and decode can pass the whole buffer
		// and leave out the tag slot.
		mac.update(data, 0, length);
		return mac.doFinal();
	}
}
