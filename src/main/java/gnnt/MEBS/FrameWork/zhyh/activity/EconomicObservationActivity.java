/*
 * Shows one swipeable page per saved broker member, with a scrolling row of radio-button tabs kept
 * in step with a ViewPager and an underline view that slides between tabs. initData reads the
 * saved selection as JSON from SharedPreferenceUtils and keeps only members still in MemoryData's
 * full list. initRadioButton then builds one tab per member in marketList, and initViewPager hands
 * that same list to the adapter. With nothing saved, the settings screen opens first, and
 * onActivityResult either rebuilds when the saved JSON changed or finishes when it is empty. On
 * destroy the current page's member ID is stored so the next launch can find it.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationAdapter;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO.MemberInfo;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪观察
 * 
 */
public class EconomicObservationActivity extends BaseActivity
{

	/**
	 * Tab row whose child index equals page index, because each button's id and tag are set to its
	 * position in marketList.
	 */
	private RadioGroup mRadioGroupNav;
	private ViewPager mViewPager;
	/**
	 * Underline whose left margin and width are moved to sit under the current tab, and
	 * interpolated while swiping.
	 */
	private View mViewLine;
	/**
	 * Set by initRadioButton to the tab of the last saved member, updated by onPageSelected, and
	 * read by onStart to re-check that tab.
	 */
	private int mCurrentPosition;
	private HorizontalScrollView mScrollViewNav;
	private Context mContext;
	private TextView tvTitle;
	private SharedPreferenceUtils spUtils;
	private ImageView ivBack;
	private ImageButton imgBtnSet;
	/** RadioGroup选中时文字大小(SP) */
	private static final float TITLE_SIZE_CHECKED = 20.0f;
	/** RadioGroup默认文字大小(DP) */
	private static final float TITLE_SIZE = 20.0f;
	/** 标题栏横向padding的长度 */
	private static final int TITLE_NAV_PADDING = 8;
	/**
	 * Used both as the request code and as the expected result code in onActivityResult; the
	 * settings screen finishes with setResult(1).
	 */
	public static final int REQUESTCODE = 0x1;
	
