/*
 * Shows a web page whose address is the information URL plus the application's detailUrl, inside a
 * pull-to-refresh WebView that starts with refreshing disabled. initView sets up the WebView, its
 * client and its download listener before onCreate loads the page. The client hands mailto, geo
 * and tel links, any other non-http(s) link and any .apk URL to an ACTION_VIEW intent, and loads
 * the remaining links in place. A load error sets isLoadError, after which the next finished page
 * enables pull-from-start refreshing, and downloads are handed to an ACTION_VIEW intent.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class NotificationActivity extends BaseActivity implements View.OnClickListener 
{
    /** 页面路径 */
    private String mUrl;
    private ImageView ivBack;
    private TextView tvTitle;
    private PullToRefreshWebView mWebViewContainer;
    private WebView mWebView;
    /**
     * Set by onReceivedError and never cleared in this class, so once any load fails,
     * pull-to-refresh stays enabled for every later page.
     */
    private boolean isLoadError = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_layout);
        // The page path is built by joining two strings directly, so detailUrl must carry its own
        // leading separator if the base URL lacks a trailing one.
        mUrl = MemoryData.getInstance().getNPInformationURL() + ((CrashApplication)getApplication()).detailUrl;
        
        initView();
        // initView must run first, because it assigns mWebView and attaches the client that routes
        // later links.
        mWebView.loadUrl(mUrl);
        GnntLog.i(tag, "Open url:" + mUrl);
    }
    
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"}) @SuppressWarnings("deprecation") 
    private void initView() {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.notificationTitle);
        ivBack.setOnClickListener(this);
        
        mWebViewContainer = (PullToRefreshWebView) findViewById(R.id.webview_prodamation);
        // Refreshing stays off until a load error is reported.
        mWebViewContainer.setMode(PullToRefreshBase.Mode.DISABLED);							//禁止刷新
        mWebView = mWebViewContainer.getRefreshableView();
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setDownloadListener(mDownloadListener);
        
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);        		
        setting.setSupportZoom(true);					
        setting.setBuiltInZoomControls(true); 						//设置支持缩放        
        setting.setUseWideViewPort(true);							//将图片调整到适合webview的大小 
        
        // On API 20 and above, the on-screen zoom buttons are hidden while pinch zoom stays on.
        if (android.os.Build.VERSION.SDK_INT > 19) 
        {
            setting.setDisplayZoomControls(false);
        	setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //解决webview缩放时文本排列混乱问题
        }
        setting.setLoadWithOverviewMode(true);						//最小缩放等级
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;

        default:
            break;
        }
        
    }
    
    /**
     * WEBVIEW 的Client重定向
     */
	private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
        	if (url != null && url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                    || (!url.startsWith("https://") && !url.startsWith("http://")) 
                    || (url.endsWith(".apk"))) 
        	{ // 用intent启动拨打电话等
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		try {
        			startActivity(intent);
        		} catch (ActivityNotFoundException e) {
        			// With no activity to handle the link, it is only logged; because this method
        			// returns true, the WebView does not load it either.
        			GnntLog.i(tag, "No activity to open url:" + url);
        		}
            } 
        	else 
            {
        		mWebView.loadUrl(url);
            }
            // Returning true stops the WebView from handling the URL itself, which is why http(s)
            // links are loaded explicitly with loadUrl.
            return true;
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	if (isLoadError) {
        		// 加载出错后允许下拉刷新
        		mWebViewContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        	}
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	isLoadError = true;
        }
    
    };
    
    /**
     * WEBVIEW 的下载处理
     */
    private DownloadListener mDownloadListener = new DownloadListener() 
    {
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) 
        {
        	// The download is not performed in the app; its URL is handed to whatever activity
        	// handles ACTION_VIEW.
        	GnntLog.i(tag, "download file:" + url);
        	Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };
    
}
