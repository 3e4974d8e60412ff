/*
 * Produces a device identifier by falling back through sources in order: the phone IMEI if
 * permission allows, then the Wi-Fi MAC address, then an id stored in a file on external storage.
 * If that file is missing or empty, a random time-based id is created and written to the file, so
 * later calls read the same value.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ReadDeviceID {
	public static String getReadDeviceID(Context con) {
		String id = "";
		if (!TextUtils.isEmpty(getIMEI(con))) {
			id += getIMEI(con);
		} else if (!TextUtils.isEmpty(getLocalMacAddress(con)) && !"02:00:00:00:00:00".equals(getLocalMacAddress(con))) {
			id += getLocalMacAddress(con);
		} else {
			id = readDeviceIDFromFile();
			if (TextUtils.isEmpty(id)) {
				id = createSessionID();
				writeDeviceIDToFile(id);
			}
		}
		return id;
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getIMEI(Context con) {
		// 检查授权
		if (ContextCompat.checkSelfPermission(con, Manifest.permission.READ_PHONE_STATE) !=
				PackageManager.PERMISSION_GRANTED) {
			// Without the phone-state permission an empty string is returned, which makes
			// getReadDeviceID try the MAC address next.
			return "";
		}

		// Telephony Service 用于与手机卡交互
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String createSessionID() {
		Random rand = new Random();
		// The time is masked to 31 bits and moved into the upper half of the long, with a random
		// int in the lower half; for example, time bits 5 and random 7 give 5·2^32 + 7 =
		// 21474836487.
		long time = System.currentTimeMillis() & 0x7fffffff;
		time <<= 32;
		long id = Math.abs(rand.nextInt()) | time;
		return String.valueOf(id);
	}

	public static void writeDeviceIDToFile(String id) {
		// Nothing is written when external storage is not mounted, so a new id is generated on the
		// next call.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
			FileOutputStream fileOutputStream = null;
			try {
				if (!file.getParentFile().exists()) {
					mkDir(file.getParentFile());
				}
				fileOutputStream = new FileOutputStream(file, false);
				fileOutputStream.write(id.getBytes());
			} catch (Exception e) {
				Log.e("DeviceID", e.getMessage());
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	public static String readDeviceIDFromFile() {
		FileInputStream in = null;
		File file = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			// An empty file makes read return -1, which throws in the String constructor and ends
			// in a null result; ids longer than 1024 bytes are cut off.
			int len = in.read(buffer);
			return new String(buffer, 0, len);// 解码
		} catch (Exception io) {
			io.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates missing ancestor directories recursively from the top down before creating this one.
	 */
	private static void mkDir(File file) {
		if (file.getParentFile().exists()) {
			if (!file.mkdir()) {
				Log.e("DEVICEID", "");
			}
		} else {
			mkDir(file.getParentFile());
			if (!file.mkdir()) {
				Log.e("DEVICEID", "");
			}
		}
	}
}
