/*
 * A named looper thread that gives Executor a background queue for plugin work.
 */
package gnnt.MEBS.JSBridge.excutor;

import android.os.HandlerThread;

public class AsyncJSThread extends HandlerThread {
    public AsyncJSThread() {
        super(AsyncJSThread.class.getSimpleName());
    }
}
