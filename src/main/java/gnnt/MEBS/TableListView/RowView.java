/*
 * mCellWidth is the state the two parts share. onMeasure computes it from the row width, and
 * ColumnLayout reads it to size and place every column, so columns added by setColumnCount get
 * their width only on the next measure. The scroll range also depends on that width and on the
 * content strip's current width, so it is 0 before the first layout.
 */
package gnnt.MEBS.TableListView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.Widget.AdjustSizeTextView;

/**
 * 表格的一行（标题行或数据行）：左边是固定的名称格（名称、代码），右边是可横向滚动的各列。
 * 每格宽度为行宽除以一屏显示的格数，所以同宽的标题行和数据行各列对齐，
 * 滚动同样的距离（scrollContentTo）后仍然对齐。
 */
public class RowView extends ViewGroup {

    /** 一屏最多显示的列数（不含名称格） */
    private static final int VISIBLE_COLUMN_COUNT = 3;
    private static final int DEFAULT_TEXT_SIZE = 16;

    /** 名称格 */
    private LinearLayout mNameLayout;
    private AdjustSizeTextView mNameView;
    private TextView mCodeView;
    /** 各列的容器，横向滚动它的内容 */
    private ColumnLayout mContentLayout;
    private List<TextView> mColumnViews = new ArrayList<TextView>();
    /**
     * Remembered so that columns created later by setColumnCount get the same alignment as those
     * already set through setContentGravity.
     */
    private int mContentGravity = Gravity.CENTER;
    /** 每格的宽度 */
    private int mCellWidth;

    public RowView(Context context) {
        this(context, null);
    }

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mNameLayout = new LinearLayout(context);
        mNameLayout.setOrientation(LinearLayout.VERTICAL);
        mNameLayout.setGravity(Gravity.CENTER);
        mNameView = new AdjustSizeTextView(context);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE);
        mNameView.setSingleLine();
        mNameView.setGravity(Gravity.CENTER);
        mNameLayout.addView(mNameView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCodeView = new TextView(context);
        mCodeView.setSingleLine();
        mCodeView.setGravity(Gravity.CENTER);
        mCodeView.setVisibility(GONE);
        mNameLayout.addView(mCodeView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mNameLayout);

        mContentLayout = new ColumnLayout(context);
        addView(mContentLayout);
    }

    /**
     * 设置名称格的名称和代码，代码为空时只显示名称
     */
    public void setHeadText(String name, String code) {
        mNameView.setText(name);
        mCodeView.setText(code);
        mCodeView.setVisibility(TextUtils.isEmpty(code) ? GONE : VISIBLE);
    }

    public AdjustSizeTextView getNameView() {
        return mNameView;
    }

    /**
     * 设置列数，多出的列移除，不足的补上
     */
    public void setColumnCount(int count) {
        // Removes columns from the end, so the remaining columns keep their indexes and text;
        // shrinking from 5 columns to 3 drops indexes 3 and 4.
        while (mColumnViews.size() > count) {
            TextView view = mColumnViews.remove(mColumnViews.size() - 1);
            mContentLayout.removeView(view);
        }
        while (mColumnViews.size() < count) {
            TextView view = new TextView(getContext());
            view.setSingleLine();
            view.setGravity(mContentGravity);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE);
            mColumnViews.add(view);
            mContentLayout.addView(view);
        }
        // The column count changes the cell width, since up to three columns share the row with
        // the name cell, so a new measure is needed.
        requestLayout();
    }

    public TextView getColumnTextView(int index) {
        return mColumnViews.get(index);
    }

    /**
     * 设置各列文字的对齐方式
     */
    public void setContentGravity(int gravity) {
        mContentGravity = gravity;
        for (TextView view : mColumnViews) {
            view.setGravity(gravity);
        }
    }

    /**
     * 横向滚动各列到x（名称格不动）
     */
    public void scrollContentTo(int x) {
        mContentLayout.scrollTo(x, 0);
    }

    /**
     * 各列最多能横向滚动的距离
     */
    public int getContentScrollRange() {
        // Total width of all columns minus the visible strip width, floored at 0; with 5 columns
        // of 100 px in a 300 px strip, the range is 500 - 300 = 200.
        return Math.max(0, mColumnViews.size() * mCellWidth - mContentLayout.getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cells per screen are the column count capped at VISIBLE_COLUMN_COUNT, at least 1 even
        // with no columns, plus one for the name cell; 2 columns give 3 cells and 7 columns give
        // 4.
        int cells = Math.max(1, Math.min(mColumnViews.size(), VISIBLE_COLUMN_COUNT)) + 1;
        // This must be set before the children are measured, because ColumnLayout.onMeasure reads
        // it. Integer division means a 1002 px row with 4 cells gets 250 px cells and a 752 px
        // content strip that absorbs the 2 px remainder.
        mCellWidth = width / cells;
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int contentSpec = MeasureSpec.makeMeasureSpec(width - mCellWidth, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        mNameLayout.measure(cellSpec, unspecified);
        mContentLayout.measure(contentSpec, unspecified);
        int height = Math.max(mNameLayout.getMeasuredHeight(), mContentLayout.getMeasuredHeight());
        height += getPaddingTop() + getPaddingBottom();
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);

        // The second pass forces both parts to the final inner height, so the name cell and the
        // columns fill the row equally.
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        mNameLayout.measure(cellSpec, childHeight);
        mContentLayout.measure(contentSpec, childHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = top + mNameLayout.getMeasuredHeight();
        mNameLayout.layout(0, top, mCellWidth, bottom);
        mContentLayout.layout(mCellWidth, top, mCellWidth + mContentLayout.getMeasuredWidth(), bottom);
    }

    /**
     * 各列从左到右排放，每列一格宽，超出自身宽度的部分靠滚动显示
     */
    private class ColumnLayout extends ViewGroup {

        public ColumnLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the width spec for children: every column is exactly one cell wide, so their
            // total can be wider than this layout, and the excess is reached by scrolling.
            int cellSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(cellSpec, heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Reports only the width it was given, not the columns' total width, which is why
            // getContentScrollRange subtracts getWidth from the full column width.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int height = b - t;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Column i spans i * mCellWidth to (i + 1) * mCellWidth before scrolling; with 250
                // px cells the third column sits at 500 to 750.
                child.layout(i * mCellWidth, 0, (i + 1) * mCellWidth, height);
            }
        }
    }
}
