/*
 * Produces a device identifier by trying sources in order: the telephony IMEI prefixed "ad", then
 * the Wi-Fi MAC address prefixed "am", then an ID kept in deviceid.txt on external storage. When
 * the file holds no usable value, a new random ID is generated and written there so later calls
 * return the same string.
 */
package gnnt.MEBS.QuotationF.zhyh.test.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

public class ReadDeviceID {

	public static String getReadDeviceID(Context context){
		if(!TextUtils.isEmpty(getIMEI(context))){
			return "ad" + getIMEI(context);
		}else if(!TextUtils.isEmpty(getLoaclMacAddress(context))
				&& !"02:00:00:00:00:00".equals(getLoaclMacAddress(context))){
			return "am" + getLoaclMacAddress(context);
		}else{
			String deviceID = readDeviceIDFromFile();
			if(TextUtils.isEmpty(deviceID)){
				deviceID = createSessionID();
				writeDeviceIDToFile(deviceID);
			}
			return deviceID;
		}
	}
	
	//获取device的MAC物理地址
    public static String getLoaclMacAddress(Context context) {  
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
    
  //获取device的IMEI
    public static String getIMEI(Context context){
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return telephonyManager.getDeviceId();
    }
  //创建手机BaseSessionID
  	public static String  createSessionID(){
  		Random random = new Random();
  		long  timestamp= System.currentTimeMillis();
  		// The shift binds before the OR, so the low 31 bits of the time fill bits 32 to 62 and the
  		// absolute random int fills the low half; time bits 5 and random 7 give "21474836487".
  		String  sessionID=String.valueOf((long)(timestamp & 0X7fffffffL)<<32  | Math.abs(random.nextInt()));
  		return sessionID;
  	}  
  	
  //写入DeviceID到SD卡中  文件名： deviceid.txt
  	/**
  	 * @param deviceID :要写入的DeviceID值
  	 */
  	public static void writeDeviceIDToFile(String deviceID){
  		// Writing is skipped when external storage is not mounted; the caller still returns the
  		// new ID, only without keeping it.
  		if (!Environment.getExternalStorageState()
  				.equals(Environment.MEDIA_MOUNTED))
  			return;
  		File targetFile =new File(Path.getExternalStorageDirectory() + "deviceid.txt");
  		FileOutputStream os = null;
  		try {
  			if(!targetFile.getParentFile().exists()){
  				mkDir(targetFile.getParentFile());
  			}
  			// Passing false opens the file for overwrite, replacing any earlier ID.
  			os = new FileOutputStream(targetFile, false);
  			os.write(deviceID.getBytes());
  		} catch (Exception e) {
  			Log.e("DeviceID", e.getMessage());
  		} finally {
  			if (os != null)
  				try {
  					os.close();
  				} catch (Exception e2) {
  				}
  		}
  	}
  	
  	public static String readDeviceIDFromFile(){
  		FileInputStream inputStream = null;
  		File fromFile =new File(Path.getExternalStorageDirectory() + "deviceid.txt");
  		try {
  			inputStream = new FileInputStream(fromFile);
  			byte[] bytes =new byte[1024];
  			// Only one read of up to 1024 bytes is made. An empty file returns -1, which makes the
  			// String constructor throw, so like a missing file it ends in null.
  			int line = inputStream.read(bytes);
  			return new String(bytes, 0 , line);
  		} catch (Exception e) {
  			e.printStackTrace();
  		} finally {
  			if (inputStream != null)
  				try {
  					inputStream.close();
  				} catch (Exception e2) {
  					e2.printStackTrace();
  				}
  		}
  		return null;
  	}
  	
  	/**
  	 * Recursively creates missing ancestors first and this directory last, logging rather than
  	 * throwing when a directory cannot be made.
  	 */
  	private static void mkDir(File file){
  		if(file.getParentFile().exists()){
  			if(!file.mkdir())
  				Log.e("DEVICEID","创建文件夹失败！");
  		}else{
  			mkDir(file.getParentFile());
  			if(!file.mkdir())
  				Log.e("DEVICEID","创建文件夹失败！");
  		}
  	}
}
