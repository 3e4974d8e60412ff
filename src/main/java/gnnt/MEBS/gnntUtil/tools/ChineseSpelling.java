/*
 * Offers one shared instance that holds a single string at a time and returns its pinyin initials
 * through FirstLetterUtil.
 */
package gnnt.MEBS.gnntUtil.tools;

/**
 * 汉字转拼音：设置待转换的字符串后取其拼音首字母（非汉字原样保留），
 * 用于和 {@link FirstLetterUtil#getFirstLetter(String)} 的结果做匹配。
 */
public class ChineseSpelling {

    private static ChineseSpelling instance;

    /**
     * 待转换的字符串
     */
    private String resource;

    private ChineseSpelling() {
    }

    public static synchronized ChineseSpelling getInstance() {
        if (instance == null) {
            instance = new ChineseSpelling();
        }
        return instance;
    }

    /**
     * Every caller shares one instance, so setResource and getSpelling must run as a pair, with no
     * other setResource between them.
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * 得到待转换字符串的拼音首字母
     */
    public String getSpelling() {
        // Before any setResource, resource is null and this returns an empty string.
        return FirstLetterUtil.getFirstLetter(resource);
    }
}
