/*
 * Writes an exception's whole stack trace, causes included, through a PrintWriter into a
 * StringWriter and returns it as a String.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 把异常堆栈转成字符串，用于写日志
 */
public class OutPutStackTrace {
    public static String outPutStackTraceString(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
