/*
 * Checks that both utilities turn each Chinese character into the lower-case first letter of its
 * pinyin and keep ASCII letters and digits unchanged, for example 中国 becomes "zg".
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FirstLetterUtilTest {

    @Test
    public void chineseGivesPinyinInitialsAndAsciiIsKept() {
        assertEquals("zgAg2h", FirstLetterUtil.getFirstLetter("中国A股2号"));
        ChineseSpelling spelling = ChineseSpelling.getInstance();
        spelling.setResource("北京Ag");
        assertEquals("bjAg", spelling.getSpelling());
    }
}
