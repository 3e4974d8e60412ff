/*
 * Drops clicks that come less than MIN_CLICK_INTERVAL after the last accepted one. Time comes from
 * elapsedRealtime, and onClick is final so subclasses cannot skip the check.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击监听：两次点击间隔过短时忽略后一次，防止重复提交
 */
public abstract class OnViewClickListener implements View.OnClickListener {
    /** 两次有效点击的最小间隔（毫秒） */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts one interval in the past so the first click always passes: now=100 gives
     * 100-(-500)=600, not below 500.
     */
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onClicke(view);
    }

    public abstract void onClicke(View view);
}
