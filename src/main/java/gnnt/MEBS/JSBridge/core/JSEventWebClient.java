/*
 * A Chrome client that hands every JS prompt to the bridge first and uses WebView's default prompt
 * behaviour only when the bridge declines it. It also consumes all console messages, logging them
 * only when debug is on.
 */
package gnnt.MEBS.JSBridge.core;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JSEventWebClient extends WebChromeClient {
    public static final String TAG = "JSEventWebClient";

    private boolean DEBUG = false;

    public void setDebug(boolean debug) {
        this.DEBUG = debug;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // handJSEvent has already confirmed the result when it returns true, so returning true
        // here suppresses the default prompt dialog.
        if (JSBridge.getInstance().handJSEvent(view, url, message, result)) {
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (DEBUG) {
            String message = consoleMessage.message();
            int lineNumber = consoleMessage.lineNumber();
            String sourceId = consoleMessage.sourceId();
            String messageLevel = consoleMessage.messageLevel().name();
            ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
            String msg;
            // Messages without a source are logged as "[ERROR] boom"; with one, as "[ERROR] boom
            // at page.js:12".
            if (TextUtils.isEmpty(sourceId)) {
                msg = "[" + messageLevel + "] " + message;
            } else {
                msg = "[" + messageLevel + "] " + message + " at " + sourceId + ":" + lineNumber;
            }
            Log.i(TAG, msg);
        }

        // Always true, so console messages count as handled whether or not they were logged.
        return true;
    }
}
