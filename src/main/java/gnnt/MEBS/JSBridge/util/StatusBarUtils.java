/*
 * Sets the status bar color and switches its icons between dark and light on the given window.
 * Each method checks the API level itself and does nothing on older releases, so callers need no
 * version checks.
 */
package gnnt.MEBS.JSBridge.util;

import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色及文字深浅设置
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色（API 21 以下没有效果）
     */
    public static void setStatusBar(Window window, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A translucent status bar ignores setStatusBarColor, and the color is applied only
            // while the window draws system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 亮色模式：状态栏文字和图标为深色（API 23 以下没有效果）
     */
    public static void statusBarLightMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // OR keeps the other visibility flags and adds only the light-bar bit;
            // statusBarDarkMode clears the same bit with AND NOT.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 暗色模式：状态栏文字和图标为浅色
     */
    public static void statusBarDarkMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
