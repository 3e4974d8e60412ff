/*
 * Shows one news item. onCreate reads the address, title, summary and image address from the
 * Intent, shows the title and loads the address in a WebView. The share button builds a share
 * panel from the same four values, and the panel object is kept so onDestroy can release it.
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.JSBridge.util.WebViewInit;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NPConstants;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiBo;
import gnnt.MEBS.shareSDK.entity.WeiXin;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情：在 WebView 中显示 EXTRA_URL 的页面，标题栏显示 EXTRA_TITLE，
 * 分享时把地址、标题、简介和图片交给分享面板。
 */
public class NewsDetailActivity extends Activity implements View.OnClickListener {

    /**
     * NewsListFragment.openDetail sets these extras. EXTRA_IMG_URL is only present when the item
     * has an image, so mImgUrl may be null.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";
    public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";
    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    private WebView mWebView;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private String mImgUrl;
    private ShareSDK mShareSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_activity_news_detail);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mDescription = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        mImgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);

        ((TextView) findViewById(R.id.np_tv_detail_title)).setText(mTitle);
        findViewById(R.id.np_tv_detail_back).setOnClickListener(this);
        findViewById(R.id.np_tv_share).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.np_webview);
        // This runs before loadUrl, so whatever it sets up on the WebView applies to the first
        // page.
        WebViewInit.init(mWebView, this);
        mWebView.loadUrl(mUrl);
        GnntLog.i(TAG, "Open url:" + mUrl);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back only finishes this activity, which returns to the list below it.
        if (i == R.id.np_tv_detail_back) {
            finish();
        } else if (i == R.id.np_tv_share) {
            share();
        }
    }

    private void share() {
        // The list order is the order handed to ShareSDK. WeiXin and QQ each appear twice, with a
        // different second argument.
        List<Platform> platforms = new ArrayList<>();
        platforms.add(new WeiXin(NPConstants.WEIXIN_APPID, 1));
        platforms.add(new WeiXin(NPConstants.WEIXIN_APPID, 0));
        platforms.add(new WeiBo(NPConstants.WEIBO_APPKEY));
        platforms.add(new QQ(NPConstants.QQ_APPID, 1));
        platforms.add(new QQ(NPConstants.QQ_APPID, 2));

        mShareSDK = new ShareSDK(platforms);
        // The thumbnail resource is set next to the image address, which is null when the item had
        // no image.
        mShareSDK.setDefaultThumbRes(R.drawable.np_share_thumb);
        mShareSDK.setUrl(mUrl);
        mShareSDK.setTitle(mTitle);
        mShareSDK.setDescription(mDescription);
        mShareSDK.setImgUrl(mImgUrl);
        mShareSDK.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mShareSDK stays null until share has been tapped at least once, so this check is needed
        // when the page closes without sharing.
        if (mShareSDK != null) {
            mShareSDK.destory();
        }
    }
}
