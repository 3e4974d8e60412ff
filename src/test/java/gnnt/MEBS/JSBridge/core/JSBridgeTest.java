/*
 * Sends requests the way a page's prompt() would, by calling JSEventWebClient.onJsPrompt directly
 * with a JSON message, and captures what is confirmed back through the JsPromptResult. Synchronous
 * plugins answer in that confirm. Asynchronous ones confirm null and later answer by loading a
 * javascript: URL into the WebView. JSBridge is a singleton that the test initializes with an
 * activity and tearDown destroys.
 */
package gnnt.MEBS.JSBridge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    private WebView mWebView;
    /**
     * JUnit creates a new instance for every test, so each test gets a fresh client.
     */
    private JSEventWebClient mClient = new JSEventWebClient();

    @After
    public void tearDown() {
        // Clears the singleton so its state does not leak into the next test.
        JSBridge.destroy();
    }

    /** 以 WebView 调用 prompt 的方式发出请求，返回 confirm 给页面的字符串 */
    private String prompt(String action, String sid, String params) {
        // The placeholder tells "never confirmed" apart from a confirm with null.
        final String[] answer = {"<not confirmed>"};
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        // params goes in as a JSON string, so its double quotes are escaped; backslashes are not,
        // so params must not contain any.
        String message = "{\"action\":\"" + action + "\",\"sid\":\"" + sid + "\",\"params\":"
                + "\"" + params.replace("\"", "\\\"") + "\"}";
        // true means the client handled the prompt itself.
        assertTrue(mClient.onJsPrompt(mWebView, "http://127.0.0.1/page.html", message, "", result));
        return answer[0];
    }

    @Test
    public void pageRequestsReachPluginsAndAnswersGoBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mWebView = new WebView(activity);
        JSBridge.getInstance().init(activity);

        // storage：同步插件，结果通过 confirm 直接返回
        assertTrue(prompt("storage", "1", "{\"type\":\"set\",\"key\":\"k\",\"value\":\"v1\"}").contains("\"returnCode\":0"));
        String got = prompt("storage", "2", "{\"type\":\"get\",\"key\":\"k\"}");
        assertTrue(got, got.contains("\"value\":\"v1\"") && got.contains("\"returnCode\":0"));
        // "GET" in capitals is rejected with -1, so the storage type is matched case-sensitively.
        assertTrue(prompt("storage", "3", "{\"type\":\"GET\",\"key\":\"k\"}").contains("\"returnCode\":-1"));

        // toast
        assertTrue(prompt("toast", "4", "{\"message\":\"hello\"}").contains("\"returnCode\":0"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // 没有对应插件
        String notFound = prompt("nothing", "5", "{}");
        // The error for an unknown action names the action.
        assertTrue(notFound, notFound.contains("\"returnCode\":-1") && notFound.contains("nothing"));

        // alert：异步插件，先空 confirm，点击按钮后通过 JSBridge.response 回调页面
        assertNull(prompt("alert", "6", "{\"message\":\"sure?\",\"negativeText\":\"no\"}"));
        // Running the main looper shows the dialog the alert plugin posted.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button gets default text although the request gave only negativeText.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is loaded as a javascript: URL that calls JSBridge.response with the
        // request's sid, here 6.
        String js = shadowOf(mWebView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JSBridge.response('6','"));
        // The result names the positive button, and the URL contains no double quote at all.
        assertTrue(js, js.contains("positive") && !js.contains("\""));
    }
}
