/*
 * Routes JavaScript prompt messages to native plugins and sends their answers back into the page.
 * A page calls prompt with a JSON request. handJSEvent parses it, finds the plugin for its action
 * in the shared JSPluginManager, and either answers the prompt at once or lets the plugin answer
 * later. Later answers go through callbackJS, which runs a JSBridge.response call on the main
 * thread. The single instance holds the activity weakly and owns the Executor threads; init must
 * run before requests arrive, and destroy stops every plugin and the background thread.
 */
package gnnt.MEBS.JSBridge.core;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.google.gson.JsonSyntaxException;

import gnnt.MEBS.JSBridge.excutor.Executor;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.plugin.PluginList;
import gnnt.MEBS.JSBridge.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class JSBridge {
    private static final String TAG = "JSBridge";
    private static final String CALL_JS_FORMAT = "javascript:JSBridge.response('%s','%s')";

    private static JSBridge sInstance;
    private WeakReference<Activity> mContextReference;
    private Executor mExecutor = new Executor();
    private JSPluginManager mJSPluginManager = new JSPluginManager();

    /**
     * Builds the single instance lazily, checking again under the class lock so two racing threads
     * create only one.
     */
    public static JSBridge getInstance() {
        if (sInstance == null) {
            synchronized (JSBridge.class) {
                if (sInstance == null) {
                    sInstance = new JSBridge();
                }
            }
        }
        return sInstance;
    }

    private JSBridge() {
    }

    /**
     * Calling this again restarts the background thread and registers new plugin instances. A
     * plugin whose action is already registered replaces the old one, and the old one gets onStop.
     * An empty action name makes registerPlugin throw IllegalArgumentException, which these
     * catches do not handle, so it propagates out of init.
     */
    public void init(Activity context) {
        mContextReference = new WeakReference<>(context);
        mExecutor.start();
        for (Class pluginCls : PluginList.PluginClassList) {
            try {
                JSPlugin newPlugin = (JSPlugin) pluginCls.newInstance();
                mJSPluginManager.registerPlugin(newPlugin);
            } catch (InstantiationException e) {
                Log.w(TAG, "init plugin " + pluginCls.getSimpleName() + " error:" + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.w(TAG, "init plugin " + pluginCls.getSimpleName() + " error:" + e.getMessage());
            }
        }
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    public JSPluginManager getJSPluginManager() {
        return mJSPluginManager;
    }

    public Activity getContext() {
        return mContextReference != null ? mContextReference.get() : null;
    }

    /**
     * Returning false makes the caller fall back to WebView's default prompt handling. That
     * happens for an empty message, invalid JSON, or a request without an action. Every true
     * return has already confirmed the prompt result.
     */
    public boolean handJSEvent(WebView view, String url, String message, JsPromptResult result) {
        if (!TextUtils.isEmpty(message)) {

            JSRequest request = null;
            try {
                request = gnnt.MEBS.JSBridge.util.JsonUtil.parseFromJson(message, JSRequest.class);
            } catch (JsonSyntaxException e) {
                return false;
            }

            if (request == null || TextUtils.isEmpty(request.action)) {
                return false;
            }

            JSPlugin plugin = getJSPluginManager().getPlugin(request.action);
            if (plugin != null) {

                JSResponse result1;

                // The prompt is confirmed empty right away; the real answer reaches JS later
                // through callbackJS with the request's sid.
                if (plugin.isAsync()) {
                    plugin.asyncHandleActionRequest(view, request);
                    result1 = null;
                    result.confirm();
                } else {
                    try {
                        result1 = plugin.handleActionRequest(view, request);
                    } catch (Exception e) {
                        result1 = new JSResponse(request.action, JSResponse.CODE_ERROR, "plugin error:" + e.getMessage());
                    }
                    // A null result from a synchronous plugin still answers JS, as a success
                    // response with an empty message.
                    if (result1 != null) {
                        result.confirm(JsonUtil.toJson(result1));
                    } else {
                        result1 = new JSResponse(request.action, JSResponse.CODE_SUCCESS);
                        result.confirm(JsonUtil.toJson(result1));
                    }
                }

            } else {
                String msg = "Not found the '" + request.action + "' plugin";
                JSResponse result1 = new JSResponse(request.action, JSResponse.CODE_ERROR, msg);
                result.confirm(JsonUtil.toJson(result1));
                Log.w(TAG, msg);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Callable from any thread, since the loadUrl work is posted to the main handler, where
     * WebView calls belong. A null callbackID or response is dropped silently.
     */
    public static void callbackJS(@NonNull WebView webView, final @NonNull String callbackID, final @NonNull JSResponse response) {
        if (webView == null) {
            Log.w(TAG, "The webView is null when callbackJS execute.");
            return;
        }

        if (callbackID == null || response == null) {
            return;
        }
        getInstance().getExecutor().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String js = JsonUtil.toJson(response);
                webView.loadUrl(String.format(CALL_JS_FORMAT, escapeJsString(callbackID), escapeJsString(js)));
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Clearing sInstance means the next getInstance builds a new bridge, which needs init again.
     */
    public static void destroy() {
        if (sInstance != null) {
            sInstance.mExecutor.stop();
            sInstance.mJSPluginManager.clear();
        }
        sInstance = null;
    }

}
