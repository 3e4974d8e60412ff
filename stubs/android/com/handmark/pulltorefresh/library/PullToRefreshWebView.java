/*
 * Stand-in for the pull-to-refresh library's PullToRefreshWebView (a third-party library that no
 * registry here serves): a small working replacement wrapping a real WebView, a direct child of
 * this container.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, no default listener reloads the page here, and no WebChromeClient
        // ends refreshing.
        WebView webView = new WebView(context, attrs);
        webView.setId(View.NO_ID);
        return webView;
    }
}
