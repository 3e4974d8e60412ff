/*
 * Describes the Weibo share target. Its key is stored, but ShareSDK shares through an intent
 * addressed to the package returned by getAppPackage.
 */
package gnnt.MEBS.shareSDK.entity;

import gnnt.MEBS.shareSDK.R;

/**
 * 新浪微博
 */
public class WeiBo extends Platform {

    public WeiBo(String appKey) {
        super(appKey);
    }

    @Override
    public int getNameRes() {
        return R.string.share_name_sina_weibo;
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ssdk_oks_classic_sinaweibo;
    }

    /**
     * @return 承接分享的客户端包名（微博没有 SDK，分享交给客户端）
     */
    public String getAppPackage() {
        return "com.sina.weibo";
    }
}
