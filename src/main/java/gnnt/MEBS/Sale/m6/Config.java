package gnnt.MEBS.Sale.m6;

/**
 * 订货模块配置
 */
public class Config {
    /** 挂单列表轮询间隔（毫秒） */
    public static long QUOTATIONQUERY_TIMESPACE = 3000;
    /** 系统时间查询间隔（毫秒） */
    public static long SYSTIMEQUERY_TIMESPACE = 10000;
}
