/*
 * Shared helpers for quotation screens: number formatting, trade-section time arithmetic, dashed
 * lines and five-minute bar padding. Times are HHmm integers. A commodity's trade sections are
 * laid end to end and may cross midnight. GetTimeRange picks a commodity's sections and
 * GetTotalMinute sizes the axis. The index and time functions map both ways through
 * getSectionMinute and hhmmToMinute. AddMin5KLineToCurTime uses the same sections to build flat
 * five-minute bars up to the current time, and CopyKLineData appends them to the existing array.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO.TradeSection;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 行情公用方法：数字格式化、交易时段与分钟索引的换算、五分钟线补齐
 * <p>
 * 分钟索引：交易时段内的第几分钟（从0开始，各时段首尾相接），索引i对应时段开始后第i+1分钟结束的时刻，
 * 如 0900-1130、1330-1500 两个时段，索引0为09:01，索引149为11:30，索引150为13:31。
 */
public class CommonUtils {

    /** yyyyMMddHHmm */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

    // 五分钟线的周期
    private static final int MIN5 = 5;

    /**
     * 保留digits位小数（四舍五入）
     */
    public static String FloatToString(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 with 2
        // digits rounds to 2.68, not the 2.67 an exact binary conversion gives. Negative digits
        // count as 0, and toPlainString avoids exponent form.
        return BigDecimal.valueOf(value).setScale(digits < 0 ? 0 : digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 取出商品使用的交易时段（按市场交易时段的顺序）
     *
     * @param tradeSectionList 市场的交易时段
     * @param tradeSecNoList   商品使用的时段编号
     */
    public static List<TradeSection> GetTimeRange(List<TradeSection> tradeSectionList, List<Integer> tradeSecNoList) {
        List<TradeSection> result = new ArrayList<TradeSection>();
        if (tradeSectionList == null || tradeSecNoList == null) {
            return result;
        }
        // Iterating the market list rather than the number list keeps the market's order and
        // ignores numbers that match no section; a repeated number still adds its section once.
        for (TradeSection section : tradeSectionList) {
            if (tradeSecNoList.contains(Integer.valueOf(section.tradeSecNo))) {
                result.add(section);
            }
        }
        return result;
    }

    /**
     * 交易时段的总分钟数
     */
    public static int GetTotalMinute(List<TradeSection> tradeSectionList) {
        int total = 0;
        if (tradeSectionList == null) {
            return 0;
        }
        for (TradeSection section : tradeSectionList) {
            total += getSectionMinute(section);
        }
        return total;
    }

    /**
     * 分钟索引对应的时刻
     *
     * @return HHmm；超出最后一个时段时返回最后时段的结束时间
     */
    public static int GetTimeFromIndex(int index, List<TradeSection> tradeSectionList) {
        // Sixty seconds per point gives HHmmss, and dividing by 100 drops the seconds. With
        // sections 0900-1130 and 1330-1500, index 150 means 9060 s. That exceeds the first
        // section's 9000 s, leaving 60 s into the second section, so the result is 133100, then
        // 1331.
        return GetTimeFromMinLineIndex(index, tradeSectionList, 60) / 100;
    }

    /**
     * 分时图横轴索引对应的时刻，同 {@link #GetTimeFromIndex}
     *
     * @return HHmm
     */
    public static int GetTimeFromTimeIndex(int index, List<TradeSection> tradeSectionList) {
        return GetTimeFromIndex(index, tradeSectionList);
    }

    /**
     * 时刻对应的分钟索引（时段开始后的第几分钟，从0开始）
     *
     * @param date 日期 yyyyMMdd（时段内的时刻按时间即可确定，不参与计算）
     * @param time HHmm
     * @return 不在任何时段内时返回-1
     */
    public static int GetTimeIndexFromTime(int date, int time, List<TradeSection> tradeSectionList) {
        if (tradeSectionList == null) {
            return -1;
        }
        int minute = hhmmToMinute(time);
        int before = 0;
        for (TradeSection section : tradeSectionList) {
            int sectionMinute = getSectionMinute(section);
            // Adding 1440 before the modulo keeps the offset in 0..1439 when the time is earlier
            // in the clock day than the section start, which covers sections past midnight. With
            // 2100-0230, time 0100 gives (60 - 1260 + 1440) % 1440 = 240.
            int offset = (minute - hhmmToMinute(section.beginTime) + 1440) % 1440;
            // Offset 0 is the opening minute itself and has no index, while the end minute is
            // included, so 0900-1130 maps 0901 to 0 and 1130 to 149.
            if (offset > 0 && offset <= sectionMinute) {
                return before + offset - 1;
            }
            before += sectionMinute;
        }
        return -1;
    }

    /**
     * 分时点索引对应的时刻
     *
     * @param secondsPerPoint 每个点的秒数（分时为60）
     * @return HHmmss；超出最后一个时段时返回最后时段的结束时间
     */
    public static int GetTimeFromMinLineIndex(int index, List<TradeSection> tradeSectionList, int secondsPerPoint) {
        // With no sections, index and time cannot be related, so 0 is returned.
        if (tradeSectionList == null || tradeSectionList.isEmpty()) {
            return 0;
        }
        // Point i covers the time up to its end, hence index + 1; index 0 at 60 s per point ends
        // one minute after the first section opens.
        int seconds = (index + 1) * secondsPerPoint;
        for (TradeSection section : tradeSectionList) {
            int sectionSeconds = getSectionMinute(section) * 60;
            if (seconds <= sectionSeconds) {
                // The modulo wraps past midnight. Section 2100-0230 at 18000 s gives 75600 + 18000
                // - 86400 = 7200, which is 02:00:00, returned as 20000.
                int daySeconds = (hhmmToMinute(section.beginTime) * 60 + seconds) % 86400;
                return daySeconds / 3600 * 10000 + daySeconds % 3600 / 60 * 100 + daySeconds % 60;
            }
            seconds -= sectionSeconds;
        }
        // Beyond the last section the clock stops at that section's end, turned from HHmm into
        // HHmmss by multiplying by 100.
        return tradeSectionList.get(tradeSectionList.size() - 1).endTime * 100;
    }

    /**
     * 画虚线
     */
    public static void DrawDotLine(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint) {
        // Casting to double before squaring keeps the products from overflowing int when the
        // points are far apart.
        float length = (float) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
        if (length <= 0) {
            return;
        }
        // 3像素实线、3像素空白
        float dash = 3;
        // Unit direction vector, so d and end below are distances in pixels along the line.
        float dx = (x2 - x1) / length;
        float dy = (y2 - y1) / length;
        // Each pass draws one 3-pixel dash and skips 3 pixels; the last dash is cut at length, so
        // the line never passes (x2, y2).
        for (float d = 0; d < length; d += dash * 2) {
            float end = Math.min(d + dash, length);
            canvas.drawLine(x1 + dx * d, y1 + dy * d, x1 + dx * end, y1 + dy * end, paint);
        }
    }

    /**
     * 把今天的五分钟线补到当前时刻：最后一根之后、当前时刻之前开始的五分钟周期各补一根平线
     * （价格为最后一根的收盘价，没有时为昨结算价），使K线延伸到当前时间
     *
     * @param data            商品K线数据（取交易时段）
     * @param min5KLine       已有的五分钟线
     * @param date            市场当前日期 yyyyMMdd
     * @param time            市场当前时间 HHmmss
     * @param yesterBalance   昨结算价
     * @param todayFileNo     今天五分钟线的文件号，补的线以它为tradeDayFlag
     * @return 要补的线，没有时为空列表
     */
    public static List<KLineData> AddMin5KLineToCurTime(KLineCommodityData data, KLineData[] min5KLine, int date, int time,
                                                        float yesterBalance, int todayFileNo) {
        List<KLineData> result = new ArrayList<KLineData>();
        // Missing data or an invalid date returns an empty list, never null, so the result can go
        // straight to CopyKLineData.
        if (data == null || data.commodityMarketData == null || data.commodityProperty == null || date <= 0) {
            return result;
        }
        List<TradeSection> sections = GetTimeRange(data.commodityMarketData.tradeSectionList, data.commodityProperty.tradeSecNoList);
        if (sections.isEmpty()) {
            return result;
        }

        KLineData last = (min5KLine != null && min5KLine.length > 0) ? min5KLine[min5KLine.length - 1] : null;
        // Bars are keyed by their end time as yyyyMMddHHmm. With no existing bars, lastDate 0
        // makes every slot before now new, priced at yesterBalance with zero reserve.
        long lastDate = last == null ? 0 : last.date;
        float price = last == null ? yesterBalance : last.closePrice;
        long reserve = last == null ? 0 : last.reserveCount;
        // time is HHmmss, so dividing by 100 drops the seconds to match the bar key form; time
        // 093512 becomes 0935 after the date digits.
        long now = (long) date * 10000 + time / 100;

        for (TradeSection section : sections) {
            int sectionMinute = getSectionMinute(section);
            // A section's own beginDate, when set, anchors its slots, so a section can open on a
            // day other than the market date; otherwise the market date is used.
            int beginDate = section.beginDate > 0 ? section.beginDate : date;
            for (int start = 0; start < sectionMinute; start += MIN5) {
                // A section whose length is not a multiple of five ends with a short slot; a
                // 12-minute section yields slots 0-5, 5-10 and 10-12.
                int end = Math.min(start + MIN5, sectionMinute);
                long slotStart = addMinute(beginDate, section.beginTime, start);
                long slotEnd = addMinute(beginDate, section.beginTime, end);
                // Returning instead of continuing treats every later slot as later in time, which
                // holds when the sections come in time order. A slot that has started but not yet
                // ended is still added.
                if (slotStart >= now) {
                    return result;
                }
                // Slots ending at or before the last existing bar are already covered by real
                // data.
                if (slotEnd <= lastDate) {
                    continue;
                }
                KLineData kLine = new KLineData();
                kLine.date = slotEnd;
                kLine.openPrice = price;
                kLine.highPrice = price;
                kLine.lowPrice = price;
                kLine.closePrice = price;
                kLine.balancePrice = price;
                kLine.reserveCount = reserve;
                // Marks the added bars as belonging to today's five-minute file.
                kLine.tradeDayFlag = todayFileNo;
                result.add(kLine);
            }
        }
        return result;
    }

    /**
     * 原有的线后面接上新的线
     */
    public static KLineData[] CopyKLineData(List<KLineData> addList, KLineData[] kLineData) {
        int oldLength = kLineData == null ? 0 : kLineData.length;
        int addLength = addList == null ? 0 : addList.size();
        // Always allocates a new array, even when nothing is added; a null list or null array
        // counts as empty.
        KLineData[] result = new KLineData[oldLength + addLength];
        for (int i = 0; i < oldLength; i++) {
            result[i] = kLineData[i];
        }
        for (int i = 0; i < addLength; i++) {
            result[oldLength + i] = addList.get(i);
        }
        return result;
    }

    // 一个交易时段的分钟数，跨零点的时段按第二天计算
    private static int getSectionMinute(TradeSection section) {
        int minute = hhmmToMinute(section.endTime) - hhmmToMinute(section.beginTime);
        // An end not after its begin is read as crossing midnight. 2100-0230 gives 150 - 1260 +
        // 1440 = 330 minutes, and equal begin and end gives a full 1440.
        if (minute <= 0) {
            minute += 1440;
        }
        return minute;
    }

    private static int hhmmToMinute(int hhmm) {
        // Minutes since midnight; 1130 gives 11 * 60 + 30 = 690.
        return hhmm / 100 * 60 + hhmm % 100;
    }

    // 日期、时刻加上若干分钟，返回 yyyyMMddHHmm
    private static long addMinute(int date, int hhmm, int minute) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        // clear() drops the current time's seconds and milliseconds, so only the fields set next
        // count.
        calendar.clear();
        // Calendar months are zero-based, hence the - 1 on the month taken from yyyyMMdd.
        calendar.set(date / 10000, date / 100 % 100 - 1, date % 100, hhmm / 100, hhmm % 100);
        // add rolls over day, month and year boundaries, so 2330 plus 60 minutes lands at 0030 on
        // the next day.
        calendar.add(Calendar.MINUTE, minute);
        return calendar.get(Calendar.YEAR) * 100000000L + (calendar.get(Calendar.MONTH) + 1) * 1000000L
                + calendar.get(Calendar.DAY_OF_MONTH) * 10000L + calendar.get(Calendar.HOUR_OF_DAY) * 100L
                + calendar.get(Calendar.MINUTE);
    }
}
