/*
 * Shows a web page for one commodity. The URL is built from the startup info's base address plus
 * market and commodity query parameters and loaded in a JavaScript-enabled WebView. The back key
 * walks that WebView's history before leaving.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;

/**
 * 商品的汇吧评论页：打开汇吧地址上该商品的评论网页
 */
public class QuotationCommentActivity extends BaseActivity {

    private static final String EXTRA_MARKET_ID = "marketID";
    private static final String EXTRA_COMMODITY_ID = "commodityID";

    private WebView mWebView;

    public static Intent getStartIntent(Context context, String marketID, String commodityID) {
        Intent intent = new Intent(context, QuotationCommentActivity.class);
        intent.putExtra(EXTRA_MARKET_ID, marketID);
        intent.putExtra(EXTRA_COMMODITY_ID, commodityID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_activity_quotation_comment);
        findViewById(R.id.imgBtn_comment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.wv_comment);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        QuotationStartInfoVO startInfo = QuotationManager.getInstance().getQuotationStartInfo();
        // Without startup info or a base address the WebView stays blank, and the back button
        // still works.
        if (startInfo == null || startInfo.getHuibaUrl() == null) {
            return;
        }
        // 评论页为汇吧地址加上市场、商品参数
        String url = Uri.parse(startInfo.getHuibaUrl()).buildUpon()
                .appendQueryParameter(EXTRA_MARKET_ID, getIntent().getStringExtra(EXTRA_MARKET_ID))
                .appendQueryParameter(EXTRA_COMMODITY_ID, getIntent().getStringExtra(EXTRA_COMMODITY_ID))
                .build().toString();
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened inside the WebView before closing the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources before the activity is torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
