/*
 * Provides a device identifier that persists across runs: getReadDeviceID first reads a cached
 * value from a text file under the external storage path, and only when that read yields null or
 * an empty string does it generate a new ID with createSessionID and write it back to the same
 * file. Also offers lookups of the Wi-Fi MAC address and, when READ_PHONE_STATE is granted, the
 * telephony device ID.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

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
import java.util.Random;

public class ReadDeviceID {

	/**
	 * 获取唯一标识符
	 */
	public static String getReadDeviceID(Context context) {
		String deviceID = "";
		//获取存储在sdcard文件
		deviceID = readDeviceIDFromFile();
		//如果sdcard上面没有标识符文件,重新生成一个新的,并存储到sdcard
		if(TextUtils.isEmpty(deviceID)){
			//生成新的deviceID
			String sessionID = createSessionID();
			deviceID = sessionID;
			
			//写入sdcard文件
			writeDeviceIDToFile(deviceID);
		}
		return deviceID;
	}

	/**
	 * 获取手机MAC地址
	 */
	public static String getLoaclMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 获取手机设备串号
	 */
	public static String getIMEI(Context context) {
		// Without the permission an empty string is returned instead of calling the telephony
		// service.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 生成新的标识符:时间戳低31位左移32位,再与随机数合并
	 */
	public static String createSessionID() {
        Random random = new Random();
        // The masked time fills the upper 32 bits and the random value the lower ones, e.g. masked
        // time 1 and random 5 give (1 << 32) | 5 = 4294967301.
        return String.valueOf((System.currentTimeMillis() & 0x7fffffffL) << 32 | Math.abs(random.nextInt()));
    }
	
	/**
	 * 向SD卡里写入deviceID文件,缓存用
	 */
	public static void writeDeviceIDToFile(String deviceID) {
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdFile = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
			FileOutputStream out = null;
			try {
				if(!sdFile.getParentFile().exists()){
					mkDir(sdFile.getParentFile());
				}
				
				// Passing false truncates any existing file, so the new ID replaces the old one.
				out = new FileOutputStream(sdFile, false);
				out.write(deviceID.getBytes());
			} catch (Exception e) {
				Log.e("DeviceID", e.getMessage());
			} finally {
				if(out != null){
					try {
						out.close();
					} catch (Exception e) {
						
					}
				}
			}	
		}
	}

	/**
	 * 读取deviceID文件 ,缓存用
	 */
	public static String readDeviceIDFromFile(){
		File sdFile = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
		FileInputStream in = null;
		try {
			in = new FileInputStream(sdFile);
			byte[] buffer = new byte[1024];
			// A single read of at most 1024 bytes; an empty file gives length -1, the String
			// constructor then throws, and the method returns null.
			int length = in.read(buffer);
			String deviceID = new String(buffer, 0, length);
			return deviceID;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Recurses up to the first existing ancestor, then creates each directory on the way back
	 * down; failures are only logged.
	 */
	private static void mkDir(File file){
		File parentFile = file.getParentFile();
		if(parentFile.exists()){
			boolean success = file.mkdir();
			if(!success){
				Log.e("DEVICEID", "创建文件夹失败！");
			}
		}else{
			mkDir(parentFile);
			boolean success = file.mkdir();
			if(!success){
				Log.e("DEVICEID", "创建文件夹失败！");
			}
		}
		
		
	}
}
