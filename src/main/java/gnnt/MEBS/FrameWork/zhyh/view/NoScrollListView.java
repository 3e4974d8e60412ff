/*
 * List measured to its whole content height, so inside a scrolling parent it shows every row and
 * has nothing left to scroll itself.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不能拉动
 */
public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		/*set Integer.MAX_VALUE >> 2,because if not,ListView height show not complete*/
        int expandSpec = MeasureSpec.makeMeasureSpec (Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Unlike NoScrollGridView, touch events are not filtered; only the measured height
        // changes.
        super.onMeasure (widthMeasureSpec, expandSpec);
    }
}
