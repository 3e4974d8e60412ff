/*
 * Stand-in for the WeChat SDK's API object (a service not rebuilt here; there is no WeChat app or
 * server). It plays an installed WeChat whose user always agrees, signed in as a local test
 * account: a sign-in request (SendAuth.Req) is answered, as WeChat does, by starting the app's
 * <package>.wxapi.WXEntryActivity with the answer in the intent; handleIntent there hands it to
 * the app's handler as a SendAuth.Resp with errCode 0 and TEST_AUTH_CODE. A share request
 * (SendMessageToWX.Req) is taken as sent and kept as the last share the local WeChat received
 * (getLastShare). Other requests are not handled.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class LocalWXAPI implements IWXAPI {

    /** The sign-in code of the local test account (what the stand-in server takes). */
    public static final String TEST_AUTH_CODE = "local-test-wx-code";

    private static final String EXTRA_AUTH_ERR_CODE = "local_wxapi_auth_err_code";
    private static final String EXTRA_AUTH_CODE = "local_wxapi_auth_code";

    private static SendMessageToWX.Req sLastShare;

    private final Context mContext;

    LocalWXAPI(Context context) {
        mContext = context;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    /** The last share the local WeChat received, or null. */
    public static SendMessageToWX.Req getLastShare() {
        return sLastShare;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendMessageToWX.Req) {
            sLastShare = (SendMessageToWX.Req) req;
            return true;
        }
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        String packageName = mContext.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
        intent.putExtra(EXTRA_AUTH_ERR_CODE, 0);
        intent.putExtra(EXTRA_AUTH_CODE, TEST_AUTH_CODE);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_AUTH_ERR_CODE, 0);
        resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
        handler.onResp(resp);
        return true;
    }
}
