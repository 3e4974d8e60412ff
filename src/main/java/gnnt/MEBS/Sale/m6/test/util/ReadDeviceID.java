/*
 * Produces a device identifier string, trying the IMEI first, then the Wi-Fi MAC address, then a
 * generated id kept in deviceid.txt on external storage. getReadDeviceID drives the fallback
 * order. The file helpers persist the generated id so later calls return the same value, and mkDir
 * creates any missing directories before the first write.
 */
package gnnt.MEBS.Sale.m6.test.util;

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

public class ReadDeviceID
{
    /**
     * 读取设备ID ，优先读取IMEI ，IMEI为null，读取Mac地址 ，Mac地址为null，从本地读取
     */
    public static String getReadDeviceID(Context context)
    {
        // Each source gets a prefix, "ad" for the IMEI and "am" for the MAC, while the file-based
        // id is returned without one.
        if (!TextUtils.isEmpty(getIMEI(context)))
        {
            return "ad" + getIMEI(context);
        }
        else if (!TextUtils.isEmpty(getLoaclMacAddress(context)) && !"02:00:00:00:00:00".equals(getLoaclMacAddress(context)))
        {
            return "am" + getLoaclMacAddress(context);
        }
        else
        {
            String m_szDevIDShort = readDeviceIDFromFile();

            // 判断如果从本地读取为null，就重新生成
            if (TextUtils.isEmpty(m_szDevIDShort))
            {
                // The new id is written back so the next call reads it instead of generating a
                // different one; if writing fails, every call produces a fresh id.
                m_szDevIDShort = createSessionID();
                writeDeviceIDToFile(m_szDevIDShort);
            }
            return m_szDevIDShort;
        }
    }

    /**
     * 读取Mac地址
     */
    public static String getLoaclMacAddress(Context context)
    {
        String macAddress = "";
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        return macAddress;
    }

    /**
     * 读取IMEI
     */
    public static String getIMEI(Context context)
    {
        String szImei = "";
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

    public static String createSessionID()
    {
        Random random = new Random();
        // The low 31 bits of the current time fill bits 32 to 62, and the random int fills the
        // lower half; for example, masked time 5 and random 7 give (5 << 32) | 7 = 21474836487.
        long sessionID = ((System.currentTimeMillis() & 0x7FFFFFFFL) << 32) | (Math.abs(random.nextInt()));
        return String.valueOf(sessionID);
    }

    public static void writeDeviceIDToFile(String paramString)
    {
        // Nothing is written unless external storage is mounted, so the id is then not persisted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File myFilePath = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
            FileOutputStream fileOutputStream = null;
            try
            {
                if (!myFilePath.getParentFile().exists())
                {
                    mkDir(myFilePath.getParentFile());
                }
                // append is false, so any previous id is overwritten; the bytes use the platform
                // default charset.
                fileOutputStream = new FileOutputStream(myFilePath, false);
                byte[] bytes = paramString.getBytes();
                fileOutputStream.write(bytes);
                // The return still runs the finally block, which closes the stream.
                return;
            }
            catch (Exception localException)
            {
                Log.e("DeviceID", localException.getMessage());
            }
            finally
            {
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (Exception localException2)
                    {

                    }
                }
            }
        }
    }

    public static String readDeviceIDFromFile()
    {
        File myFilePath = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
        FileInputStream fileInputStream = null;
        try
        {
            // A missing or unreadable file throws here and ends in the null return.
            fileInputStream = new FileInputStream(myFilePath);
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            String localObject;

            // A single read of at most 1024 bytes is taken as the whole id; an empty file yields
            // -1, which the String constructor rejects, so that case also ends in null.
            hasRead = fileInputStream.read(buffer);
            localObject = new String(buffer, 0, hasRead);

            return localObject;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        finally
        {
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (Exception localException2)
                {
                    localException2.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Recursively creates the ancestors first, then this directory; failures are only logged, and
     * the later FileOutputStream then fails if the directory is still missing.
     */
    private static void mkDir(File paramFile)
    {
        if (paramFile.getParentFile().exists())
        {
            boolean isSuccess = paramFile.mkdir();
            if (!isSuccess)
            {
                Log.e("DEVICEID", "创建文件夹失败！");
            }
        }
        else
        {
            mkDir(paramFile.getParentFile());
            boolean isSuccess = paramFile.mkdir();
            if (!isSuccess)
            {
                Log.e("DEVICEID", "创建文件夹失败！");
            }
        }
    }
}
