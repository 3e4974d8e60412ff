/*
 * Base type for a share target. Subclasses give the panel's name and logo resources, and the AppID
 * stored here is passed by ShareSDK to the WeChat and QQ SDKs.
 */
package gnnt.MEBS.shareSDK.entity;

/**
 * 分享平台：面板上显示的名称和图标，以及在该平台申请的 AppID
 */
public abstract class Platform {

    /**
     * 在该平台申请的 AppID（微博为 AppKey）
     */
    protected String appId;

    public Platform(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * @return 平台名称的字符串资源
     */
    public abstract int getNameRes();

    /**
     * @return 平台图标的资源
     */
    public abstract int getLogoRes();
}
