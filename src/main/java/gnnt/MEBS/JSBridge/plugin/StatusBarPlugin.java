/*
 * Changes the activity's status bar colour and text mode on request from JS. The plugin is
 * synchronous, so handJSEvent writes its response straight into the prompt result.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;
import gnnt.MEBS.JSBridge.util.StatusBarUtils;

/**
 * 改变顶部状态栏颜色及文字深浅。
 */
public class StatusBarPlugin extends JSPlugin {

    public static class Params {
        public String color;
        public boolean isDarkText = false;
    }

    @Override
    public JSResponse handleActionRequest(@Nullable WebView webView, @NonNull JSRequest request) throws Exception {
        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "请求参数解析失败");
        }

        Activity activity = JSBridge.getInstance().getContext();
        if (activity == null) {
            return new JSResponse(request.action, JSResponse.CODE_ERROR, "当前引用的 activity 不存在");
        }

        // Color.parseColor accepts forms such as "#FF0000", which gives 0xFFFF0000. An unparseable
        // value returns an error before the text mode is touched. An empty color skips only the
        // colour change.
        if (!TextUtils.isEmpty(params.color)) {
            try {
                int color = Color.parseColor(params.color);
                StatusBarUtils.setStatusBar(activity.getWindow(), color);
            } catch (IllegalArgumentException e) {
                return new JSResponse(request.action, JSResponse.CODE_ERROR, "未知的颜色值");
            }
        }

        // Every successful call sets one of the two modes. isDarkText true calls
        // statusBarLightMode; false or absent calls statusBarDarkMode.
        if (params.isDarkText) {
            StatusBarUtils.statusBarLightMode(activity.getWindow());
        } else {
            StatusBarUtils.statusBarDarkMode(activity.getWindow());
        }

        return new JSResponse(request.action, JSResponse.CODE_SUCCESS);
    }

    @Override
    public String getActionName() {
        return "statusBar";
    }
}
