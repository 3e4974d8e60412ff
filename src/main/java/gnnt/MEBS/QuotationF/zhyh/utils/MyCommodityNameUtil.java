/*
 * Stores the commodity-to-name map as one JSON string in shared preferences through
 * SharedPreferenceUtils, using Gson in both directions. Reads return null, not an empty map, when
 * nothing usable is stored.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Map;

/**
 * 自选商品名称的本地缓存（商品 → 名称），商品属性未取得时先显示缓存的名称
 */
public class MyCommodityNameUtil {

    private static final String TAG = "MyCommodityNameUtil";

    /**
     * @return 没有缓存或无法解析时返回null
     */
    public static Map<String, String> getNameCacheMap(Context context) {
        String json = new SharedPreferenceUtils(context).getNameCacheString();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass carries the generic Map<String, String> type, which
            // Map.class alone cannot express.
            return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            GnntLog.e(TAG, e.toString());
            return null;
        }
    }

    public static boolean setNameCacheMap(Context context, Map<String, String> nameCache) {
        // A null map is stored as an empty string, which getNameCacheMap then reads back as null.
        String json = nameCache == null ? "" : new Gson().toJson(nameCache);
        return new SharedPreferenceUtils(context).setNameCacheString(json);
    }
}
