/*
 * Applies one shared set of WebView settings and a plain WebViewClient to the given WebView,
 * overwriting any earlier values for the same settings.
 */
package gnnt.MEBS.JSBridge.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 的通用设置
 */
public class WebViewInit {

    public static void init(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        // JSBridge 通过 prompt 通信，必须打开 JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Together these lay pages out at their declared viewport width and zoom out to fit the
        // screen width on first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, HTTP resources inside an HTTPS page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 页面内的链接在当前 WebView 中打开，而不是交给外部浏览器
        webView.setWebViewClient(new WebViewClient());
    }
}
