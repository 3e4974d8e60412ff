/*
 * Grid that lays out every row at full height and ignores drag gestures, so it can sit inside a
 * scrolling parent that does the scrolling.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不能拉动
 */
public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec; AT_MOST with it lets
        // the grid grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec (Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure (widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // MOVE events are swallowed before reaching children while DOWN and UP still pass, so item
        // taps work but drags do nothing.
        if(ev.getAction() == MotionEvent.ACTION_MOVE ){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
