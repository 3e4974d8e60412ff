/*
 * Shows a native alert dialog described by JS and reports how the user closed it. It is
 * asynchronous on the default main-thread handler, so the dialog is built on the UI thread.
 * handleActionRequest returns null after showing the dialog, which leaves the request open. A
 * button or cancel listener then sends a response carrying the click type through
 * mAsyncRunnable.callback, which also frees the plugin for the next alert. Until then, further
 * alert requests are dropped.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.R;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * Alert 对话框插件
 * 该插件默认使用异步的方式处理请求
 * <p>
 * 请求参数 {@link RequestParams} <br/>
 * 响应参数 {@link ResponseParams}
 */
public class AlertPlugin extends JSPlugin {
    @Override
    public JSResponse handleActionRequest(WebView webView, JSRequest request) {
        // The error responses returned here are non-null, so the runnable sends them at once and
        // the plugin is free again.
        RequestParams params = JsonUtil.parseFromJson(request.params, RequestParams.class);
        if (params == null) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "请求参数解析失败");
        }

        if (TextUtils.isEmpty(params.message)) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "message 不能为空");
        }
        // Returning null keeps mAsyncRunnable set, so one of the dialog listeners must finish the
        // request.
        showAlert(webView.getContext(), params);
        return null;
    }

    private void showAlert(Context context, RequestParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(params.message);
        // An empty title or positive label falls back to string resources, so the dialog always
        // has a title and a positive button. Negative and neutral buttons appear only when their
        // text is given.
        if (TextUtils.isEmpty(params.title)) {
            builder.setTitle(R.string.alert_title);
        } else {
            builder.setTitle(params.title);
        }
        if (TextUtils.isEmpty(params.positiveText)) {
            builder.setPositiveButton(R.string.alert_positive, mPositiveClickListener);
        } else {
            builder.setPositiveButton(params.positiveText, mPositiveClickListener);
        }

        if (!TextUtils.isEmpty(params.negativeText)) {
            builder.setNegativeButton(params.negativeText, mNegativeClickListener);
        }

        if (!TextUtils.isEmpty(params.neutralText)) {
            builder.setNeutralButton(params.neutralText, mNeutralClickListener);
        }

        builder.setOnCancelListener(mOnCancelListener);
        // With cancelable false, back presses and outside touches cannot dismiss the dialog, so a
        // button is the only way to answer JS.
        builder.setCancelable(params.cancelable);
        builder.show();
    }

    @Override
    public String getActionName() {
        return "alert";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    /**
     * The null check makes a click after the request has already finished do nothing.
     */
    DialogInterface.OnClickListener mPositiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            JSResponse response = new JSResponse(getActionName(), JSResponse.CODE_SUCCESS);
            response.params = new ResponseParams(ResponseParams.TYPE_POSITIVE);
            if (mAsyncRunnable != null) {
                mAsyncRunnable.callback(response);
            }
        }
    };

    DialogInterface.OnClickListener mNegativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            JSResponse response = new JSResponse(getActionName(), JSResponse.CODE_SUCCESS);
            response.params = new ResponseParams(ResponseParams.TYPE_NEGATIVE);
            if (mAsyncRunnable != null) {
                mAsyncRunnable.callback(response);
            }
        }
    };

    DialogInterface.OnClickListener mNeutralClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            JSResponse response = new JSResponse(getActionName(), JSResponse.CODE_SUCCESS);
            response.params = new ResponseParams(ResponseParams.TYPE_NEUTRAL);
            if (mAsyncRunnable != null) {
                mAsyncRunnable.callback(response);
            }
        }
    };

    /**
     * Button clicks dismiss the dialog without cancelling it, so this fires only for a back press
     * or an outside touch on a cancelable dialog.
     */
    DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            JSResponse response = new JSResponse(getActionName(), JSResponse.CODE_SUCCESS);
            response.params = new ResponseParams(ResponseParams.TYPE_CANCEL);
            if (mAsyncRunnable != null) {
                mAsyncRunnable.callback(response);
            }
        }
    };

    /**
     * Parsed from request.params. cancelable starts as true, so an alert can be dismissed unless
     * JS asks otherwise.
     */
    private static class RequestParams {
        protected String title;
        protected String message;
        protected String positiveText;
        protected String neutralText;
        protected String negativeText;
        protected boolean cancelable = true;
    }

    /**
     * Serialized into JSResponse.params, for example as {"clickType":"negative"} after the
     * negative button.
     */
    private static class ResponseParams {
        static final String TYPE_POSITIVE = "positive";
        static final String TYPE_NEGATIVE = "negative";
        static final String TYPE_NEUTRAL = "neutral";
        static final String TYPE_CANCEL = "cancel";
        protected String clickType;

        public ResponseParams(String clickType) {
            this.clickType = clickType;
        }
    }
}
