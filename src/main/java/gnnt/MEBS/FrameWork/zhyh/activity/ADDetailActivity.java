/*
 * Shows a web page in an in-app WebView, using the URL that MemoryData's getIsClickAd returns when
 * the activity is created. The WebView sits inside a pull-to-refresh container with pulling turned
 * off. A WebViewClient keeps link navigation in the same WebView and records load failures in a
 * shared flag; onPageFinished reads that flag to show or hide an error panel, and tapping the
 * panel reloads the current URL. Downloads are handed to the system as VIEW intents. The lifecycle
 * methods pause, resume and finally tear down the WebView.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;

@SuppressLint({"SetJavaScriptEnabled"})
public class ADDetailActivity extends BaseActivity
  implements View.OnClickListener
{
  public static final String EXTRA_URL = "EXTRA_URL";
  public static final String EXTRA_TITLE = "EXTRA_TITLE";
  public static final String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";
  public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";
  private PullToRefreshWebView mWebViewContainer;
  // Reset by onPageStarted and set by either error callback; onPageFinished reads it, so an error
  // during a load keeps the panel up once that load finishes.
  private boolean mIsLoadError = false;
  private ImageButton mBtnBack;
  private LinearLayout mLlError;
  private WebView mWebView;
  private String mTitle;
  private String mUrl;
  private String mImgUrl;
  private String mDescription;
  private static final String TAG = NewsDetailActivity.class.getSimpleName();

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addetail);
    initView();

    // The URL comes from MemoryData, not from the EXTRA_URL extra, which this method does not
    // read.
    this.mUrl = MemoryData.getInstance().getIsClickAd();
    this.mWebView.loadUrl(this.mUrl);
    GnntLog.i(TAG, "Open url:" + this.mUrl);
  }

  protected void onPause() {
    super.onPause();
    // WebView.onPause exists only from API 11 (Honeycomb), hence the check; pauseTimers pauses
    // timers for every WebView in the process, so onResume must call resumeTimers to undo it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.mWebView.onPause();
    }
    this.mWebView.pauseTimers();
  }

  protected void onResume() {
    super.onResume();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.mWebView.onResume();
    }
    this.mWebView.resumeTimers();
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Blanks the page and detaches the WebView from its container before destroy, since a WebView
    // must be out of the view tree when destroyed; any exception during teardown is swallowed so
    // finishing is not interrupted.
    this.mWebView.loadUrl("about:blank");
    this.mWebView.removeAllViews();
    this.mWebViewContainer.removeView(this.mWebView);
    try {
      this.mWebView.stopLoading();

      this.mWebView.clearCache(true);

      this.mWebView.destroy();
    } catch (Exception localException) {
    }
  }

  private void initView() {
    this.mBtnBack = ((ImageButton)findViewById(R.id.imgBtn_back));
    this.mWebViewContainer = ((PullToRefreshWebView)findViewById(R.id.webview_news));
    this.mLlError = ((LinearLayout)findViewById(R.id.layout_error));

    this.mBtnBack.setOnClickListener(this);
    this.mLlError.setOnClickListener(this);

    // DISABLED turns off the pull gesture, so the container only holds the WebView.
    this.mWebViewContainer.setMode(PullToRefreshBase.Mode.DISABLED);

    // The inner WebView must be fetched before the client, listener and settings below can be
    // applied to it.
    this.mWebView = ((WebView)this.mWebViewContainer.getRefreshableView());
    this.mWebView.setWebViewClient(this.mWebViewClient);
    this.mWebView.setDownloadListener(this.mDownloadListener);

    WebSettings settings = this.mWebView.getSettings();
    settings.setJavaScriptEnabled(true);

    settings.setSupportZoom(true);

    settings.setBuiltInZoomControls(true);

    // Together these lay the page out at its own viewport width and then zoom out to fit the
    // screen.
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);

    settings.setAppCacheEnabled(false);

    // Only runs above SDK 11; pinch zoom from the built-in controls stays on, while the on-screen
    // zoom buttons are hidden.
    if (Build.VERSION.SDK_INT > 11)
      settings.setDisplayZoomControls(false);
  }

  private WebViewClient mWebViewClient = new WebViewClient()
  {
    // Loading the URL here and returning true keeps every navigation inside this WebView instead
    // of handing it to another app.
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      ADDetailActivity.this.mWebView.loadUrl(url);
      return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
      ADDetailActivity.this.mIsLoadError = false;
      GnntLog.e("ssssssssss", "-------------onPageStarted");
    }

    // For example, if onReceivedError set the flag during this load, the panel stays visible and
    // becomes tappable again; on success it is hidden.
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      if (ADDetailActivity.this.mIsLoadError) {
        ADDetailActivity.this.mLlError.setVisibility(View.VISIBLE);
        ADDetailActivity.this.mLlError.setClickable(true);
      } else {
        ADDetailActivity.this.mLlError.setVisibility(View.GONE);
      }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      ADDetailActivity.this.mLlError.setVisibility(View.VISIBLE);
      ADDetailActivity.this.mIsLoadError = true;
    }

    // An SSL error is handled like any other load failure: the panel is shown and the flag is set.
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      ADDetailActivity.this.mLlError.setVisibility(View.VISIBLE);
      ADDetailActivity.this.mIsLoadError = true;
    }
  };
  private DownloadListener mDownloadListener = new DownloadListener()
  {
    // The file is not downloaded here; its URL is passed to whichever app handles ACTION_VIEW for
    // it.
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
      GnntLog.i(ADDetailActivity.TAG, "download file:" + url);

      Uri uri = Uri.parse(url);

      Intent intent = new Intent("android.intent.action.VIEW", uri);
      ADDetailActivity.this.startActivity(intent);
    }
  };

  public void onClick(View v)
  {
    int i = v.getId();
    if (i == R.id.imgBtn_back) {
      finish();
    } else if (i == R.id.layout_error) {
      // Reloads the WebView's current URL; clickable is turned off so repeated taps do not queue
      // reloads, and onPageFinished turns it back on only if the load fails again.
      this.mWebView.loadUrl(this.mWebView.getUrl());
      this.mLlError.setClickable(false);
    }
  }

  // Puts the four values under the EXTRA_ keys, in an intent that targets NewsDetailActivity.
  public static Intent getStartIntent(Context context, String newsUrl, String title, String description, String imgUrl)
  {
    Intent intent = new Intent(context, NewsDetailActivity.class);
    intent.putExtra("EXTRA_URL", newsUrl);
    intent.putExtra("EXTRA_TITLE", title);
    intent.putExtra("EXTRA_DESCRIPTION", description);
    intent.putExtra("EXTRA_IMG_URL", imgUrl);
    return intent;
  }
}
