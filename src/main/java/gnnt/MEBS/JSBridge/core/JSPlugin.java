/*
 * Base class for native actions callable from JS. A synchronous plugin just returns a response
 * from handleActionRequest. An asynchronous one has asyncHandleActionRequest wrap the request in
 * an AsyncRequestRunnable and post it to getAsyncHandler's thread; the result is delivered through
 * callbackJS. Each plugin instance runs at most one async request at a time, tracked in
 * mAsyncRunnable, and onStop makes it refuse further async work.
 */
package gnnt.MEBS.JSBridge.core;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.plugin.PluginList;

import java.lang.ref.WeakReference;

/**
 * 表示为 JavaScript 提供 JSBridge 接口的扩展
 */
public abstract class JSPlugin implements PluginList {
    public static final String TAG = "JSPlugin";

    /**
     * Set by onStop; nothing in this class clears it, so a stopped plugin ignores later async
     * requests.
     */
    protected boolean mIsStop = false;
    /**
     * Non-null while an async request is queued or waiting for its answer. Only
     * AsyncRequestRunnable.callback with a non-null response clears it.
     */
    protected AsyncRequestRunnable mAsyncRunnable;

    /**
     * 是否需要异步处理请求
     *
     * @return true : 通过异步方式处理请求并响应 JS ； false : 同步处理请求并直接响应 JS
     */
    public boolean isAsync() {
        return false;
    }

    /**
     * 处理 JS 发起的请求
     *
     * @param webView webView
     * @param request 请求对象
     * @return 返回值为 null，表示处理结果在其他地方返回，通常结果在 {@link AsyncRequestRunnable#callback(JSResponse)} 中返回。
     * 如果返回值有值，将直接作为结果返回给 JS。
     */
    public abstract JSResponse handleActionRequest(@Nullable WebView webView, @NonNull JSRequest request) throws Exception;

    /**
     * 插件对应操作的名称
     *
     * @return 操作名称
     */
    public abstract String getActionName();

    /**
     * 通过异步的方式处理请求
     *
     * @param webView webView
     * @param request 处理请求
     */
    public void asyncHandleActionRequest(@NonNull WebView webView, @NonNull JSRequest request) {
        // A request that arrives while another is pending is dropped with only a log entry, so JS
        // gets no callback for it.
        if (mIsStop || mAsyncRunnable != null) {
            Log.w(TAG, "Plugin is running or stop");
            return;
        }
        if (webView == null || request == null) {
            Log.w(TAG, "WebView or request can't be null");
            return;
        }
        mAsyncRunnable = new AsyncRequestRunnable(webView, request);
        Handler handler = getAsyncHandler();
        if (handler == null) {
            // Without a handler the request cannot run, so JS gets an error response at once.
            JSBridge.callbackJS(webView, request.sid, new JSResponse(getActionName(), JSResponse.CODE_ERROR, "getAsyncHandler return null"));
            Log.w(TAG, "getAsyncHandler return null");
        } else {
            handler.post(mAsyncRunnable);
        }
    }

    /**
     * 获取线程 {@link android.os.Handler} 用来处理异步请求。
     * 默认主线程 Handler，请不要在主线程中处理耗时操作。
     *
     * @return Handler
     */
    protected Handler getAsyncHandler() {
        return JSBridge.getInstance().getExecutor().getMainHandler();
    }

    /**
     * 通过 {@link JSPluginManager} 注册插件后，当插件被移除时会调用该方法
     */
    public void onStop() {
        mIsStop = true;
        // Removes the runnable only if it has not run yet; one that already ran and is waiting on
        // callback is left as is.
        if (getAsyncHandler() != null && mAsyncRunnable != null) {
            getAsyncHandler().removeCallbacks(mAsyncRunnable);
        }
    }


    public class AsyncRequestRunnable implements Runnable {
        protected WeakReference<WebView> webViewReference;
        protected JSRequest request;

        public AsyncRequestRunnable(@NonNull WebView webView, @NonNull JSRequest request) {
            this.webViewReference = new WeakReference<>(webView);
            this.request = request;
        }

        @Override
        public void run() {
            JSResponse response;
            try {
                // Runs on the handler's thread. The WebView may have been collected by then, so
                // plugins can receive a null webView here.
                response = JSPlugin.this.handleActionRequest(webViewReference.get(), request);
            } catch (Exception e) {
                Log.w("tag", "plugin error:" + e.getMessage());
                response = new JSResponse(getActionName(), JSResponse.CODE_ERROR, "plugin error:" + e.getMessage());
            }
            callback(response);
        }

        /**
         * 处理完成异步任务时，一定需要调用该方法来通知 JS
         *
         * @param response 响应对象，可为空
         */
        public void callback(@Nullable JSResponse response) {
            // A null response keeps mAsyncRunnable set. This is how plugins such as AlertPlugin
            // keep the request open until they call callback themselves.
            if (response == null) {
                return;
            }
            JSBridge.callbackJS(webViewReference.get(), request.sid, response);
            mAsyncRunnable = null;
        }
    }
}
