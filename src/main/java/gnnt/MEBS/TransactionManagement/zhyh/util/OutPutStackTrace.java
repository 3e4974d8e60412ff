/*
 * Renders a throwable's printed stack trace, causes included, into a String.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 把异常的堆栈转成字符串，用于写日志
 */
public class OutPutStackTrace {
	public static String outPutStackTraceString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		// Pushes all output into the StringWriter before it is read.
		printWriter.flush();
		return writer.toString();
	}
}
