/*
 * Shows a page in a WebView with a title bar and a back button, and is started through
 * getWebActivity, which packs the title and url into the intent extras. onCreate reads those
 * extras, loads the url and registers a CloseWebPagePlugin with JSBridge. The page closes when the
 * back button is pressed or when a WebCloseEvent with isClose set arrives over EventBus. onDestroy
 * undoes the EventBus registration and calls JSBridge.destroy.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.util.WebViewInit;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.util.CloseWebPagePlugin;
import gnnt.MEBS.TransactionManagement.zhyh.util.WebCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 外部浏览器
 */

public class NormalWebActivity extends BaseActivity {

    public static final String Tag = "NormalWebActivity";


    /**
     * This initial value is replaced in onCreate by the "url" extra before anything is loaded.
     */
    private String mMainPageUrl = "www.baidu.com";
    private WebView mWebView;
    private ImageButton mImgBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.t_activity_normal_web);


        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras there is no url to load, so starting this activity with a plain
            // Intent fails here instead of through getWebActivity.
            throw new IllegalArgumentException("请使用getWebActivity方法获取启动本页面的fragment");
        }

        mMainPageUrl = bundle.getString("url");
        String title = bundle.getString("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        initView();

        // JSBridge is reached as a shared instance, set up here with this activity and released in
        // onDestroy.
        JSBridge.getInstance().init(this);
        JSBridge.getInstance().getJSPluginManager().registerPlugin(new CloseWebPagePlugin());
    }


    private void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mImgBack = (ImageButton) findViewById(R.id.imgBtn_back);
        WebViewInit.init(mWebView, this);
        // An empty url leaves the WebView blank instead of loading it.
        if (!mMainPageUrl.isEmpty()) {
            mWebView.loadUrl(mMainPageUrl);
        }

        mImgBack.setOnClickListener(mOnClickListener);


        mWebView.setWebChromeClient(new JSEventWebClient());

    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.imgBtn_back) {
                finish();
            }
        }
    };

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the activity is finished.
     * Events with isClose false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeThisPage(WebCloseEvent event) {
        if (event.isClose) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSBridge.destroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 启动本页面
     */
    public static void getWebActivity(String title, @NonNull String url, Context context) {
        // The keys "title" and "url" must match the ones onCreate reads from the bundle.
        Intent intent = new Intent(context, NormalWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
}
