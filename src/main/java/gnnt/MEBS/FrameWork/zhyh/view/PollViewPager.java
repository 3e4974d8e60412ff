/*
 * Banner pager that advances one page every 6000 ms and wraps from the last page to the first. A
 * static PollHandler drives the loop: each MESSAGE_POLL moves the pager on and queues the next
 * message, and it stops rescheduling once isPoll is false. Touch pauses the loop on press and
 * restarts the wait on release; startPoll and stopPoll let the host do the same. The constructor
 * swaps the pager's Scroller for ViewPagerScroller so each page change animates over a fixed 1000
 * ms.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 自定义一个轮播条
 */
public class PollViewPager extends ViewPager {

    private static final int MESSAGE_POLL = 1;
    private static final int AD_POLL_DEPALY = 6000;   //轮询间隔
    private boolean isPoll;  //是否轮询
    private PollHandler mPollHandler;
    private static final String TAG = PollViewPager.class.getSimpleName();

    public PollViewPager(Context context) {
        this(context, null);
    }

    public PollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化重写Scroller
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(context);
        viewPagerScroller.initViewPagerScroll(this);
        // Polling starts enabled, but nothing is queued until startPoll or a touch release.
        isPoll = true;
        mPollHandler = new PollHandler(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Clearing isPoll on press makes a pending message return without rescheduling, which ends
        // the loop while the finger is down.
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            isPoll = false;
        }
        if (MotionEvent.ACTION_UP == ev.getAction()) {
            isPoll = true;
            // Removing first keeps at most one poll message queued after a release, so repeated
            // taps do not speed up rotation.
            mPollHandler.removeMessages(MESSAGE_POLL);
            mPollHandler.sendEmptyMessageDelayed(MESSAGE_POLL, AD_POLL_DEPALY);
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 开始轮询
     */
    public void startPoll() {
        // An adapter must be set before this call; with one page or none there is nothing to
        // rotate, so no message is queued.
        if (getAdapter().getCount() > 1) {
            isPoll = true;
            mPollHandler.sendEmptyMessageDelayed(MESSAGE_POLL, AD_POLL_DEPALY);
        }
    }

    /**
     * 停止轮询
     */
    public void stopPoll() {
        GnntLog.i(TAG, "---------停止广告轮播------");
        isPoll = false;
        mPollHandler.removeMessages(MESSAGE_POLL);
    }

    public boolean isPoll() {
        return isPoll;
    }

    public void setPoll(boolean poll) {
        isPoll = poll;
    }


    @SuppressLint("NewApi")
    public class ViewPagerScroller extends Scroller {
        //设置轮播速度默认是1秒
        private int mScrollDuration = 1000;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * 设置滚动时长
         */
        public void setScrollDuration(int duration) {
            this.mScrollDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Both overloads drop the caller's duration and use mScrollDuration, which also times
            // the setCurrentItem moves made by the handler.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }


        //初始化重写的Scroller
        public void initViewPagerScroll(ViewPager viewPager) {
            try {
                // ViewPager keeps its Scroller in the private field mScroller; if lookup or
                // assignment fails, the exception is printed and the pager keeps its default
                // Scroller.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static with a weak reference so the delayed message in the queue does not keep the pager
     * alive; a collected pager just ends the loop.
     */
    private static class PollHandler extends Handler {
        private WeakReference<PollViewPager> mViewPagerReference;

        public PollHandler(PollViewPager pollViewPager) {
            mViewPagerReference = new WeakReference<>(pollViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != MESSAGE_POLL) {
                return;
            }
            if (mViewPagerReference == null) {
                return;
            }
            PollViewPager mViewPager = mViewPagerReference.get();
            if (mViewPager == null || !mViewPager.isPoll) {
                return;
            }
            GnntLog.i(TAG, "切换广告" + this.toString());
            //切换viewpager
            int currentItem = mViewPager.getCurrentItem();
            //进行判断
            int itemCount = mViewPager.getAdapter().getCount();
            // Example: with 3 pages, item 2 gives 3 <= 3 and wraps to 0, while item 0 moves to 1.
            if (itemCount <= currentItem + 1) {
                //将viewpager界面调转到起始位置
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(currentItem + 1);

            }
            //循环触发
            removeMessages(MESSAGE_POLL);

            sendEmptyMessageDelayed(MESSAGE_POLL, AD_POLL_DEPALY);
        }
    }
}
