package gnnt.MEBS.shareSDK.entity;

/**
 * 分享平台：面板上显示的名称和图标，以及承接分享的客户端
 */
public abstract class Platform {

    /**
     * 在该平台申请的 AppID（微博为 AppKey）
     */
    protected String appId;

    public Platform(String appId) {
        this.appId = appId;
    }

    /**
     * @return 平台名称的字符串资源
     */
    public abstract int getNameRes();

    /**
     * @return 平台图标的资源
     */
    public abstract int getLogoRes();

    /**
     * @return 承接分享的客户端包名
     */
    public abstract String getAppPackage();
}
