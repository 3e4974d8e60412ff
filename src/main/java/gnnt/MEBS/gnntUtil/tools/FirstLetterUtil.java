/*
 * Maps each character of a string to a lower-case pinyin initial. It encodes the character in
 * GB2312, turns the two bytes into a section-position code and finds the range of SEC_POS_VALUE
 * that the code falls in. ASCII, and anything outside the table's span, passes through unchanged.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母工具类
 * <p>
 * GB2312 一级汉字（16区至55区）按拼音排序，按区位码所在区间即可得到首字母；
 * 非汉字（字母、数字等）原样保留，二级汉字等查不到的字符也原样保留。
 */
public class FirstLetterUtil {

    /**
     * 各首字母第一个汉字的区位码，最后一个为一级汉字的结束位置
     */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};

    /**
     * 与 SEC_POS_VALUE 对应的首字母（没有 i、u、v 开头的拼音）
     */
    private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * 得到字符串中每个汉字的拼音首字母（小写），其他字符不变
     *
     * @param str 字符串
     * @return 首字母串，str为null时返回空串
     */
    public static String getFirstLetter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(getFirstLetter(str.charAt(i)));
        }
        return sb.toString();
    }

    private static char getFirstLetter(char ch) {
        // ASCII characters return before any encoding, so digits and Latin letters stay as they
        // are.
        if (ch < 0x80) {
            return ch;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return ch;
        }
        // Characters that GB2312 cannot encode as exactly two bytes stay as they are.
        if (bytes.length != 2) {
            return ch;
        }
        // 区位码 = (区号)*100 + 位号，区号、位号为 GB2312 编码各字节减 0xA0
        int secPos = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        // The last entry only marks the end, so codes at or past it, and codes below the first
        // entry, are not mapped.
        if (secPos < SEC_POS_VALUE[0] || secPos >= SEC_POS_VALUE[SEC_POS_VALUE.length - 1]) {
            return ch;
        }
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            // The first boundary above the code picks the letter. A code of 1700 is not below 1637
            // but is below 1833, so the result is FIRST_LETTER[1], 'b'. There are 24 boundaries
            // for 23 letters, so i+1 stays in range.
            if (secPos < SEC_POS_VALUE[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        return ch;
    }
}