	/**
	 * Shared by the tabs and the page adapter; initData clears and refills this same object rather
	 * than replacing it.
	 */
	private List<MemberInfo> marketList = new ArrayList<MemberInfo>();
	private EconomicObservationAdapter mNoticePageAdapter;
	/**
	 * JSON that marketList was last built from, compared in onActivityResult to decide whether a
	 * rebuild is needed.
	 */
	private String marketJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_economic_bservation);
		mContext = getActivity();
		spUtils = new SharedPreferenceUtils(mContext);
		mRadioGroupNav = (RadioGroup) findViewById(R.id.rg_economic_nav);
		mViewPager = (ViewPager) findViewById(R.id.vp_economic_page);
		mViewLine = findViewById(R.id.iv_economic_nav_line);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.economic_observation);
		mScrollViewNav = (HorizontalScrollView) findViewById(R.id.scrollview_prodamation_nav);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		imgBtnSet = (ImageButton) findViewById(R.id.imgbtn_set);
		ivBack.setOnClickListener(onClickListener);
		imgBtnSet.setOnClickListener(onClickListener);
		mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);
		// With nothing saved, no tabs are built here; the screen stays empty until the settings
		// screen returns.
		if (TextUtils.isEmpty(spUtils.getEconomicObservationMarket())) {
			startActivityForResult(new Intent(this, EconomicObservationSetActivity.class), REQUESTCODE);
		} else {
			initData();
			initRadioButton();
			initViewPager();
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// getChildAt returns null when the index has no child, for example before any tabs exist,
		// hence the guard.
		RadioButton rb = (RadioButton) mRadioGroupNav.getChildAt(mCurrentPosition);
		if (rb != null) {
			try {
				rb.setChecked(true);
				rb.setTextSize(TITLE_SIZE_CHECKED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the current tabs and pages untouched.
		if (resultCode == REQUESTCODE) {
			if (TextUtils.isEmpty(spUtils.getEconomicObservationMarket())) {
				finish();
			} else {
				// Rebuild only when the saved JSON changed. The old buttons must be removed first
				// because initRadioButton appends to the group, and mCurrentPosition is then reset
				// to the first tab.
				if (!marketJson.equals(spUtils.getEconomicObservationMarket())) {
					initData();
					mRadioGroupNav.removeAllViews();
					initViewPager();
					initRadioButton();
					mCurrentPosition = 0;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取上一次配置市场
	 */
	private void initData() {
		try {
			// Cleared before parsing, so a null or malformed JSON leaves marketList empty instead
			// of stale.
			if (marketList != null) {
				marketList.clear();
			}
			marketJson = spUtils.getEconomicObservationMarket();
			Gson gson = new Gson();
			List<MemberInfo> allMarketList = new ArrayList<MemberResponseVO.MemberInfo>(MemoryData.getInstance().getAllMemberInfoList(this));
			// When parsing yields null, marketList stays empty and no tabs are built.
			List<MemberInfo> allList =  gson.fromJson(marketJson, new TypeToken<List<MemberInfo>>(){}.getType());
			if (allList == null) {
				return;
			}
			List<MemberInfo> contrastList = new ArrayList<MemberResponseVO.MemberInfo>();
			// Keeps each saved member whose ID still exists in the full list, in saved order,
			// adding the saved object rather than the fresh one. Example: saved IDs [5, 9] and
			// full list [9, 3] give [9].
			for (int i = 0; i < allList.size(); i++) {
				for (int j = 0; j < allMarketList.size(); j++) {
					if (allList.get(i).getMemberID() == allMarketList.get(j).getMemberID()) {
						contrastList.add(allList.get(i));
						break;
					}
				}
			}
			marketList.addAll(contrastList);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化RadioGroup
	 */
	private void initRadioButton() {
		mCurrentPosition = 0;
		// Member ID stored by onDestroy, or -1 when no page was selected.
		int lastMemId = spUtils.getLastSelectedMarket();
		for (int i = 0; i < marketList.size(); i++) {
			RadioButton rb = new RadioButton(mContext);
			// The id lets onNavCheckedChangedListener find the button, and the tag gives the page
			// index it selects.
			rb.setId(i);
			rb.setTag(i);
			rb.setText(marketList.get(i).getName());
			rb.setGravity(Gravity.CENTER);// 设置RadioButton居中显示
			// A transparent button drawable hides the radio circle, so only the text shows as a
			// tab.
			ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			rb.setButtonDrawable(d);
			rb.setTextColor(getResources().getColorStateList(R.color.np_radiobtn_selector));// 设置文字选择器
			rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_SIZE);
			rb.setPadding(DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0,
					DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rb.setLayoutParams(lp);
			mRadioGroupNav.addView(rb);
			// If several entries share the ID, the last match wins.
			if (marketList.get(i).getMemberID() == lastMemId) {
				mCurrentPosition = i;
			}
		}
		// clearCheck resets the group before the first tab is checked. Its callback has no
		// matching button and is ignored.
		mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);
		mRadioGroupNav.clearCheck();
		// With an empty marketList there is no child, so nothing is checked or measured.
		RadioButton rb = (RadioButton) mRadioGroupNav.getChildAt(0);
		if (rb == null) {
			return;
		}
		try {
			rb.setChecked(true);
			rb.setTextSize(TITLE_SIZE_CHECKED);
			rb.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Measuring gives the button's width before layout. A new button's getLeft() is still 0,
		// so the underline starts at the left edge.
		rb.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.UNSPECIFIED);
		LayoutParams paramsLine = (LayoutParams) mViewLine.getLayoutParams();
		paramsLine.setMargins(rb.getLeft(), 0, 0, 0);
		paramsLine.width = rb.getMeasuredWidth();
		mViewLine.setLayoutParams(paramsLine);
		mViewLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The adapter builds its pages from the same marketList the tabs were built from.
		mNoticePageAdapter = new EconomicObservationAdapter(getSupportFragmentManager(), marketList);
		mViewPager.setAdapter(mNoticePageAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Settings is opened for a result so onActivityResult can rebuild the tabs when the
			// selection changed.
			switch (view.getId()) {
				case R.id.iv_back : // 返回
					finish();
					break;
				case R.id.imgbtn_set : // 设置
					Intent intent = new Intent(EconomicObservationActivity.this, EconomicObservationSetActivity.class);
					startActivityForResult(intent, REQUESTCODE);
					break;
				default :
					break;
			}
		}
	};

	/**
	 * RadioGroup组件的选中监听
	 */
	private OnCheckedChangeListener onNavCheckedChangedListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// clearCheck reports an id of -1, which matches no button, so it returns here without
			// moving the pager.
			RadioButton rb = (RadioButton) group.findViewById(checkedId);
			if (rb == null)
				return;

			// Jumps straight to the page without the swipe animation.
			mViewPager.setCurrentItem(Integer.valueOf(rb.getTag().toString()), false);
		}
	};
	
	/**
	 * ViewPager组件的滑动监听
	 */
	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mCurrentPosition = position;
			((RadioButton) mRadioGroupNav.getChildAt(position)).setChecked(true);
			int left = mScrollViewNav.getScrollX();
			int right = mScrollViewNav.getWidth() + left;
			RadioButton rb = (RadioButton) mRadioGroupNav.getChildAt(position);
			// If the tab plus one tab width on either side is outside the visible window, the tab
			// is centred. Example: width 400, scrollX 0, tab left 500, width 100: 700 > 400, so it
			// scrolls to 500 - 150 = 350.
			if (rb.getLeft() - rb.getWidth() < left || rb.getRight() + rb.getWidth() > right) {
				left = rb.getLeft() - (mScrollViewNav.getWidth() - rb.getWidth()) / 2;
				mScrollViewNav.smoothScrollTo(left, 0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			RadioButton radioButton = (RadioButton) mRadioGroupNav.getChildAt(position);
			RadioButton onNextRadioButton = null;
			// At the last tab, getChildAt(position + 1) has no child and returns null, so the
			// width is not interpolated.
			if (position != marketList.size()) {
				onNextRadioButton = (RadioButton) mRadioGroupNav.getChildAt(position + 1);
			}
			if (radioButton != null) {
				// Moves and resizes the underline by the swipe fraction. Example: tab left 0,
				// width 100, next width 140, offset 0.5 gives margin 50 and width 120.
				int offset = (int) (radioButton.getWidth() * positionOffset);
				LayoutParams params = (LayoutParams) mViewLine.getLayoutParams();
				int marginLeft = radioButton.getLeft() + offset;
				params.setMargins(marginLeft, 0, 0, 0);
				if (onNextRadioButton != null) {
					int width = (int) (radioButton.getWidth() + ((onNextRadioButton.getWidth() - radioButton.getWidth()) * positionOffset));
					params.width = width;
				} else {
					params.width = radioButton.getWidth();
				}
				mViewLine.setLayoutParams(params);
			}
			// Only when the swipe is at rest is the nav scrolled to keep the tab in view, using
			// the same centring rule as onPageSelected.
			if (radioButton != null && (positionOffset == 0 || positionOffset == 1)) {
				int left = mScrollViewNav.getScrollX();
				int right = mScrollViewNav.getWidth() + left;
				RadioButton rb = radioButton;
				if (rb.getLeft() - rb.getWidth() < left || rb.getRight() + rb.getWidth() > right) {
					left = rb.getLeft() - (mScrollViewNav.getWidth() - rb.getWidth()) / 2;
					mScrollViewNav.smoothScrollTo(left, 0);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onDestroy() {
		if (mViewPager != null) {
			// The member of the current page is saved, or -1 when the pager has no pages.
			int selectPosition = mViewPager.getCurrentItem();
			int lastMemId = -1;
			if (selectPosition >= 0 && selectPosition < marketList.size()) {
				lastMemId = marketList.get(selectPosition).getMemberID();
			}
			spUtils.setLastSelectedMarket(lastMemId);
		}
		super.onDestroy();
	}
}
