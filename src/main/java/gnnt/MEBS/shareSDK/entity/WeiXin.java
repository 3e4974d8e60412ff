/*
 * Describes a WeChat share target. Its scene picks chat or Moments for the panel entry and for the
 * request ShareSDK sends with the AppID.
 */
package gnnt.MEBS.shareSDK.entity;

import gnnt.MEBS.shareSDK.R;

/**
 * 微信
 */
public class WeiXin extends Platform {
    /**
     * 分享给微信好友
     */
    public static final int SCENE_SESSION = 0;
    /**
     * 分享到微信朋友圈
     */
    public static final int SCENE_TIMELINE = 1;

    private int scene;

    public WeiXin(String appId, int scene) {
        super(appId);
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    @Override
    public int getNameRes() {
        // Only SCENE_TIMELINE shows as Moments; any other scene value shows, and is sent, as a
        // chat.
        return scene == SCENE_TIMELINE ? R.string.share_name_weixin_timeline : R.string.share_name_weixin_session;
    }

    @Override
    public int getLogoRes() {
        return scene == SCENE_TIMELINE ? R.drawable.ssdk_oks_classic_wechatmoments : R.drawable.ssdk_oks_classic_wechat;
    }
}
