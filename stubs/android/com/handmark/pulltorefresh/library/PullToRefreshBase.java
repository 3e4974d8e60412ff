/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (a third-party library that no
 * registry here serves). A small working replacement, not the library: a vertical LinearLayout
 * that holds the refreshable view between a start and an end loading layout. A drag down while the
 * inner view is at its top (or up while it is at its end, in Mode.BOTH) that is pulled past a
 * threshold and released fires the refresh listener; onRefreshComplete ends the refreshing state.
 * Only the members the app calls are here.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The shown pull distance is the finger's distance divided by this. */
    private static final float FRICTION = 2.0f;
    /** A pull (after friction) at least this long, in dp, refreshes on release. */
    private static final int REFRESH_DISTANCE_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private final int mRefreshDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialX;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The library reads the mode and its other ptr attributes from attrs; this stub reads
        // none, so a mode set in the layout is ignored and only setMode changes it.
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library refreshes once the pull passes the loading layout's own height; this stub
        // uses this fixed distance instead.
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density + 0.5f);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addRefreshableView(mRefreshableView);
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the wrapped view; attrs are handed on as the library does. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the wrapped view between the loading layouts, taking the remaining height. */
    protected void addRefreshableView(T refreshableView) {
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The inner view shows its first content, so a drag down may start a pull. */
    protected boolean isReadyForPullStart() {
        // This method is abstract in the library, where each subclass has its own test; here every
        // subclass shares this canScrollVertically check.
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** The inner view shows its last content, so a drag up may start a pull. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) {
                    mHeaderLayout.setLastUpdatedLabel(label);
                }
                if (includeEnd) {
                    mFooterLayout.setLastUpdatedLabel(label);
                }
            }
        };
    }

    /** Ends the refreshing state and hides the loading layout; does nothing when not refreshing. */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDragIfPulled(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child takes the touch (e.g. an empty list's empty view).
                mInitialX = event.getX();
                mInitialY = event.getY();
                mBeingDragged = false;
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDragIfPulled(event);
                }
                if (mBeingDragged) {
                    loadingLayout().pulling(pullDistance(event) >= mRefreshDistance);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (pullDistance(event) >= mRefreshDistance) {
                        // This stub enters refreshing even when no listener is set; the library
                        // enters it only when a listener is set and springs back otherwise.
                        mRefreshing = true;
                        loadingLayout().refreshing();
                        callRefreshListener();
                    } else {
                        loadingLayout().reset();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    loadingLayout().reset();
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDragIfPulled(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return;
        }
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && isReadyForPullStart()) {
            mPullFromStart = true;
            mBeingDragged = true;
        } else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPullFromStart = false;
            mBeingDragged = true;
        }
    }

    private float pullDistance(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        return (mPullFromStart ? dy : -dy) / FRICTION;
    }

    private LoadingLayout loadingLayout() {
        return mPullFromStart ? mHeaderLayout : mFooterLayout;
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
