/*
 * Records uncaught exceptions for the whole app. init installs the singleton as the default
 * handler and remembers the previous one. Each crash is logged, written to a file named with a
 * timestamp, then passed on to that previous handler. init must be given a context first, because
 * saveCrashInfo reads it.
 */
package gnnt.MEBS.FrameWork.zhyh.application;

import android.content.Context;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 程序崩溃处理：把未捕获的异常写入缓存目录下的 crash 文件，再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	/**
	 * Synchronized so that two threads calling first at the same moment still get the same
	 * instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 重复初始化时不把自己当作默认处理器，否则会递归
		if (defaultHandler == this) {
			defaultHandler = null;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存异常信息到文件
	 */
	private void saveCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String info = writer.toString();
		GnntLog.e(TAG, info);
		FileOutputStream out = null;
		try {
			// Uses the internal cache when getExternalCacheDir returns null, which happens when
			// external storage is unavailable.
			File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Names go down to the second, so two crashes in the same second get the same file
			// name, and FileOutputStream truncates, so the later crash overwrites the earlier one.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
			out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
			out.write(info.getBytes("UTF-8"));
		} catch (Exception e) {
			GnntLog.e(TAG, "保存崩溃信息失败：" + e.getMessage());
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
