/*
 * Reads and writes the module's local settings in a private preference file. It stores whether the
 * commodity-page guide should show and the last commodity code queried.
 */
package gnnt.MEBS.Sale.m6.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 订货模块的本地设置
 */
public class SharedPreferenceUtils {
    private static final String NAME = "sale_m6_setting";
    private static final String KEY_COMMODITY_GUIDE = "commodityGuide"; // 商品信息页引导是否显示
    private static final String KEY_LAST_COMMODITY_CODE = "lastCommodityCode"; // 最后查询的商品代码

    private SharedPreferences mSp;

    public SharedPreferenceUtils(Context context) {
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isCommodityGuide() {
        // The default is true, so the guide shows until it is switched off.
        return mSp.getBoolean(KEY_COMMODITY_GUIDE, true);
    }

    public void setCommodityGuide(boolean isShow) {
        // apply() saves to disk in the background, but the new value can be read back at once
        // through these preferences.
        mSp.edit().putBoolean(KEY_COMMODITY_GUIDE, isShow).apply();
    }

    public String getLastCommodityCode() {
        // An empty string means no code has been stored yet.
        return mSp.getString(KEY_LAST_COMMODITY_CODE, "");
    }

    public void setLastCommodityCode(String code) {
        mSp.edit().putString(KEY_LAST_COMMODITY_CODE, code).apply();
    }
}
