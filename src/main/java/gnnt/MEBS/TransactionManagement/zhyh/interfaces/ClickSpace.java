/*
 * One static timestamp is shared by every caller, so a tap anywhere within 500 ms of the last
 * accepted tap is refused.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickSpace {
	/** 两次点击的最小间隔（毫秒） */
	private static final long SPACE_TIME = 500;
	/**
	 * Starting at -500 lets the first tap pass even when elapsedRealtime is still small: 100 -
	 * (-500) = 600.
	 */
	private static long lastClickTime = -SPACE_TIME;

	/**
	 * @return 距上次点击超过间隔时返回true
	 */
	public static synchronized boolean isCanableClick() {
		long time = SystemClock.elapsedRealtime();
		if (time - lastClickTime < SPACE_TIME) {
			return false;
		}
		lastClickTime = time;
		return true;
	}
}
