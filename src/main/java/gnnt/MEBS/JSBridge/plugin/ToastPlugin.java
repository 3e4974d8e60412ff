/*
 * Shows a native toast for the "toast" action, with the text and placement both taken from the
 * request's JSON params. A single Toast is kept and reused, so each call replaces the text and
 * position of that one toast rather than stacking new ones. An empty or missing message is
 * rejected with code -1.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * 显示提示信息（Toast）的插件
 */
public class ToastPlugin extends JSPlugin {

    /**
     * Vertical offset in pixels, used only for the top and bottom placements.
     */
    private static int DEFAULT_OFFSET = 100;

    private Toast mToast;

    @Override
    public String getActionName() {
        return "toast";
    }

    @Override
    public JSResponse handleActionRequest(WebView view, JSRequest request) {
        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数解析失败");
        }
        if (TextUtils.isEmpty(params.message)) {
            return new JSResponse(request.action, -1, "message 不能为空");
        }
        // The Toast is built once, from the context of the first WebView that calls in, and later
        // requests reuse it.
        if (mToast == null) {
            mToast = Toast.makeText(view.getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(params.message);
        // "center" gives no offset and "top" gives 100 px down from the top; any other value,
        // including a missing one, gives 100 px up from the bottom.
        if (TextUtils.equals(params.gravity, Params.GRAVITY_CENTER)) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        else if (TextUtils.equals(params.gravity, Params.GRAVITY_TOP)) {
            mToast.setGravity(Gravity.TOP, 0, DEFAULT_OFFSET);
        }
        else {
            mToast.setGravity(Gravity.BOTTOM, 0, DEFAULT_OFFSET);
        }
        mToast.show();
        // Success is reported under this plugin's own action name, with no message.
        return new JSResponse(getActionName(), 0);
    }

    /**
     * Gson fills message and gravity by their JSON names.
     */
    private static class Params {
        static final String GRAVITY_CENTER = "center";
        static final String GRAVITY_TOP = "top";
        static final String GRAVITY_BOTTOM = "bottom";

        protected String message;

        protected String gravity;
    }
}
