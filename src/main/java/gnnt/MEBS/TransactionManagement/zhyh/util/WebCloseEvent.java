/*
 * Event posted on EventBus by the web-page close action.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

public class WebCloseEvent {
	public boolean isClose = false;
}
