/*
 * Reads frames from the service's current socket and passes each one to handleReceiveResponse. It
 * never opens a socket itself: when getSocket has nothing usable, or a read fails, it resets that
 * socket to null and waits RECONNECT_SPACE before looking again.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 接收线程：连接行情服务器，读取应答交给服务处理；连接断开或超时后重连
 */
public class ReceiveThread extends Thread {

	private static final String TAG = "ReceiveThread";

	// 连接失败后等待多久再重连（毫秒）
	private static final int RECONNECT_SPACE = 1000;

	private QuotationConnectionService mService;
	private volatile boolean mIsRun = true;

	public ReceiveThread(QuotationConnectionService service) {
		super("QuotationReceiveThread");
		mService = service;
	}

	@Override
	public void run() {
		while (mIsRun) {
			Socket socket = mService.getSocket();
			if (socket == null || !socket.isConnected() || socket.isClosed()) {
				// 连接失败时留下的Socket未连上，重置后才会重连
				if (socket != null && socket == mService.getSocket())
					mService.setSocket(null);
				sleepForReconnect();
				continue;
			}

			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (mIsRun) {
					// Waits until a frame is read; a null frame is skipped and reading goes on.
					ResponseVO responseVO = ResponseVO.readFrame(in);
					if (responseVO != null && mIsRun) {
						mService.handleReceiveResponse(responseVO);
					}
				}
			} catch (IOException e) {
				// 断开、60秒读超时（没有心跳）或数据错乱：关闭连接，稍后重连
				if (mIsRun) {
					GnntLog.e(TAG, "receive failed:" + e.toString());
					// 发送线程可能已换了新连接，只关闭自己读的这个
					if (socket == mService.getSocket())
						mService.setSocket(null);
					sleepForReconnect();
				}
			}
		}
		GnntLog.d(TAG, "ReceiveThread stopped");
	}

	private void sleepForReconnect() {
		try {
			Thread.sleep(RECONNECT_SPACE);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 停止接收并关闭连接
	 */
	public void pleaseStop() {
		mIsRun = false;
		mService.setSocket(null);
		// The interrupt wakes a reconnect sleep, and mIsRun being false ends both loops.
		interrupt();
	}
}
