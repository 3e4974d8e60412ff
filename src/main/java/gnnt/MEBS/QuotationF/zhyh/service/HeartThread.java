/*
 * Sends a heartbeat request through the service every sHeartSpace milliseconds until pleaseStop is
 * called.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import gnnt.MEBS.QuotationF.zhyh.vo.request.HeartRequestVO;

/**
 * 心跳线程：定时发送心跳，使服务器的应答在接收超时（60秒）之前到达
 */
public class HeartThread extends Thread {

	/**
	 * 心跳间隔（毫秒），须小于接收超时
	 */
	static int sHeartSpace = 20 * 1000;

	private QuotationConnectionService mService;
	private volatile boolean mIsRun = true;

	public HeartThread(QuotationConnectionService service) {
		super("QuotationHeartThread");
		mService = service;
	}

	@Override
	public void run() {
		while (mIsRun) {
			try {
				Thread.sleep(sHeartSpace);
			} catch (InterruptedException e) {
			}
			// pleaseStop interrupts the sleep, and this check keeps a stop from sending one last
			// heartbeat.
			if (!mIsRun)
				break;
			mService.askForData(new HeartRequestVO());
		}
	}

	public void pleaseStop() {
		mIsRun = false;
		interrupt();
	}
}
