/*
 * A single consumer of a FIFO request queue. askForData can be called from any thread and wakes
 * this thread, which writes each request in order to the service's current socket. A request found
 * with no usable socket is dropped, not retried, and a failed write resets the socket to null.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import gnnt.MEBS.QuotationF.zhyh.vo.request.RequestVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;

/**
 * 发送线程：按顺序发送请求队列中的请求
 */
public class SendThread extends Thread {

	private static final String TAG = "SendThread";

	private QuotationConnectionService mService;
	// 待发送的请求
	private final LinkedList<RequestVO> mRequestList = new LinkedList<RequestVO>();
	private volatile boolean mIsRun = true;

	public SendThread(QuotationConnectionService service) {
		super("QuotationSendThread");
		mService = service;
	}

	/**
	 * 加入发送队列
	 */
	public void askForData(RequestVO reqVO) {
		// Null requests are ignored, so the queue never holds null.
		if (reqVO == null)
			return;
		synchronized (mRequestList) {
			mRequestList.add(reqVO);
			mRequestList.notify();
		}
	}

	@Override
	public void run() {
		while (mIsRun) {
			RequestVO reqVO;
			synchronized (mRequestList) {
				// The loop guards against spurious wakeups and ignores interrupts, so only
				// pleaseStop's notify with mIsRun false ends the wait.
				while (mIsRun && mRequestList.isEmpty()) {
					try {
						mRequestList.wait();
					} catch (InterruptedException e) {
					}
				}
				if (!mIsRun)
					break;
				// Taken under the lock but written outside it, so callers adding requests are not
				// held up by a slow socket write.
				reqVO = mRequestList.removeFirst();
			}

			Socket socket = mService.getSocket();
			// 连接失败时getSocket仍可能返回未连上的Socket，重置后由下次请求重连；
			// 本次请求丢弃，页面收到重连后的市场信息会重新请求
			if (socket == null || !socket.isConnected() || socket.isClosed()) {
				GnntLog.w(TAG, "not connected, drop " + reqVO);
				if (socket != null && socket == mService.getSocket())
					mService.setSocket(null);
				continue;
			}

			try {
				reqVO.write(socket.getOutputStream());
			} catch (IOException e) {
				GnntLog.e(TAG, "send " + reqVO + " failed:" + e.toString());
				// 接收线程可能已换了新连接，只关闭写失败的这个
				if (mIsRun && socket == mService.getSocket())
					mService.setSocket(null);
			}
		}
		GnntLog.d(TAG, "SendThread stopped");
	}

	public void pleaseStop() {
		mIsRun = false;
		synchronized (mRequestList) {
			// Pending requests are thrown away, not sent.
			mRequestList.clear();
			mRequestList.notify();
		}
	}
}
