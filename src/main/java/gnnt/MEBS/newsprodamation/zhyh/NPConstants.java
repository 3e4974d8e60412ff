package gnnt.MEBS.newsprodamation.zhyh;

/**
 * 资讯公告模块常量
 */
public class NPConstants {

    /** 分享到 QQ 的 appID */
    public static final String QQ_APPID = "YOUR_QQ_APP_ID";
    /** 分享到微信的 appID */
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    /** 分享到微博的 appKey */
    public static final String WEIBO_APPKEY = "YOUR_WEIBO_APP_KEY";

    /** 列表每页条数 */
    public static final int PAGE_SIZE = 10;

    /** 列表首页缓存（SharedPreferences 名） */
    public static final String CACHE_NAME = "np_news_cache";
}
