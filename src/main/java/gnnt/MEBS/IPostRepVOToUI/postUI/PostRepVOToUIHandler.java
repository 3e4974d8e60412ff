/*
 * Moves a reply from a worker thread to the main thread. postRepVOToUI wraps it in a message, the
 * main looper delivers that message to handleMessage, and handleMessage passes it to the current
 * listener.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 把工作线程中得到的 RepVO 发到主线程，交给 OnReceiveRepVOListener
 */
public class PostRepVOToUIHandler extends Handler {
    private static final int MSG_REPVO = 1;
    private OnReceiveRepVOListener onReceiveRepVOListener;

    public PostRepVOToUIHandler() {
        // Bound to the main looper whichever thread builds it, so handleMessage always runs on the
        // main thread.
        super(Looper.getMainLooper());
    }

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        this.onReceiveRepVOListener = onReceiveRepVOListener;
    }

    /**
     * 可在任何线程调用
     */
    public void postRepVOToUI(RepVO repVO) {
        sendMessage(obtainMessage(MSG_REPVO, repVO));
    }

    @Override
    public void handleMessage(Message msg) {
        // 没有设置监听时结果被丢弃
        if (msg.what == MSG_REPVO && onReceiveRepVOListener != null) {
            // The listener is read when the message is handled rather than when it is sent, so a
            // listener set in between receives the reply.
            onReceiveRepVOListener.onReceiveRepVO((RepVO) msg.obj);
        }
    }
}
