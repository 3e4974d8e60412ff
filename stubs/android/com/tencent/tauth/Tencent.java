/*
 * Stand-in for the QQ SDK's Tencent (a service not rebuilt here; there is no QQ app or server).
 * login answers at once, as a user who agrees, with a JSONObject holding "openid" and
 * "access_token" of a local test account, and the session is then valid until logout. Since no
 * activity is started for the login, no activity result belongs to it. shareToQQ / shareToQzone
 * keep the share bundle (keys in ShareParams) as the last share the local QQ / QZone received and
 * answer at once with onComplete.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The local test account (what the stand-in server takes). */
    public static final String TEST_OPENID = "local-test-qq-openid";
    public static final String TEST_ACCESS_TOKEN = "local-test-qq-token";

    private static Bundle sLastQQShare;
    private static Bundle sLastQzoneShare;

    private boolean mSessionValid;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return mSessionValid;
    }

    /**
     * Unlike the QQ SDK, which opens QQ or a web login and reports later through
     * onActivityResultData, this marks the session valid and calls onComplete before returning.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            response.put("openid", TEST_OPENID);
            response.put("access_token", TEST_ACCESS_TOKEN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mSessionValid = true;
        listener.onComplete(response);
        return 0;
    }

    public void logout(Context context) {
        mSessionValid = false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sLastQQShare = params;
        // Calls onComplete at once, where the QQ SDK opens QQ to share.
        listener.onComplete(new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        sLastQzoneShare = params;
        listener.onComplete(new JSONObject());
    }

    /** The last share the local QQ received, or null. */
    public static Bundle getLastQQShare() {
        return sLastQQShare;
    }

    /** The last share the local QZone received, or null. */
    public static Bundle getLastQzoneShare() {
        return sLastQzoneShare;
    }

    /** No activity result comes from this stand-in's login, so none is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
