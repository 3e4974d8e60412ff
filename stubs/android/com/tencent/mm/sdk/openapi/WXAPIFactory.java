/*
 * Stand-in for the WeChat SDK's WXAPIFactory (a service not rebuilt here): hands out the local
 * stand-in API.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Ignores appId and checkSignature, which the WeChat SDK's factory binds its API to.
        return new LocalWXAPI(context);
    }
}
