/*
 * Passes every string-to-number conversion on to gnnt.MEBS.gnntUtil.tools.StrConvertTool, so the
 * list view parses numbers by exactly the same rules.
 */
package gnnt.MEBS.RHVListView.util;

/**
 * 字符串转换工具类（列表控件用），规则同 {@link gnnt.MEBS.gnntUtil.tools.StrConvertTool}
 */
public class StrConvertTool {

    public static long strToLong(String str) {
        return gnnt.MEBS.gnntUtil.tools.StrConvertTool.strToLong(str);
    }

    public static int strToInt(String str) {
        return gnnt.MEBS.gnntUtil.tools.StrConvertTool.strToInt(str);
    }

    /**
     * defaultValue reaches the delegate unchanged.
     */
    public static int strToInt(String str, int defaultValue) {
        return gnnt.MEBS.gnntUtil.tools.StrConvertTool.strToInt(str, defaultValue);
    }

    public static double strToDouble(String str) {
        return gnnt.MEBS.gnntUtil.tools.StrConvertTool.strToDouble(str);
    }
}
