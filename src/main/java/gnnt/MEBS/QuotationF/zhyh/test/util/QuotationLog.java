/*
 * Writes a log line both to the normal log and, appended, to a per-day text file in a folder under
 * Path.getExternalStorageDirectory(). The method is synchronized, so concurrent callers cannot
 * interleave their lines in the file. Any failure is logged and swallowed, never thrown to the
 * caller.
 */
package gnnt.MEBS.QuotationF.zhyh.test.util;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行情日志：重要事件（如切换交易日）另外写到文件，便于查问题
 */
public class QuotationLog {

	private static final String LOG_DIR = "QuotationLog";

	/**
	 * 写一行日志到 外部缓存目录/QuotationLog/quotation_yyyyMMdd.txt；写文件失败只打印，不抛出
	 */
	public static synchronized void writeLogToFile(String tag, String msg) {
		GnntLog.i(tag, msg);
		FileOutputStream out = null;
		try {
			Date now = new Date();
			File dir = new File(Path.getExternalStorageDirectory(), LOG_DIR);
			// If the folder is missing and cannot be created, the line goes only to the normal
			// log.
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			// The file name and the line stamp come from the same Date, so a line stamped
			// 23:59:59.999 lands in that day's file, not the next one.
			String fileName = "quotation_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt";
			String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " [" + tag + "] " + msg + "\n";
			// Append mode keeps the earlier lines of the same day instead of overwriting the file.
			out = new FileOutputStream(new File(dir, fileName), true);
			out.write(line.getBytes("UTF-8"));
		} catch (Exception e) {
			GnntLog.e(tag, "写行情日志失败：" + e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
