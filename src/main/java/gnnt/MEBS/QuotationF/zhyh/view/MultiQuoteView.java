/*
 * A vertical layout, built in code, with a RowView header above a TableListView. The view listens
 * to the list's custom scrolling and moves the header content by the same horizontal offset, so
 * the columns stay aligned. Colours come from the style stored in preferences. setAdapter applies
 * them before attaching the adapter, and refreshTheme rebuilds the RHColor only when the stored
 * style has changed.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.BreedQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 行情列表：上面是列标题行，下面是可上下、左右滚动的行情列表，标题行随列表横向滚动
 */
public class MultiQuoteView extends LinearLayout implements TableListView.OnCustomScrollListener {

    private TableListView mQuotationListView;
    private BreedQuoteAdapter mAdapter;
    private RowView mTitleView;
    /**
     * Read on every refreshTheme to compare the stored colour style with the current one.
     */
    protected SharedPreferenceUtils mSharedUtils;
    /**
     * Null until the first refreshTheme, which therefore always applies the colours once.
     */
    protected RHColor mRHColor;

    public MultiQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        mSharedUtils = new SharedPreferenceUtils(context);

        mTitleView = new RowView(context);
        mTitleView.setContentGravity(Gravity.CENTER);
        mTitleView.setBackgroundColor(getResources().getColor(R.color.hq_background));
        addView(mTitleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mQuotationListView = new TableListView(context);
        mQuotationListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Initial divider from resources; refreshTheme replaces it once an adapter is set.
        mQuotationListView.setDivider(context.getResources().getDrawable(R.color.hq_divier));
        mQuotationListView.setDividerHeight(DisplayUtil.dip2px(context, 0.5f));
        addView(mQuotationListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Registered in the constructor, so header alignment runs alongside any listener added
        // later through addOnCustomScrollListener.
        mQuotationListView.addOnCustomScrollListener(this);
    }

    public MultiQuoteView(Context context) {
        this(context, null);
    }

    @Override
    public void onHorizontalScroll(int offsetX) {
        // 标题行各列与列表各列保持对齐
        mTitleView.scrollContentTo(offsetX);
    }

    @Override
    public void onHorizontalScrollStop() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setAdapter(BreedQuoteAdapter adapter) {
        mAdapter = adapter;
        // Must follow the mAdapter assignment, because refreshTheme passes the colours to the
        // adapter and refreshes it.
        refreshTheme();
        mQuotationListView.setAdapter(adapter);
    }

    /**
     * 颜色风格改变时（或第一次）按新风格刷新
     */
    public void refreshTheme() {
        int style = mSharedUtils.getColorStyle();
        // With an unchanged style nothing is redone, so calling this on every return to the screen
        // costs only a preference read.
        if (mRHColor == null || mRHColor.style != style) {
            mRHColor = new RHColor(style);
            mAdapter.setRhColor(mRHColor);
            mAdapter.notifyDataSetChanged();
            mQuotationListView.setDivider(new ColorDrawable(mRHColor.clDivider_list));
            // The half-dip height is set again after the drawable is replaced so the divider keeps
            // its thickness.
            mQuotationListView.setDividerHeight(DisplayUtil.dip2px(getContext(), 0.5f));
            setBackgroundColor(mRHColor.clBackGround);
        }
    }

    public RowView getTitleView() {
        return mTitleView;
    }

    /**
     * 回到第一行，横向回到最左边
     */
    public void restoreScrollStatus() {
        // Header and list are reset together; resetting only one would leave the header columns
        // misaligned with the rows.
        mQuotationListView.setSelection(0);
        mTitleView.scrollContentTo(0);
        mQuotationListView.setHorizontalScrollX(0);
    }

    public void addOnCustomScrollListener(TableListView.OnCustomScrollListener listener) {
        mQuotationListView.addOnCustomScrollListener(listener);
    }

    public TableListView getQuotationListView() {
        return mQuotationListView;
    }
}
