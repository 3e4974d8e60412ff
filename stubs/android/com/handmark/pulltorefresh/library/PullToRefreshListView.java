/*
 * Stand-in for the pull-to-refresh library's PullToRefreshListView (a third-party library that no
 * registry here serves): a small working replacement wrapping a real ListView. As in the library,
 * the list's position 0 is a header slot of the pull-to-refresh (here an empty, unselectable
 * frame), and an empty view handed in is moved over the list's area. Only the members the app
 * calls are here.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    // Set from the super constructor (addRefreshableView), so it has no initialiser.
    private FrameLayout mRefreshableViewWrapper;
    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected void addRefreshableView(ListView refreshableView) {
        mRefreshableViewWrapper = new FrameLayout(getContext());
        mRefreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** The view leaves its parent and is shown, centred, in place of the list while it is empty. */
    public final void setEmptyView(View newEmptyView) {
        if (mEmptyView != null && mEmptyView != newEmptyView) {
            mRefreshableViewWrapper.removeView(mEmptyView);
        }
        // The library makes the empty view clickable before moving it; this stub leaves its
        // clickable flag as it was.
        if (newEmptyView != null && newEmptyView.getParent() != mRefreshableViewWrapper) {
            ViewGroup.LayoutParams lp = newEmptyView.getLayoutParams();
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            // Always centred here. The library keeps the gravity of LinearLayout params, and when
            // there are no params it adds the view at the frame's default match-parent size.
            FrameLayout.LayoutParams frameLp = lp == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                    : new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.CENTER);
            mRefreshableViewWrapper.addView(newEmptyView, frameLp);
        }
        mEmptyView = newEmptyView;
        getRefreshableView().setEmptyView(newEmptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
