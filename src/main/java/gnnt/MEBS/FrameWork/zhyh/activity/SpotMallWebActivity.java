/*
 * Hosts a WebView that opens a URL passed in by the caller, with the logged-in user's pin code and
 * session id appended. It also handles link clicks, back navigation and file uploads for that
 * page. onCreate reads the extra, wires the title, back and close views, configures the WebView
 * and starts the load. The WebViewClient keeps http(s) pages inside the view and hands every other
 * scheme to the system. The chrome client wrapper drives the progress bar and, when a page asks
 * for a file, stores the upload callback and starts a chooser with request code 1.
 * onActivityResult then turns the picked or captured file into a file Uri and completes that
 * callback once; mPhotoFilePath is shared between createCameraIntent and onActivityResult.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;

import java.io.File;

@SuppressLint({"SetJavaScriptEnabled"})
public class SpotMallWebActivity extends BaseActivity
{
  // Intent extra key for the page address; onCreate reads the same literal "URL".
  public static final String URL = "URL";
  private WebView mWebView;
  // Pending page upload callback: set by openFileChooser, delivered and cleared in
  // onActivityResult, and null whenever no upload is waiting.
  private ValueCallback<Uri> mUploadMessage;
  private TextView tvTitle;
  private TextView tvClose;
  private TextView tvBack;
  // Output path of the most recently built camera intent, used as the fallback result when the
  // chooser returns no data.
  private String mPhotoFilePath;
  private ProgressBar pb;
  // Shared by the back and close text views.
  private View.OnClickListener listener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      switch (v.getId())
      {
        case R.id.tv_back:
          // Back walks WebView history first and only closes the activity when there is none; the
          // close button is revealed once the user has stepped back, so they can leave in one tap.
          if (SpotMallWebActivity.this.mWebView.canGoBack()) {
            SpotMallWebActivity.this.tvClose.setVisibility(View.VISIBLE);
            SpotMallWebActivity.this.mWebView.goBack();
          } else {
            SpotMallWebActivity.this.finish();
          }
          break;
        case R.id.tv_close:
          SpotMallWebActivity.this.finish();
      }
    }
  };
  private WebViewClient client = new WebViewClient()
  {
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      // Refreshing the title at both start and finish matters because at page start getTitle can
      // still return the previous page's title.
      SpotMallWebActivity.this.tvTitle.setText(view.getTitle());
    }
    
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
      SpotMallWebActivity.this.tvTitle.setText(view.getTitle());
    }
    
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      // Cancelling makes any page with a certificate error stop loading instead of proceeding.
      handler.cancel();
    }
    
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // mailto, geo and tel links go to the system via ACTION_VIEW; for example "tel:123" opens
      // whatever app handles dialing.
      if (((url != null) && (url.startsWith("mailto:"))) || (url.startsWith("geo:")) || (url.startsWith("tel:")))
      {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        
        SpotMallWebActivity.this.startActivity(intent);
      }
      else if (((url.startsWith("https://")) || (url.startsWith("http://"))) && 
        (!url.endsWith(".apk")))
      {
        SpotMallWebActivity.this.mWebView.loadUrl(url);
        
        SpotMallWebActivity.this.tvTitle.setText(view.getTitle());
      }
      else
      {
        // Any other scheme goes to the system; if no activity can handle it the exception is
        // caught and the tap does nothing.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        
        try {
          SpotMallWebActivity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
      }
      // Every branch reports the URL as handled, so the WebView never loads it on its own; in-view
      // loads happen only through the explicit loadUrl above.
      return true;
    }
  };
  // Wraps a plain WebChromeClient for default behaviour and supplies the two openFileChooser
  // overloads that start the upload flow.
  private TestWebChromeClient chromeClient = new TestWebChromeClient(new WebChromeClient())
  {
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
      if ((acceptType == null) || ("".equals(acceptType))) {
        acceptType = "image/*";
      }
      // Overwrites any earlier pending callback; only the latest request is completed.
      SpotMallWebActivity.this.mUploadMessage = uploadMsg;
      Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
      contentIntent.addCategory("android.intent.category.OPENABLE");
      contentIntent.setType(acceptType);
      // The base chooser has no extra intents and is replaced when the type mentions image or
      // video. For example "video/mp4" contains "video", so the camcorder appears beside the
      // content picker.
      Intent i = SpotMallWebActivity.this.createChooserIntent(new Intent[0]);
      if (acceptType.contains("image")) {
        i = SpotMallWebActivity.this.createChooserIntent(new Intent[] { SpotMallWebActivity.this.createCameraIntent() });
      } else if (acceptType.contains("video")) {
        i = SpotMallWebActivity.this.createChooserIntent(new Intent[] { SpotMallWebActivity.this.createCamcorderIntent() });
      }
      // The GET_CONTENT picker is the chooser's main target; the camera or camcorder intent rides
      // along as an initial option.
      i.putExtra("android.intent.extra.INTENT", contentIntent);
      // Request code 1 must match the check in onActivityResult.
      SpotMallWebActivity.this.startActivityForResult(Intent.createChooser(i, SpotMallWebActivity.this.getResources().getString(R.string.prompt_selectFiles)), 1);
    }
    
    // Same flow as the three-argument version; the capture hint is not used in either.
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
    {
      if ((acceptType == null) || ("".equals(acceptType))) {
        acceptType = "image/*";
      }
      SpotMallWebActivity.this.mUploadMessage = uploadMsg;
      Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
      contentIntent.addCategory("android.intent.category.OPENABLE");
      contentIntent.setType(acceptType);
      Intent i = SpotMallWebActivity.this.createChooserIntent(new Intent[0]);
      if (acceptType.contains("image")) {
        i = SpotMallWebActivity.this.createChooserIntent(new Intent[] { SpotMallWebActivity.this.createCameraIntent() });
      } else if (acceptType.contains("video")) {
        i = SpotMallWebActivity.this.createChooserIntent(new Intent[] { SpotMallWebActivity.this.createCamcorderIntent() });
      }
      i.putExtra("android.intent.extra.INTENT", contentIntent);
      SpotMallWebActivity.this.startActivityForResult(Intent.createChooser(i, SpotMallWebActivity.this.getResources().getString(R.string.prompt_selectFiles)), 1);
    }
  };
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_spot_mail);
    this.tvTitle = ((TextView)findViewById(R.id.title));
    this.tvClose = ((TextView)findViewById(R.id.tv_close));
    this.tvBack = ((TextView)findViewById(R.id.tv_back));
    this.tvClose.setOnClickListener(this.listener);
    this.tvBack.setOnClickListener(this.listener);
    
    // A missing or empty URL shows an error and finishes. The return keeps mWebView null, which
    // onDestroy checks for.
    String url = getIntent().getStringExtra("URL");
    if (TextUtils.isEmpty(url))
    {
      Toast.makeText(this, R.string.online_account_error, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    this.mWebView = ((WebView)findViewById(R.id.webView));
    this.pb = ((ProgressBar)findViewById(R.id.pb));
    
    this.mWebView.setWebViewClient(this.client);
    this.mWebView.setWebChromeClient(this.chromeClient);
    this.mWebView.getSettings().setSupportZoom(true);
    this.mWebView.getSettings().setBuiltInZoomControls(false);
    this.mWebView.getSettings().setUseWideViewPort(true);
    this.mWebView.getSettings().setLoadWithOverviewMode(true);
    
    // JavaScript, popup windows and DOM storage are enabled for the mall page.
    this.mWebView.getSettings().setJavaScriptEnabled(true);
    this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.mWebView.getSettings().setDomStorageEnabled(true);
    // 8388608 bytes is 8 × 1024 × 1024, an 8 MB app cache limit stored in the app's cache
    // directory.
    this.mWebView.getSettings().setAppCacheMaxSize(8388608L);
    String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
    this.mWebView.getSettings().setAppCachePath(appCacheDir);
    this.mWebView.getSettings().setAllowFileAccess(true);
    this.mWebView.getSettings().setAppCacheEnabled(true);
    // LOAD_NO_CACHE fetches pages from the network each time even though the app cache is enabled.
    this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    
    url = url + "?pinscode=" + MemoryData.getInstance().getLogonUserInfo().getPinsCode() + "&sessionid=" + MemoryData.getInstance().getLogonUserInfo().getSessionID() + "&from=1";
    this.mWebView.loadUrl(url);
  }
  
  // The back key mirrors tv_back. After finish the event still goes to super.
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (this.mWebView.canGoBack())
      {
        this.tvClose.setVisibility(View.VISIBLE);
        this.mWebView.goBack();
        return true;
      }
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  // Resolves a content Uri to a file system path through the "_data" column. On the document
  // branch it returns "" when no row or column is found.
  @SuppressLint({"NewApi"})
  public static String uri2filePath(Uri uri, Activity mActivity)
  {
    String path = "";
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (DocumentsContract.isDocumentUri(mActivity, uri)))
    {
      if (DocumentsContract.isDocumentUri(mActivity, uri))
      {
        String docId = DocumentsContract.getDocumentId(uri);
        
        // A document id such as "image:42" splits into ["image","42"]. The last part is the row
        // id, and the first part selects the MediaStore images, video or audio table.
        String[] split = docId.split(":");
        
        String selection = "_id=?";
        String[] selectionArgs = { split[split.length - 1] };
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if ("video".equals(split[0])) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(split[0])) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (!"image".equals(split[0])) {
          // Any other prefix queries the document Uri itself with no selection.
          contentUri = uri;
          selection = null;
          selectionArgs = null;
        }
        String column = "_data";
        String[] projection = { column };
        
        Cursor cursor = mActivity.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        
        // column_index stays -1 when the cursor is null or lacks the column, leaving path as "".
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(projection[0]);
        if ((column_index >= 0) && (cursor.moveToFirst())) {
          path = cursor.getString(column_index);
        }
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    else
    {
      // Non-document Uris are queried directly; this needs a non-null cursor with at least one row
      // containing "_data".
      String[] proj = { "_data" };
      Cursor cursor = mActivity.getContentResolver().query(uri, proj, null, null, null);
      int column_index = cursor.getColumnIndexOrThrow("_data");
      cursor.moveToFirst();
      path = cursor.getString(column_index);
    }
    return path;
  }
  
  // Forwards every chrome callback to the wrapped client. Only onProgressChanged also updates the
  // activity's progress bar.
  abstract class TestWebChromeClient
    extends WebChromeClient
  {
    private WebChromeClient mWrappedClient;
    
    protected TestWebChromeClient(WebChromeClient client)
    {
      this.mWrappedClient = client;
    }
    
    public void onProgressChanged(WebView view, int newProgress)
    {
      this.mWrappedClient.onProgressChanged(view, newProgress);
      // At 100 the bar is hidden. Any lower value re-shows it if hidden and sets the progress.
      if (newProgress == 100) {
        SpotMallWebActivity.this.pb.setVisibility(View.INVISIBLE);
      } else {
        if (View.INVISIBLE == SpotMallWebActivity.this.pb.getVisibility()) {
          SpotMallWebActivity.this.pb.setVisibility(View.VISIBLE);
        }
        SpotMallWebActivity.this.pb.setProgress(newProgress);
      }
    }
    
    public void onReceivedTitle(WebView view, String title)
    {
      this.mWrappedClient.onReceivedTitle(view, title);
    }
    
    public void onReceivedIcon(WebView view, Bitmap icon)
    {
      this.mWrappedClient.onReceivedIcon(view, icon);
    }
    
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)
    {
      this.mWrappedClient.onReceivedTouchIconUrl(view, url, precomposed);
    }
    
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
      this.mWrappedClient.onShowCustomView(view, callback);
    }
    
    public void onHideCustomView()
    {
      this.mWrappedClient.onHideCustomView();
    }
    
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg)
    {
      return this.mWrappedClient.onCreateWindow(view, dialog, userGesture, resultMsg);
    }
    
    public void onRequestFocus(WebView view)
    {
      this.mWrappedClient.onRequestFocus(view);
    }
    
    public void onCloseWindow(WebView window)
    {
      this.mWrappedClient.onCloseWindow(window);
    }
    
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
      return this.mWrappedClient.onJsAlert(view, url, message, result);
    }
    
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
      return this.mWrappedClient.onJsConfirm(view, url, message, result);
    }
    
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
      return this.mWrappedClient.onJsPrompt(view, url, message, defaultValue, result);
    }
    
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
    {
      return this.mWrappedClient.onJsBeforeUnload(view, url, message, result);
    }
    
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
      this.mWrappedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }
    
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)
    {
      this.mWrappedClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }
    
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
      this.mWrappedClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }
    
    public void onGeolocationPermissionsHidePrompt()
    {
      this.mWrappedClient.onGeolocationPermissionsHidePrompt();
    }
    
    public boolean onJsTimeout()
    {
      return this.mWrappedClient.onJsTimeout();
    }
    
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID)
    {
      this.mWrappedClient.onConsoleMessage(message, lineNumber, sourceID);
    }
    
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
      return this.mWrappedClient.onConsoleMessage(consoleMessage);
    }
    
    public Bitmap getDefaultVideoPoster()
    {
      return this.mWrappedClient.getDefaultVideoPoster();
    }
    
    public View getVideoLoadingProgressView()
    {
      return this.mWrappedClient.getVideoLoadingProgressView();
    }
    
    public void getVisitedHistory(ValueCallback<String[]> callback)
    {
      this.mWrappedClient.getVisitedHistory(callback);
    }
    
    /**
     * Delegates with an empty accept type. In the chromeClient instance the two-argument overload
     * is overridden, so this reaches the activity's chooser logic.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile)
    {
      openFileChooser(uploadFile, "");
    }
    
    /**
     * The chromeClient instance overrides this and the three-argument overload, so these
     * forwarding bodies are not reached through that instance.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)
    {
      ((TestWebChromeClient)this.mWrappedClient).openFileChooser(uploadFile, acceptType);
    }
    
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
    {
      ((TestWebChromeClient)this.mWrappedClient).openFileChooser(uploadFile, acceptType, capture);
    }
  }
  
  // Builds an ACTION_CHOOSER with the given initial intents and a title; callers add EXTRA_INTENT
  // afterwards.
  private Intent createChooserIntent(Intent... intents)
  {
    Intent chooser = new Intent("android.intent.action.CHOOSER");
    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
    chooser.putExtra("android.intent.extra.TITLE", getResources().getString(R.string.prompt_selectFiles));
    return chooser;
  }
  
  // Creates DCIM/e-photos if needed and names the photo after the current time in milliseconds
  // with ".png". It records that path in mPhotoFilePath and passes it as the camera's output Uri.
  private Intent createCameraIntent()
  {
    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    
    File photoDir = new File(externalDataDir.getAbsolutePath() + File.separator + "e-photos");
    
    photoDir.mkdirs();
    
    this.mPhotoFilePath = (photoDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png");
    cameraIntent.putExtra("output", Uri.fromFile(new File(this.mPhotoFilePath)));
    return cameraIntent;
  }
  
  private Intent createCamcorderIntent()
  {
    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
    // An EXTRA_VIDEO_QUALITY of 1 asks the camcorder for high quality.
    intent.putExtra("android.intent.extra.videoQuality", 1);
    return intent;
  }
  
  // Completes the upload started by openFileChooser; other request codes are ignored.
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == 1)
    {
      if (this.mUploadMessage == null) {
        return;
      }
      Uri result = null;
      
      boolean hasFile = true;
      // Returned data is used only when the result is RESULT_OK; a cancel leaves result null.
      if ((data != null) && (resultCode == Activity.RESULT_OK)) {
        result = data.getData();
      }
      // With no returned Uri, the camera file is used if it exists; otherwise hasFile is false and
      // result stays null.
      if (result == null)
      {
        File cameraFile = this.mPhotoFilePath == null ? null : new File(this.mPhotoFilePath);
        if ((cameraFile != null) && (cameraFile.isFile())) {
          result = Uri.fromFile(cameraFile);
        } else {
          hasFile = false;
        }
      }
      // Content Uris are turned into file Uris via uri2filePath; file Uris from the camera pass
      // through unchanged.
      if ((hasFile) && (result.toString().startsWith("content")))
      {
        String realPath = uri2filePath(result, this);
        result = Uri.fromFile(new File(realPath));
      }
      // The callback is called even with null so the pending request is completed. Clearing it
      // afterwards makes later results return early at the null check.
      this.mUploadMessage.onReceiveValue(result);
      this.mUploadMessage = null;
    }
  }
  
  protected void onDestroy()
  {
    if (this.mWebView != null)
    {
      // On destroy the cache, including disk files, and the back history are cleared, but only if
      // onCreate got as far as finding the WebView.
      this.mWebView.clearCache(true);
      this.mWebView.clearHistory();
    }
    super.onDestroy();
  }
}
