/*
 * YUAN and YUAN1 share one format string, so showing 0 as -- for YUAN1 is not part of the string.
 * PERCENT with "12" gives "12%".
 */
package gnnt.MEBS.Sale.m6.vo;

/**
 * 列表显示数据的格式，getInfo() 为 String.format 的格式串（NONE、DOUBLE 不用格式串）
 */
public enum Format {
    NONE(""), //不格式化
    DOUBLE(""), //去掉末尾的0
    DOUBLE0("%.0f"), //整数
    DOUBLE2("%.2f"), //两位小数
    YUAN("¥%.2f"), //人民币
    YUAN1("¥%.2f"), //人民币，0显示为--
    USD("$%.2f"), //美元
    INTEGER("%d"), //整数
    PERCENT("%s%%"); //百分比

    private final String info;

    Format(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
