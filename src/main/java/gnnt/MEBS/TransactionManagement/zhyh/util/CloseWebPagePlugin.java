/*
 * Web-page bridge action named "close": when a page invokes it, it posts a WebCloseEvent with
 * isClose set on the default EventBus, then answers the page with code 0 for the same action.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;

import org.greenrobot.eventbus.EventBus;

public class CloseWebPagePlugin extends JSPlugin {
	@Override
	public JSResponse handleActionRequest(@Nullable WebView webView, @NonNull JSRequest jsRequest) throws Exception {
		WebCloseEvent webCloseEvent = new WebCloseEvent();
		webCloseEvent.isClose = true;
		EventBus.getDefault().post(webCloseEvent);
		return new JSResponse(jsRequest.action, 0);
	}

	@Override
	public String getActionName() {
		return "close";//js页面调用时候的方法名
	}
}
