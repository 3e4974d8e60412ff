/*
 * Stand-in for the pull-to-refresh library's PullToRefreshScrollView (a third-party library that
 * no registry here serves): a small working replacement wrapping a real ScrollView. The content
 * declared inside it in a layout goes into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    /** Children from the layout (anything but the parts built here) go into the ScrollView. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ScrollView scrollView = getRefreshableView();
        if (scrollView == null || child == scrollView || child instanceof LoadingLayout) {
            super.addView(child, index, params);
        } else {
            // The index is dropped here, so the child goes last; the library hands the index on to
            // the ScrollView.
            scrollView.addView(child, params);
        }
    }
}
