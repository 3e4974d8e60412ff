/*
 * Converts dp to pixels by screen density, adding 0.5 before truncating so the result rounds; e.g.
 * 10dp at density 1.5 gives 15.
 */
package gnnt.MEBS.Widget;

import android.content.Context;

/**
 * 控件库用到的工具方法
 */
public class WidgetUtils {

    /**
     * dip 转为像素，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
