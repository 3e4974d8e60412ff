/*
 * Ranks log levels by an integer value from DEBUG 1 to OFF 5, with a name for each level to write
 * into log lines.
 */
package gnnt.MEBS.gnntUtil.log;

/**
 * 日志等级，值越大等级越高；设为 OFF 时不打印任何日志
 */
public enum ELogLevel {
    /**
     * Declaration order matches the values, so ordinal() and getValue() rank the levels the same
     * way.
     */
    DEBUG(1, "DEBUG"),
    INFO(2, "INFO"),
    WARN(3, "WARN"),
    ERROR(4, "ERROR"),
    OFF(5, "OFF");

    /**
     * 等级值
     */
    private final int value;

    /**
     * 写入日志的等级名称
     */
    private final String info;

    ELogLevel(int value, String info) {
        this.value = value;
        this.info = info;
    }

    public int getValue() {
        return value;
    }

    public String getInfo() {
        return info;
    }
}
