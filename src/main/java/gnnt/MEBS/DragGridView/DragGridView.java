/*
 * Lets the user reorder a grid by long-pressing an item and dragging it. The long-click listener
 * installed in the constructor starts a drag only when dragging is enabled and the adapter is a
 * BaseDragAdapter. startDrag snapshots the item into a bitmap and hides the real view. While
 * dragging, dispatchTouchEvent takes every event, tracks the finger and redraws, and dispatchDraw
 * paints the snapshot under the finger. On release the positions where the drag started and ended
 * go to the adapter's exchange, but only after stopDrag has restored the hidden view and freed the
 * bitmap.
 */
package gnnt.MEBS.DragGridView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的GridView：长按一项后拖动，该项的影像跟随手指，
 * 松手时落在另一项上则调用适配器的exchange(拖动位置, 放下位置)。
 */
public class DragGridView extends GridView {

    /** 拖动时影像的透明度 */
    private static final int DRAG_ALPHA = 180;

    /** 是否允许拖动 */
    private boolean mCanDrag = true;
    /** 正在拖动 */
    private boolean mDragging;
    /** 拖动项的位置 */
    private int mDragPosition = INVALID_POSITION;
    /** 被拖动的项（拖动时隐藏） */
    private View mDragView;
    /** 拖动项的影像 */
    private Bitmap mDragBitmap;
    private Paint mDragPaint;
    /** 手指在拖动项中的偏移 */
    private int mOffsetX;
    private int mOffsetY;
    /** 手指当前位置 */
    private int mLastX;
    private int mLastY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragPaint = new Paint();
        // Paint alpha runs from 0 to 255, so 180 draws the floating image partly see-through.
        mDragPaint.setAlpha(DRAG_ALPHA);
        // A later call to setOnItemLongClickListener would replace this listener, and with it the
        // only way a drag starts.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mCanDrag || !(getAdapter() instanceof BaseDragAdapter)) {
                    // The press is left unconsumed, so no drag starts and the grid handles the
                    // long press as usual.
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    /**
     * 设置是否允许拖动（如搜索结果列表不允许）
     */
    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    private void startDrag(View view, int position) {
        // A view that has not been laid out has no size, and createBitmap rejects a zero width or
        // height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        mDragging = true;
        mDragPosition = position;
        mDragView = view;
        // mLastX and mLastY were stored by dispatchTouchEvent before the long click fired, so this
        // is where the finger sits inside the item. For example, a finger at x=130 on an item
        // whose left edge is 100 gives 30, which keeps the grab point under the finger.
        mOffsetX = mLastX - view.getLeft();
        mOffsetY = mLastY - view.getTop();
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        // The item is hidden, not removed, so its cell stays empty while the image floats;
        // stopDrag makes it visible again.
        view.setVisibility(INVISIBLE);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stored on every event, dragging or not, so startDrag already has the press position when
        // the long click arrives.
        mLastX = (int) ev.getX();
        mLastY = (int) ev.getY();
        if (!mDragging) {
            return super.dispatchTouchEvent(ev);
        }
        // While dragging, the grid's own handling never sees these events, apart from the cancel
        // built below, so it neither scrolls nor clicks.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // 列表自身的触摸状态随之结束
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                // Read before stopDrag clears the state. Over a gap or outside the items
                // pointToPosition gives INVALID_POSITION, and then nothing is exchanged.
                int dropPosition = pointToPosition(mLastX, mLastY);
                int dragPosition = mDragPosition;
                // Stopping first shows the hidden view again and frees the bitmap before the
                // adapter changes its data.
                stopDrag();
                if (dropPosition != INVALID_POSITION && dropPosition != dragPosition) {
                    ((BaseDragAdapter) getAdapter()).exchange(dragPosition, dropPosition);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // Every event is consumed for as long as a drag lasts.
        return true;
    }

    private void stopDrag() {
        mDragging = false;
        mDragPosition = INVALID_POSITION;
        if (mDragView != null) {
            mDragView.setVisibility(VISIBLE);
            mDragView = null;
        }
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            // The field is cleared after recycling, and dispatchDraw draws only when mDragging is
            // set and the bitmap is not null.
            mDragBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            // Drawn after the children so the image sits above every item; its top-left is the
            // finger position minus the grab offset.
            canvas.drawBitmap(mDragBitmap, mLastX - mOffsetX, mLastY - mOffsetY, mDragPaint);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mDragging) {
            // Changing adapters mid-drag would leave the old item hidden and its bitmap held, so
            // the drag is ended first.
            stopDrag();
        }
        super.setAdapter(adapter);
    }

    /**
     * 可拖动排序的适配器
     */
    public static abstract class BaseDragAdapter extends BaseAdapter {

        /**
         * 把dragPosition的项移到dropPosition
         */
        public abstract void exchange(int dragPosition, int dropPosition);
    }
}
