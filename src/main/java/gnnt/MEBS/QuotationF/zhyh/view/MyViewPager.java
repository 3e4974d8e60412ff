/*
 * A ViewPager whose two touch entry points catch IllegalArgumentException from the base class and
 * report the event as not handled, so a bad multi-touch event is dropped instead of ending the
 * app.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 商品详情的翻页控件。页面里的图形支持双指缩放，多指触摸时ViewPager取触点可能越界抛出
 * IllegalArgumentException，这里忽略这次事件
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take this event, so it stays with the child
            // views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reports the event as unhandled, so it is skipped rather than acted on.
            return false;
        }
    }
}
