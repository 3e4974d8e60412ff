/*
 * Handles the "storage" action from a WebView bridge by storing and reading string values by key.
 * The request's JSON params are parsed into Params and checked for a key and a context. Then
 * either getValue or setValue runs on one shared private SharedPreferences file. Every failure
 * returns code -1 with a message, and every success returns code 0 with the key and type echoed
 * back.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * 数据存取插件
 */
public class StoragePlugin extends JSPlugin {

    /**
     * Both getValue and setValue open this one preferences file, so a value stored by set is what
     * a later get reads back.
     */
    private static final String STORAGE_SPACE = "STORAGE_SPACE";

    private static final String TYPE_GET = "get";
    private static final String TYPE_SET = "set";

    @Override
    public String getActionName() {
        return "storage";
    }

    @Override
    public JSResponse handleActionRequest(WebView view, JSRequest request) {
        // parseFromJson returns null for empty or malformed JSON, and that case is rejected on the
        // next line.
        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数解析失败");
        }
        if (TextUtils.isEmpty(params.key)) {
            return new JSResponse(request.action, -1, "key 不能为空");
        }
        Context context = view.getContext();
        if (context == null) {
            return new JSResponse(request.action, -1, "上下文为空");
        }
        // The match is exact and case-sensitive, so "GET" or a missing type goes to the error
        // branch; a missing type appears in the message as "null".
        if (TextUtils.equals(params.type, TYPE_GET)) {
            return getValue(context, params.key);
        }
        else if (TextUtils.equals(params.type, TYPE_SET)) {
            return setValue(context, params.key, params.value);
        }
        else {
            return new JSResponse(request.action, -1, "无效的type:" + params.type);
        }
    }

    private JSResponse getValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(STORAGE_SPACE, Context.MODE_PRIVATE);
        // A key that was never set reads as "", so the caller cannot tell it apart from a stored
        // empty string.
        String value = sp.getString(key, "");
        JSResponse response = new JSResponse(getActionName(), 0, "");
        Params params = new Params();
        params.key = key;
        params.type = TYPE_GET;
        params.value = value;
        response.params = params;
        return response;
    }

    private JSResponse setValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(STORAGE_SPACE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Per SharedPreferences, putString with a null value removes the key, so a set without a
        // value makes later gets return "".
        editor.putString(key, value);
        // apply() writes to disk asynchronously; the in-memory preferences already hold the new
        // value, so a get made right after sees it.
        editor.apply();
        JSResponse response = new JSResponse(getActionName(), 0, "");
        Params params = new Params();
        params.key = key;
        params.type = TYPE_SET;
        // Only key and type are echoed; value stays null in the set response.
        response.params = params;
        return response;
    }

    /**
     * Gson fills these fields by their JSON names, and getValue reuses the class as the response
     * payload.
     */
    private static class Params {
        protected String key;
        protected String type;
        protected String value;
    }
}
