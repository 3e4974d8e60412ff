/*
 * Downloads an image from a URL sent by JS and saves it to the photo album. Before queuing,
 * asyncHandleActionRequest checks for a live activity and the storage write permission. The
 * download and save then run on the Executor's background thread, and the final response goes back
 * through callbackJS, which also clears the pending request.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.ImageDownloaUtil;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * 保存图片到相册的拓展
 */
public class SaveImagePlugin extends JSPlugin {
    public static class Params {
        public String imgUrl;
    }

    /**
     * Both early returns happen before the base class runs, so no runnable is queued and JS gets
     * no callback; handJSEvent still confirms the prompt empty.
     */
    @Override
    public void asyncHandleActionRequest(@NonNull WebView webView, @NonNull JSRequest request) {
        Activity activity = JSBridge.getInstance().getContext();
        if (activity == null) {
            return;
        }
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "没有写入相册的权限，请在设置中打开权限！", Toast.LENGTH_SHORT).show();
            return;
        }
        super.asyncHandleActionRequest(webView, request);
    }

    @Override
    public JSResponse handleActionRequest(@Nullable WebView webView, @NonNull JSRequest request) throws Exception {
        Activity activity = JSBridge.getInstance().getContext();
        if (activity == null) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "上下文已回收");
        }
        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "请求参数为空");
        }

        if (TextUtils.isEmpty(params.imgUrl)) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "传入图片地址为空");
        }

        Bitmap bitmap = ImageDownloaUtil.parseUrlToBitmap(params.imgUrl);
        if (bitmap == null) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "图片下载失败");
        }
        // Every request saves its bitmap with "temp" as the name argument.
        ImageDownloaUtil.saveBitmapToPhoto(activity, bitmap, "temp");
        return new JSResponse(request.action, JSResponse.CODE_SUCCESS);
    }

    @Override
    protected Handler getAsyncHandler() {
        return JSBridge.getInstance().getExecutor().getAsyncHandler();
    }

    @Override
    public String getActionName() {
        return "saveImage";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
