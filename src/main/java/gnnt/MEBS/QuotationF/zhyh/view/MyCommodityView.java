/*
 * Builds a vertical quotation panel of three parts: a fixed title row, a scrolling table list, and
 * a floating market-name bar laid over the top of the list. The view listens to its own list:
 * horizontal scrolls shift the title row so columns stay aligned, and vertical scrolls move the
 * floating bar and update its text from the adapter's market name for the first visible row.
 * Colours come from a style number kept in shared preferences. Call setAdapter before refreshTheme
 * or restoreScrollStatus, since both use the adapter.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * Registers itself as the list's custom scroll listener in the constructor, so the scroll
 * callbacks below drive both the title row and the floating bar.
 */
public class MyCommodityView extends LinearLayout implements TableListView.OnCustomScrollListener {

  private TableListView mQuotationListView;
  private MyCommodityAdapter mAdapter;
  private TextView mEmptyView;
  private MarketView mFloatView;
  private RowView mTitleView;
  /**
   * Top edge of the floating bar, relative to the list frame. It is zero or negative; a negative
   * value pushes the bar partly above the frame.
   */
  private int mFloatTop;
  private boolean mEnableFloat = true;
  protected SharedPreferenceUtils mSharedUtils;
  protected RHColor mRHColor;

  public MyCommodityView(Context context, AttributeSet attrs) {
    super(context, attrs);


    setOrientation(LinearLayout.VERTICAL);

    mSharedUtils = new SharedPreferenceUtils(context);

    mTitleView = new RowView(context);
    mTitleView.setContentGravity(Gravity.CENTER);
    mTitleView.setBackgroundColor(getResources().getColor(R.color.hq_background));
    addView(mTitleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    // The title row sits outside this frame, so it stays put while the list scrolls; only the
    // floating bar and the empty view overlap the list.
    FrameLayout mListLayout = new FrameLayout(context);
    addView(mListLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    mQuotationListView = new TableListView(context);
    mQuotationListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    Drawable dividerDrawable = context.getResources().getDrawable(R.color.hq_divier);
    mQuotationListView.setDivider(dividerDrawable);
    mQuotationListView.setDividerHeight(DisplayUtil.dip2px(context, 0.5f));
    mListLayout.addView(mQuotationListView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    // Added after the list, so the frame draws it above the rows.
    mFloatView = new MarketView(context);
    mFloatView.setBackgroundResource(R.color.hq_bg_mycommodity_market);
    mListLayout.addView(mFloatView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    mEmptyView = new TextView(context);
    mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    mEmptyView.setTextColor(getResources().getColor(R.color.hq_text_gray));
    mEmptyView.setText(R.string.hq_mycommodity_empty);
    mEmptyView.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    mEmptyView.setLayoutParams(params);
    mListLayout.addView(mEmptyView);
    mEmptyView.setVisibility(View.GONE);
    // The list shows this text in place of the rows whenever the adapter reports no items.
    mQuotationListView.setEmptyView(mEmptyView);

    mQuotationListView.addOnCustomScrollListener(this);
  }

  public MyCommodityView(Context context) {
    this(context, null);
  }

  @Override
  public void onHorizontalScroll(int offsetX) {
    // Moves the title row's columns by the same offset as the rows, so headings stay over their
    // values.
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

    // Hides the bar while there is no adapter, no rows, or floating has been turned off with
    // enableFloatView; the check runs on every scroll.
    if (mAdapter == null || mAdapter.getCount() == 0 || !mEnableFloat) {
      mFloatView.setVisibility(View.GONE);
      return;
    }

    mFloatView.setVisibility(View.VISIBLE);
    int viewType = mAdapter.getItemViewType(firstVisibleItem);
    mFloatTop = 0;
    if (viewType == 0) {
      mFloatTop = 0;
    }
    int nextPosition = firstVisibleItem + 1;

    // When the next row is a market header, push the floating header up with it
    if (nextPosition < mAdapter.getCount()) {
      int nextViewType = mAdapter.getItemViewType(nextPosition);
      // Example: with a 40px bar and the first visible child's bottom at 25px, mFloatTop becomes
      // 25 - 40 = -15. The bar then spans -15 to 25, so its bottom meets the next header row as
      // that row moves up.
      if (nextViewType == 0) {
        View firstChild = view.getChildAt(0);
        if (firstChild != null && firstChild.getBottom() < mFloatView.getHeight()) {
          mFloatTop = firstChild.getBottom() - mFloatView.getHeight();
        }

      }
    }

    mFloatView.setText(mAdapter.getMarketName(firstVisibleItem));
    // Positions the bar by hand rather than through layout params, so a normal layout pass would
    // not keep the pushed position.
    mFloatView.layout(mFloatView.getLeft(), mFloatTop, mFloatView.getRight(), mFloatTop + mFloatView.getHeight());
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The frame's layout pass puts the bar back at its layout-param position (top 0); this
    // restores the scroll-driven offset afterwards.
    mFloatView.layout(mFloatView.getLeft(), mFloatTop, mFloatView.getRight(), mFloatTop + mFloatView.getHeight());
  }

  public void setAdapter(MyCommodityAdapter adapter) {
    mAdapter = adapter;
    // Runs before the list gets the adapter, so the adapter already holds its colours when the
    // first rows are bound.
    refreshTheme();
    mQuotationListView.setAdapter(adapter);

  }

  public void refreshTheme() {
    int style = mSharedUtils.getColorStyle();
    // Rebuilds the colours only on first use or when the stored style differs from the current
    // one, so repeated calls with an unchanged style do nothing.
    if (mRHColor == null || mRHColor.style != style) {
      mRHColor = new RHColor(style);
      mAdapter.setRhColor(mRHColor);
      mAdapter.notifyDataSetChanged();
      mFloatView.setBackgroundColor(mRHColor.clMarketBackground);
      mFloatView.setTextColor(mRHColor.clMarketName);
      mEmptyView.setTextColor(mRHColor.clCode);
      // Replaces the divider drawable set in the constructor, so the height is set again at 0.5dp.
      mQuotationListView.setDivider(new ColorDrawable(mRHColor.clDivider_list));
      mQuotationListView.setDividerHeight(DisplayUtil.dip2px(getContext(), 0.5f));
      setBackgroundColor(mRHColor.clBackGround);

    }
  }

  public RowView getTitleView() {
    return mTitleView;
  }

  /**
   * Returns the list to its first row and zero horizontal offset, and also resets the title row
   * and the adapter offset so all three stay in step.
   */
  public void restoreScrollStatus() {
    mQuotationListView.setSelection(0);
    mTitleView.scrollContentTo(0);
    mQuotationListView.setHorizontalScrollX(0);
    mAdapter.setScrollX(0);
  }

  public void addOnCustomScrollListener(TableListView.OnCustomScrollListener listener) {
    mQuotationListView.addOnCustomScrollListener(listener);
  }

  public TableListView getQuotationListView() {
    return mQuotationListView;
  }

  /**
   * Takes effect on the next onScroll, which hides the bar while this is false.
   */
  public void enableFloatView(boolean enable) {
    mEnableFloat = enable;
  }
}
