/*
 * Shows a bank confirmation page in a WebView, using the URL and title passed as intent extras. On
 * every finish, whether from the back button or the title arrow, it sets the SharedPreferences
 * update flag for the page type it was given. That page then knows to refresh.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;

/**
 * 银行确认网页。
 * 参数：ADDURL 网址，BankConfirmWebActivityTitle 标题（银行名称），
 * BankConfirmWebType 发起的页面（outFund、cancelRegest），关闭时通知该页面刷新
 */
public class BankConfirmWebActivity extends Activity {
    private WebView mWebView;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m6b_activity_bank_confirm_web);
        mType = getIntent().getStringExtra("BankConfirmWebType");
        ((TextView) findViewById(R.id.m6b_tv_title_content)).setText(getIntent().getStringExtra("BankConfirmWebActivityTitle"));
        findViewById(R.id.m6b_iv_title_back).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.m6b_web_bank_confirm);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("ADDURL"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and only closes the activity on the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        //银行确认后发起页面需要刷新
        if (mType != null) {
            new SharedPreferencesUtil(this).setUpdateData(true, mType);
        }
        super.finish();
    }
}
