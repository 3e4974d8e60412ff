/*
 * Converts strings to numbers without throwing, and formats numbers and dates as text. The
 * strToXxx methods trim the input, try an exact integer parse, then a double parse, and otherwise
 * fall back to a default. The number formatters share the private format helper, which builds a
 * DecimalFormat with US symbols and HALF_UP rounding on each call.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串转换工具类
 * <p>
 * strToXxx 不抛异常：null、空串或无法解析时返回默认值（未指定时为0）；
 * 整数转换接受 "12.0" 这样的小数写法（取整数部分）。
 * 数字格式化统一用 '.' 作小数点，不随系统语言变化，四舍五入。
 */
public class StrConvertTool {

    /**
     * US symbols fix '.' as the decimal point and ',' as the grouping separator, whatever the
     * device language.
     */
    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);

    /** 一万 */
    private static final double TEN_THOUSAND = 10000d;

    /** 一亿 */
    private static final double HUNDRED_MILLION = 100000000d;

    /**
     * 字符串转long
     */
    public static long strToLong(String str) {
        if (str == null || str.trim().length() == 0) {
            return 0;
        }
        String s = str.trim();
        try {
            // The exact parse comes first so that large whole values keep full precision, which
            // the double route would lose past 2^53.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                // The double route accepts "12.0" or "1e3" and truncates toward zero, so "-3.9"
                // gives -3. A value beyond the long range becomes Long.MAX_VALUE or
                // Long.MIN_VALUE, and "NaN" becomes 0.
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }

    /**
     * 字符串转int，null或无法解析返回0
     */
    public static int strToInt(String str) {
        return strToInt(str, 0);
    }

    /**
     * 字符串转int
     *
     * @param defaultValue null或无法解析时的返回值
     */
    public static int strToInt(String str, int defaultValue) {
        if (str == null || str.trim().length() == 0) {
            return defaultValue;
        }
        String s = str.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                // This truncates the same way as strToLong: "2.5" gives 2, and values beyond the
                // int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException ex) {
                return defaultValue;
            }
        }
    }

    /**
     * 字符串转short
     */
    public static short strToShort(String str) {
        if (str == null || str.trim().length() == 0) {
            return 0;
        }
        String s = str.trim();
        try {
            return Short.parseShort(s);
        } catch (NumberFormatException e) {
            try {
                return (short) Double.parseDouble(s);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }

    /**
     * 字符串转double
     */
    public static double strToDouble(String str) {
        if (str == null || str.trim().length() == 0) {
            return 0;
        }
        try {
            // Unlike the integer converters there is no second attempt; any text that
            // Double.parseDouble rejects gives 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 服务器返回的路径转成URL路径："\" 换成 "/"，null返回空串
     */
    public static String strToPath(String str) {
        if (str == null) {
            return "";
        }
        // "a\b\c.png" becomes "a/b/c.png".
        return str.replace('\\', '/');
    }

    /**
     * 格式化日期，格式 yyyy-MM-dd（按字符串比较即按日期先后）
     */
    public static String fmtDate(Date date) {
        // A new SimpleDateFormat per call means no formatter is shared across threads; the US
        // locale keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * 格式化时间，格式 HH:mm:ss
     */
    public static String fmtOnlyTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }

    /**
     * 保留两位小数，带千分位，如 12,345.60
     */
    public static String fmtDouble2(double value) {
        return format("#,##0.00", value);
    }

    /**
     * 保留两位小数，不带千分位，如 12345.60
     */
    public static String fmtDouble2WithoutSparator(double value) {
        return format("0.00", value);
    }

    /**
     * 保留n位小数，不带千分位（结果可再用 Float.parseFloat 解析）
     *
     * @param scale 小数位数，0则为整数
     */
    public static String fmtDoublen(double value, int scale) {
        // Scale 3 builds "0.000", so 1.23456 gives "1.235"; scale 0 or below builds "0" and rounds
        // to an integer.
        StringBuilder pattern = new StringBuilder("0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        return format(pattern.toString(), value);
    }

    /**
     * 大数字缩写：不足1万原样（最多两位小数），1万以上以“万”为单位，1亿以上以“亿”为单位，保留两位小数
     */
    public static String formatBigNumber(double value) {
        double abs = Math.abs(value);
        // The absolute value picks the unit, so negatives are scaled too: -123456789 gives
        // "-1.23亿", and 12345 gives "1.23万".
        if (abs >= HUNDRED_MILLION) {
            return format("0.00", value / HUNDRED_MILLION) + "亿";
        } else if (abs >= TEN_THOUSAND) {
            return format("0.00", value / TEN_THOUSAND) + "万";
        }
        // "0.##" drops trailing zeros, so 12.5 prints as "12.5" and 3 as "3".
        return format("0.##", value);
    }

    /**
     * 大数字缩写：只有1亿以上才以“亿”为单位（保留两位小数），其余原样
     */
    public static String formatBigNumberThanHundredMillion(long value) {
        if (Math.abs((double) value) >= HUNDRED_MILLION) {
            // value / HUNDRED_MILLION divides as a double, so 250000000 gives "2.50亿"; below one
            // hundred million the plain long is printed.
            return format("0.00", value / HUNDRED_MILLION) + "亿";
        }
        return String.valueOf(value);
    }

    private static String format(String pattern, double value) {
        DecimalFormat df = new DecimalFormat(pattern, SYMBOLS);
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 0.125 with two decimals gives
        // "0.13" rather than "0.12".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
