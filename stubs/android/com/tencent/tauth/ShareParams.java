/*
 * Stand-in for the keys of the QQ SDK's share bundle (a service not rebuilt here), read by
 * Tencent.shareToQQ and Tencent.shareToQzone.
 */
package com.tencent.tauth;

public final class ShareParams {

    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String TARGET_URL = "targetUrl";
    public static final String IMAGE_URL = "imageUrl";

    private ShareParams() {
    }
}
