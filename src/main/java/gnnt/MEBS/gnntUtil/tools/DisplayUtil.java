/*
 * Converts dip and sp sizes to whole pixels using the display density.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DisplayUtil {

    /**
     * dip 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 3 dip at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * sp 转 px（四舍五入）
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Unlike density, scaledDensity also includes the user's font size setting.
        return (int) (spValue * fontScale + 0.5f);
    }
}
