/*
 * trackHorizontalTouch runs from both onInterceptTouchEvent and onTouchEvent. Once a move passes
 * the touch slop mostly sideways, it claims the gesture, clamps mHorizontalScrollX to the
 * reference row's range and pushes that offset to every RowView child. layoutChildren and the
 * vertical scroll callback reapply the same offset to rows as they appear.
 */
package gnnt.MEBS.TableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格列表：上下滚动同ListView；左右拖动时各行（RowView）的列一起横向滚动，
 * 并通过OnCustomScrollListener.onHorizontalScroll通知外部（如标题行）跟着滚动。
 * 新出现的行在布局和滚动时都对齐到当前的横向位置。
 */
public class TableListView extends ListView {

    /** 滚动监听，上下滚动和左右滚动都通知 */
    public interface OnCustomScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);

        /** 横向滚动到offsetX */
        void onHorizontalScroll(int offsetX);

        /** 横向滚动结束（手指抬起） */
        void onHorizontalScrollStop();
    }

    /** 布局完成监听 */
    public interface OnCustomLayoutChangedListener {
        void onLayoutChanged();
    }

    /**
     * Copied before every notification, so a listener added inside a callback is called only from
     * the next event on; addOnCustomScrollListener refuses null and duplicates.
     */
    private List<OnCustomScrollListener> mScrollListeners = new ArrayList<OnCustomScrollListener>();
    private OnCustomLayoutChangedListener mLayoutChangedListener;
    /** 对齐参照的行（一般为标题行），为空时用列表中的第一行 */
    private RowView mConsultView;
    /** 当前横向滚动位置 */
    private int mHorizontalScrollX;
    /** 正在横向拖动 */
    private boolean mHorizontalScrolling;
    /** 本次触摸已判定了方向 */
    private boolean mDirectionDecided;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private int mTouchSlop;

    public TableListView(Context context) {
        this(context, null);
    }

    public TableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Calling setOnScrollListener again from outside would replace this listener and stop the
        // row alignment done in onScroll, so other code should use addOnCustomScrollListener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnCustomScrollListener listener : new ArrayList<OnCustomScrollListener>(mScrollListeners)) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 上下滚动新加入的行对齐到当前横向位置
                syncChildrenScrollX();
                for (OnCustomScrollListener listener : new ArrayList<OnCustomScrollListener>(mScrollListeners)) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void addOnCustomScrollListener(OnCustomScrollListener listener) {
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void setOnCustomLayoutChangedListener(OnCustomLayoutChangedListener listener) {
        mLayoutChangedListener = listener;
    }

    /**
     * 设置对齐参照的行，横向滚动范围按它计算
     */
    public void setConsultView(RowView consultView) {
        mConsultView = consultView;
        setHorizontalScrollX(mHorizontalScrollX);
    }

    /**
     * 设置横向滚动位置，各行立即对齐
     */
    public void setHorizontalScrollX(int scrollX) {
        mHorizontalScrollX = clampScrollX(scrollX);
        syncChildrenScrollX();
    }

    public boolean isHorizontalScrolling() {
        return mHorizontalScrolling;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // After the ListView places or reuses rows, a recycled row can still carry an older
        // offset, so every row is realigned here.
        syncChildrenScrollX();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mLayoutChangedListener != null) {
            mLayoutChangedListener.onLayoutChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here once a sideways drag is detected takes later events away from the
        // touched child row, so its own press handling stops.
        if (trackHorizontalTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached for events the list handles itself, including all events after interception, so
        // a drag keeps scrolling through this path with the same state fields.
        if (trackHorizontalTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判定并处理横向拖动
     *
     * @return 事件按横向拖动处理了
     */
    private boolean trackHorizontalTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDirectionDecided = false;
                mHorizontalScrolling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalScrolling) {
                    // A finger moving left gives a positive step that moves the content left;
                    // mLastX 300 and x 280 scroll by +20. Any fraction below one pixel is dropped
                    // on each step, because mLastX takes the exact x.
                    scrollHorizontalBy((int) (mLastX - ev.getX()));
                    mLastX = ev.getX();
                    return true;
                }
                if (!mDirectionDecided) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // Sideways wins only when the distance from the down point exceeds the slop
                    // and is larger than the vertical distance; with slop 8, dx 12 and dy 5 start
                    // a drag, while dx 12 and dy 15 do not.
                    if (dx > mTouchSlop && dx > dy) {
                        mDirectionDecided = true;
                        mHorizontalScrolling = true;
                        mLastX = ev.getX();
                        // 取消列表自身的点击、长按判断
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            // Keeps any scrolling parent from intercepting the rest of this
                            // gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    } else if (dy > mTouchSlop) {
                        mDirectionDecided = true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends a drag and sends onHorizontalScrollStop once; a plain
                // tap or a vertical scroll sends nothing.
                if (mHorizontalScrolling) {
                    mHorizontalScrolling = false;
                    for (OnCustomScrollListener listener : new ArrayList<OnCustomScrollListener>(mScrollListeners)) {
                        listener.onHorizontalScrollStop();
                    }
                    return true;
                }
                return false;
            default:
                return mHorizontalScrolling;
        }
    }

    private void scrollHorizontalBy(int dx) {
        int scrollX = clampScrollX(mHorizontalScrollX + dx);
        // Skips the rows and listeners when clamping leaves the position unchanged, such as when
        // dragging further past an edge.
        if (scrollX == mHorizontalScrollX) {
            return;
        }
        mHorizontalScrollX = scrollX;
        syncChildrenScrollX();
        for (OnCustomScrollListener listener : new ArrayList<OnCustomScrollListener>(mScrollListeners)) {
            listener.onHorizontalScroll(mHorizontalScrollX);
        }
    }

    /**
     * 限制在0到参照行的最大滚动距离之间
     */
    private int clampScrollX(int scrollX) {
        RowView consultView = mConsultView;
        // Falls back to the first RowView child when no reference row is set; the loop stops as
        // soon as one is found.
        for (int i = 0; consultView == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RowView) {
                consultView = (RowView) child;
            }
        }
        // With no row to measure, the range is 0, so every position clamps to 0; with a range of
        // 200, -15 becomes 0 and 260 becomes 200.
        int range = consultView == null ? 0 : consultView.getContentScrollRange();
        return Math.max(0, Math.min(scrollX, range));
    }

    /**
     * 各行对齐到当前横向位置
     */
    private void syncChildrenScrollX() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RowView) {
                ((RowView) child).scrollContentTo(mHorizontalScrollX);
            }
        }
    }
}
