/*
 * Part of the stand-in for the pull-to-refresh library (a third-party library that no registry
 * here serves): the bar shown above (or below) the refreshable view while it is pulled or
 * refreshing - a small progress spinner, the pull label and the "last updated" line.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final boolean mStart;
    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;

    LoadingLayout(Context context, boolean start) {
        super(context);
        mStart = start;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    /** Shown while the finger pulls; released tells whether letting go now refreshes. */
    void pulling(boolean released) {
        mProgress.setVisibility(GONE);
        if (mStart) {
            // The labels are fixed text in this stub; the library takes them from string
            // resources, which an app can override.
            mLabel.setText(released ? "松开刷新" : "下拉刷新");
        } else {
            mLabel.setText(released ? "松开加载" : "上拉加载更多");
        }
        setVisibility(VISIBLE);
    }

    void refreshing() {
        mProgress.setVisibility(VISIBLE);
        mLabel.setText("正在加载...");
        setVisibility(VISIBLE);
    }

    void reset() {
        // The library keeps the bar laid out and scrolls it out of sight; this stub sets it GONE
        // instead.
        setVisibility(GONE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }
}
