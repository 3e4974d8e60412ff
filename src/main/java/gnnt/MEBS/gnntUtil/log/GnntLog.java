/*
 * Sends messages to logcat and appends them to one text file per day, filtered by a static level
 * threshold. Each of d, i, w and e checks the threshold, then calls Log and writeLogToFile, which
 * formats a line and appends it to log_<date>.txt under LOG_PATH_SDCARD_DIR. The first write of
 * the process also runs delFile to drop files past the keep period. getLogContentByDate reads a
 * day's file back. The directory field is computed when the class loads, so Path.init must run
 * before first use or Path throws.
 */
package gnnt.MEBS.gnntUtil.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.DateUtil;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * 日志工具类
 */
public class GnntLog {
	private static final String TAG="GnntLog";
	/*
	 *日志等级，默认为error，高于此日志等级方能打印日志 
	 */
	private static int LOGLEVEL = ELogLevel.ERROR.getValue();
	/*
	 *保存日志的目录，默认为外部缓存目录下的Log
	 */
	private static String LOG_PATH_SDCARD_DIR = Path.getExternalStorageDirectory()+ "Log";
	/**
	 * 保存日志的时间，默认7天，这里是控制日志文件保存的时间，如果不在保存范围内的文件，就会被删除
	 */
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 7;
	/**
	 * 表示是否已经删除了文件 <br>
	 * 因为删除文件需要遍历文件夹下所有文件，比较耗时，所以每个APP应该只删除一次，就应该足够了
	 */
	private static boolean IS_ALREADY_DELETE_FILE = false;
	/**
	 * 日志文件名，默认为log,得到的文件名类似于：log_日期.txt
	 */
	private static String LOGFILE_NAME="log";
	/**
	 * 设置日志等级为传进来的等级
	 * @param logLevel
	 */
	public static void setLogLevel(ELogLevel logLevel)
	{
		// Only the int value is kept; each logging method passes a message when this value is no
		// greater than its own level's value.
		LOGLEVEL = logLevel.getValue();
	}
	/**
	 * 设置日志文件保存时间，超过传进来的时间之外的日志就会被删除 <br>
	 * 时间范围1-100
	 * @param days
	 */
	public static void setLogFileSaveDays(int days)
	{
		// Accepts 1 through 100 inclusive; 0, negatives and 101 upward throw and leave the old
		// value.
		if(days<=0||days>100)
		{
			throw new IllegalArgumentException("保留天数必须为大于0并且小于100的整数；");
		}
		else{
			SDCARD_LOG_FILE_SAVE_DAYS = days;	
		}
	}
	/**
	 * debug日志
	 * @param tag 标签
	 * @param message 日志内容
	 */
	public static void d(String tag, String message) {
		// The same check guards logcat and the file, so a filtered message reaches neither; the
		// file write runs synchronously on the caller's thread.
		if (LOGLEVEL <= ELogLevel.DEBUG.getValue()) {
			Log.d(tag, message);
			writeLogToFile(gnnt.MEBS.gnntUtil.log.ELogLevel.DEBUG,tag,message);
		}
	}
	/**
	 * info日志
	 * @param tag 标签
	 * @param message 日志内容
	 */
	public static void i(String tag, String message) {
		if (LOGLEVEL <= ELogLevel.INFO.getValue()) {
			Log.i(tag, message);
			writeLogToFile(gnnt.MEBS.gnntUtil.log.ELogLevel.INFO,tag,message);
		}
	}
	/**
	 * warn日志
	 * @param tag 标签
	 * @param message 日志内容
	 */
	public static void w(String tag, String message) {
		if (LOGLEVEL <= ELogLevel.WARN.getValue()) {
			Log.w(tag, message);
			writeLogToFile(gnnt.MEBS.gnntUtil.log.ELogLevel.WARN,tag,message);
		}
	}
	/**
	 * error日志
	 * @param tag 标签
	 * @param message 日志内容
	 */
	public static void e(String tag, String message) {
		if (LOGLEVEL <= ELogLevel.ERROR.getValue()) {
			Log.e(tag, message);
			writeLogToFile(gnnt.MEBS.gnntUtil.log.ELogLevel.ERROR,tag,message);
		}
	}
	/**
	 * 得到某天的日志内容，如果有则返回，否则返回空字符串
	 * @param date
	 * @return
	 */
	public static String getLogContentByDate(Date date)
	{
//获取SDCARD状态
		String state = Environment.getExternalStorageState();
//判断SDCARD是否存在
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String filename ="";
			filename = LOGFILE_NAME+"_"+StrConvertTool.fmtDate(date)+".txt";
			//得到文件保存目录
	    	File file = new File(LOG_PATH_SDCARD_DIR, filename);
	    	if(file.exists())
	    	{
	    		InputStream inputStream =null;
	    		ByteArrayOutputStream bos = null;
	    		try {
					byte[] buffer = new byte[1024];
				    inputStream = new BufferedInputStream(new FileInputStream(file));
					bos = new ByteArrayOutputStream();
					int count = -1;  
					while ((count = inputStream.read(buffer)) != -1) {
						bos.write(buffer, 0, count);
					}
			        byte[] imgbyte = bos.toByteArray();
			        // The writer encodes with the platform default, which is UTF-8 on Android, so
			        // decoding as UTF-8 matches.
			        return new String(imgbyte,Charset.forName("utf-8"));//解决乱码问题
			        
				} catch (Exception e) {
					// This goes through e(), so when ERROR passes the threshold the read failure
					// is itself appended to today's log file.
					e("GnntLog", "读取日志文件的时候出现异常！原因："+e.getMessage());
				}
	    		finally
	    		{
	    			if(inputStream!=null)
	    			{
	    				try {
							inputStream.close();
						} catch (IOException e) {
							e("GnntLog", "读取日志文件关闭inputStream的时候出现异常！");
						}
	    			}
	    			if(bos!=null)
	    			{
	    				try {
							bos.close();
						} catch (IOException e) {
							e("GnntLog", "读取日志文件关闭byteArrayOutputStream的时候出现异常！");
						}
	    			}
	    		}
	    		    		
	    	}
		}
		return "";
	}
	
	
	
	
	private static void writeLogToFile(ELogLevel logLevel,String tag, String message) {
		// 获取SDCARD状态
		String state = Environment.getExternalStorageState();
		// 判断SDCARD是否存在
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String filename ="";
			String logdata = "";
			Date d = new Date();
			//删除超过保存天数的日志文件
			delFile(d);
			//得到时间字符串
			String timestr = StrConvertTool.fmtOnlyTime(d);
			// One line per call: level text, time of day, tag, message and a newline; the date
			// lives only in the file name.
			logdata = "［"+ logLevel.getInfo()+ "] "+ timestr+ " [" + tag + "] - "
					+ message + "\n";
			filename = LOGFILE_NAME+"_"+StrConvertTool.fmtDate(d)+".txt";
			//得到文件保存目录
	    	File file = new File(LOG_PATH_SDCARD_DIR, filename);
	    	FileOutputStream fostream =null;
			try {
				//父文件不存在，则创建父文件
				if(!file.getParentFile().exists())
				{
					mkDir(file.getParentFile());
				}
				// Append mode keeps earlier lines of the same day; each call opens and closes the
				// file.
				fostream = new FileOutputStream(file, true); 
				fostream.write(logdata.getBytes());
			} catch (Exception e) {
				// Uses Log.e directly rather than e(), since e() would call writeLogToFile again
				// and could repeat the same failure.
				Log.e(tag, "写日志出现问题！原因："+e.getMessage());
			}
			finally
			{
				if(fostream!=null)
				{
					try {
						fostream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
	}
	/**
	 * 创建父文件夹
	 * @param file 文件
	 */
	private static void mkDir(File file)
	{
		// file的父文存在，则创建文件，不存在递归寻找直到寻到有父文件夹的文件
		if(file.getParentFile().exists())
		{
			// Recurses up to the nearest existing ancestor and creates folders on the way back
			// down: for /a/b/Log with only /a existing, it creates /a/b, then /a/b/Log. A failed
			// mkdir is only logged.
			if(!file.mkdir())
			{
				Log.e("GnntLog", "创建文件夹失败！");
			}
		}
		else {
			mkDir(file.getParentFile());
			if(!file.mkdir())
			{
				Log.e("GnntLog", "创建文件夹失败！");
			}
		}
	}
	/**
	 * 删除文件，则控制日志文件大小
	 * @param date
	 */
	private static void delFile(Date date) {
		if(!IS_ALREADY_DELETE_FILE)
		{
			if(new File(LOG_PATH_SDCARD_DIR).exists())
			{
				File logDir = new File(LOG_PATH_SDCARD_DIR);
				File[] foldFiles = logDir.listFiles();
				//如果为null，则返回
				if(foldFiles==null)
				{
					// Returns before the flag is set, so the next write tries the cleanup again.
					return;
				}
				int cnt = foldFiles.length;
				//保存期限开始的日期
				Date pastDate = DateUtil.GoDate(date, 0-SDCARD_LOG_FILE_SAVE_DAYS);
				String pastFileName = LOGFILE_NAME+"_"+StrConvertTool.fmtDate(pastDate)+".txt";
				for (int i = 0; i < cnt; i++) {
					//如果文件名< 过去的文件名，则删除
					// m.compareTo(n)<0 表示 m < n；
					if(foldFiles[i].getName().compareTo(pastFileName)<0)
					{
						foldFiles[i].delete();
					}
				}
				
			}
			// Set even when the folder did not exist, so a folder created later in this process is
			// not cleaned until restart.
			IS_ALREADY_DELETE_FILE=true;
		}
	}
	
	/**
	 * 初始化日志路径
	 * @param context
	 */
	public static void initLogPAth(Context context)
	{
		// Path returns the cache path without a trailing slash, so Log is appended to its last
		// name: for /x/cache the logs go to /x/cacheLog.
		LOG_PATH_SDCARD_DIR=Path.getExternalStorageDirectory(context)+ "Log";
	}
}
