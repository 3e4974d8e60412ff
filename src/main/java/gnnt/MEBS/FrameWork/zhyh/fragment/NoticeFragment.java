/*
 * Shows the notice page from Constants.NOTICE_URL in a WebView prepared by WebViewInit, where both
 * an on-screen back button and the system back key step back through the WebView's history.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.JSBridge.util.WebViewInit;

/**
 * Description: 公告界面
 */
public class NoticeFragment extends BaseFragment {

    private WebView mWebView;
    private ImageButton mBtnBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        mWebView = (WebView) view.findViewById(R.id.webView);
        mBtnBack = (ImageButton) view.findViewById(R.id.btn_back);
        WebViewInit.init(mWebView, getContext());
        mWebView.loadUrl(Constants.NOTICE_URL);
        // Goes back when there is history; otherwise only hides the button.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mBtnBack.setVisibility(View.INVISIBLE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps navigation in this WebView; http and https
                // links load here, other schemes are dropped.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    mWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page the button shows only when there is a page to return to.
                if (mWebView.canGoBack()) {
                    mBtnBack.setVisibility(View.VISIBLE);
                } else {
                    mBtnBack.setVisibility(View.INVISIBLE);
                }
            }

        });
        return view;
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
