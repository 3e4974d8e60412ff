/*
 * Subclasses put their work in runTry. run wraps it so any Exception is printed and logged instead
 * of escaping, while Errors still propagate.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 捕获异常的线程：runTry中的异常只记录日志。也可作为Runnable交给Handler执行
 */
public abstract class ThreadTry extends Thread {

	@Override
	public void run() {
		try {
			runTry();
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(ThreadTry.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
		}
	}

	public abstract void runTry();
}
