/*
 * Checks the parsers in StrConvertTool: they trim input, accept whole numbers written with a zero
 * fraction, and return the default (0 unless one is passed) for null, blank or unparsable text.
 * The rest checks the date, path, decimal and large-number formatting.
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class StrConvertToolTest {

    @Test
    public void parseGivesDefaultForNullBlankOrUnparsable() {
        assertEquals(0, StrConvertTool.strToInt(null));
        assertEquals(0, StrConvertTool.strToInt("  "));
        assertEquals(0, StrConvertTool.strToInt("abc"));
        assertEquals(-1, StrConvertTool.strToInt(null, -1));
        assertEquals(-1, StrConvertTool.strToInt("x1", -1));
        assertEquals(0L, StrConvertTool.strToLong("--"));
        // A comma used as the decimal separator cannot be parsed, so the result is 0.
        assertEquals(0d, StrConvertTool.strToDouble("1,5"), 0d);
        assertEquals(0, StrConvertTool.strToShort(""));
    }

    @Test
    public void parseTrimsAndAcceptsDecimalIntegers() {
        // "12.0" gives 12 because its fraction is zero.
        assertEquals(12, StrConvertTool.strToInt("12.0"));
        assertEquals(7, StrConvertTool.strToInt(" 7 ", -1));
        assertEquals(123456789012L, StrConvertTool.strToLong(" 123456789012 "));
        assertEquals(3L, StrConvertTool.strToLong("3.0"));
        assertEquals(2, StrConvertTool.strToShort("2.0"));
        assertEquals(-0.5d, StrConvertTool.strToDouble(" -0.5"), 0d);
        // The StrConvertTool in the RHVListView package follows the same rule.
        assertEquals(12, gnnt.MEBS.RHVListView.util.StrConvertTool.strToInt("12.0"));
    }

    @Test
    public void formatsDatesAndPaths() {
        Calendar c = Calendar.getInstance();
        // Milliseconds stay as getInstance set them, but neither format shows them.
        c.set(2024, Calendar.MARCH, 5, 9, 7, 3);
        assertEquals("2024-03-05", StrConvertTool.fmtDate(c.getTime()));
        assertEquals("09:07:03", StrConvertTool.fmtOnlyTime(c.getTime()));
        // Backslashes become forward slashes, and null gives an empty string.
        assertEquals("/apk/a.apk", StrConvertTool.strToPath("\\apk\\a.apk"));
        assertEquals("", StrConvertTool.strToPath(null));
    }

    @Test
    public void formatsDecimalsHalfUpWithAndWithoutGrouping() {
        assertEquals("1,234,567.50", StrConvertTool.fmtDouble2(1234567.5));
        assertEquals("1234567.50", StrConvertTool.fmtDouble2WithoutSparator(1234567.5));
        // 4.25 to one place gives 4.3 and 3.5 to none gives 4, so halves round up.
        assertEquals("4.3", StrConvertTool.fmtDoublen(4.25, 1));
        assertEquals("4", StrConvertTool.fmtDoublen(3.5, 0));
        assertEquals("12345.000", StrConvertTool.fmtDoublen(12345, 3));
    }

    @Test
    public void formatBigNumberAbbreviatesWithWanAndYi() {
        // Values below 10000 are printed unabbreviated, while 123456 / 10000 = 12.3456 is rounded
        // to 12.35万.
        assertEquals("12.5", StrConvertTool.formatBigNumber(12.5));
        assertEquals("9999", StrConvertTool.formatBigNumber(9999));
        assertEquals("12.35万", StrConvertTool.formatBigNumber(123456));
        assertEquals("-2.00万", StrConvertTool.formatBigNumber(-20000));
        // 250000000 / 100000000 = 2.50亿, and the ThanHundredMillion variant leaves 99999999
        // unabbreviated.
        assertEquals("2.50亿", StrConvertTool.formatBigNumber(250000000d));
        assertEquals("99999999", StrConvertTool.formatBigNumberThanHundredMillion(99999999L));
        assertEquals("3.00亿", StrConvertTool.formatBigNumberThanHundredMillion(300000000L));
    }
}
