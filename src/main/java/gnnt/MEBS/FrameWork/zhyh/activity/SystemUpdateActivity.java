/*
 * Opens, in a WebView, the update address passed in the starting Intent under the UPDATE_URL key.
 * Plain http and https pages stay inside the WebView. Links using mailto, geo, tel or any other
 * scheme, and any link ending in .apk, go to the system as ACTION_VIEW intents. The progress bar
 * is hidden when a page finishes, and the cache and history are cleared on destroy.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class SystemUpdateActivity extends BaseActivity {
	/**
	 * 更新地址
	 */
	public final static String UPDATE_URL = "URL";
	private WebView mWebView;
	private TextView tvTitle;
	private TextView tvOK;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_update);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.app_name);
		tvOK = (TextView) findViewById(R.id.tv_ok);
		mWebView = (WebView) findViewById(R.id.webViewSystemUpdate);
		pb = (ProgressBar) findViewById(R.id.pb);
		Intent in = getIntent();
		String url = in.getStringExtra(UPDATE_URL);
		tvOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 非网页链接或安装包交给系统处理
				if ((url != null && url.startsWith("mailto:"))
						|| url.startsWith("geo:") || url.startsWith("tel:")
						|| (!url.startsWith("https://")
								&& !url.startsWith("http://") || url
								.endsWith(".apk"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						GnntLog.i(tag, "No activity to open url:" + url);
					}
				} else {
					mWebView.loadUrl(url);
				}
				// Returns true in both branches, so the WebView never loads a link on its own.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pb.setVisibility(View.GONE);
			}

		});
		mWebView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		mWebView.clearCache(true);
		mWebView.clearHistory();
		super.onDestroy();
	}
}
