/*
 * Switches between a grid that scrolls itself at its laid-out height and one measured tall enough
 * to show every row, so that an outer ScrollView does the scrolling.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：有滚动条时按布局给定的高度显示并自己滚动，
 * 没有滚动条时展开显示全部内容，由外层滚动
 */
public class ScrollAndOnGridView extends GridView {
    /** 是否有滚动条（自己滚动） */
    private boolean haveScrollbar = true;

    public ScrollAndOnGridView(Context context) {
        super(context);
    }

    public ScrollAndOnGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollAndOnGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置是否有滚动条，没有时展开显示全部内容
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
        // A new measure pass is needed because onMeasure chooses its height spec from this flag.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest
            // size it can hold. AT_MOST with that size lets GridView report its full content
            // height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 自己滚动时，不让外层的ScrollView拦截滑动
        if (haveScrollbar && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Sent only on the down event; the request stays in force for the rest of that
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
