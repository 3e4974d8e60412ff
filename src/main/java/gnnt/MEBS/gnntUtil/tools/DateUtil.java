/*
 * Shifts a date by whole days.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 日期加减天数
     *
     * @param date 日期
     * @param days 天数，负数为往前
     * @return 新的日期
     */
    public static Date GoDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over months and years in the default time zone, so January 31 plus 1
        // day is February 1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
