/*
 * Shows the support web page in an embedded WebView, taking its address from the MemoryData
 * singleton when the screen is created. Clicked links stay inside the same WebView, and page
 * progress drives a progress bar that is hidden at 100. The back key walks back through the page
 * history before it closes the screen. On destroy, the WebView cache and history are cleared,
 * which goes with the no-cache setting so each visit starts fresh.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;

@SuppressLint("SetJavaScriptEnabled")
public class SupportActivity extends BaseActivity {
	private WebView mWebView;
	private ProgressBar bar;
	private TextView tvTitle;
	private ImageView ivBack;
	/**
	 * Keeps all navigation inside this WebView rather than handing links to an outside app; a
	 * certificate error cancels that load.
	 */
	private WebViewClient client = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading through mWebView and returning true marks the URL as handled here, so each
			// clicked link replaces the current page and joins the back history used by onKeyDown.
			mWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// 证书无效时不继续加载
			handler.cancel();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_layout);

		tvTitle = (TextView) this.findViewById(R.id.title);
		tvTitle.setText(R.string.home_support);

		bar = (ProgressBar) findViewById(R.id.pb);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setWebViewClient(client);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100. The bar is hidden only at 100 and shown again as
				// soon as a new load reports a lower value, for example 30 after a link click.
				if (newProgress == 100) {
					// 网页加载完成
					bar.setVisibility(View.INVISIBLE);
				} else {
					// 加载中
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		mWebView.getSettings().setSupportZoom(true);// 支持缩放
		mWebView.getSettings().setBuiltInZoomControls(false);// 不启用内置缩放装置
		// Together with the next setting, pages are laid out at their declared width and scaled
		// down to fit the screen.
		mWebView.getSettings().setUseWideViewPort(true);// 扩大比例的缩放
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		// The address is read once per onCreate; later changes in MemoryData do not reach an open
		// page.
		String url = MemoryData.getInstance().getSupportUrl();
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While history exists, the back key steps back one page and consumes the event; only on
		// the first page does it close the screen.
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack();
			return true;
		}
		// After finish() the event still goes on to super, whose default back handling targets
		// this same activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.clearHistory();
		}
		super.onDestroy();
	}
}
