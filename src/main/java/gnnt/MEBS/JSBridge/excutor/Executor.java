/*
 * Holds two handlers for plugin work: a fixed main-thread handler, and one on a background
 * AsyncJSThread that exists only between start and stop.
 */
package gnnt.MEBS.JSBridge.excutor;

import android.os.Handler;
import android.os.Looper;

public class Executor {
    private AsyncJSThread mAsyncThread;
    private Handler mAsyncHandler;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void start() {
        // Quitting any earlier thread first means repeated start calls leave only one background
        // thread.
        stop();
        mAsyncThread = new AsyncJSThread();
        mAsyncThread.start();
    }

    public void stop() {
        if (mAsyncThread != null) {
            mAsyncThread.quit();
            mAsyncThread = null;
            mAsyncHandler = null;
        }
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Returns null before start or after stop. HandlerThread.getLooper waits until the started
     * thread has its looper, so the handler is built on first use.
     */
    public Handler getAsyncHandler() {
        if (mAsyncHandler == null && mAsyncThread != null) {
            if (mAsyncThread.getLooper() != null) {
                mAsyncHandler = new Handler(mAsyncThread.getLooper());
            }
        }
        return mAsyncHandler;
    }

}
