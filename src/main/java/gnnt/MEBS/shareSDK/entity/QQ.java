/*
 * Describes a QQ share target. Its type chooses friends or Qzone, both for the panel entry and for
 * the Tencent call ShareSDK makes.
 */
package gnnt.MEBS.shareSDK.entity;

import gnnt.MEBS.shareSDK.R;

/**
 * QQ
 */
public class QQ extends Platform {
    /**
     * 分享给 QQ 好友
     */
    public static final int TYPE_QQ = 1;
    /**
     * 分享到 QQ 空间
     */
    public static final int TYPE_QZONE = 2;

    private int type;

    public QQ(String appId, int type) {
        super(appId);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getNameRes() {
        // Any type other than TYPE_QZONE, unknown values included, shows as QQ friends.
        return type == TYPE_QZONE ? R.string.share_name_qzone : R.string.share_name_qq;
    }

    @Override
    public int getLogoRes() {
        return type == TYPE_QZONE ? R.drawable.ssdk_oks_classic_qzone : R.drawable.ssdk_oks_classic_qq;
    }
}
