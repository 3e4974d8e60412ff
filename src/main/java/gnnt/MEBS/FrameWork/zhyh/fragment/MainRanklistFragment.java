/*
 * Builds a two-page ranking pager for issue ranking and time-limited listing, which can be
 * switched either by swiping or by the radio buttons, with a line image that slides under the
 * buttons. The pager listener checks the matching radio button and moves the line, while the radio
 * listener moves the pager and hides or shows the adapter's child fragments, so each side drives
 * the other. The pager and the indicator are kept in static fields and handed out by static
 * getters, so callers see the latest instance created.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;

/**
 * 查询排行榜内容的碎片
 */
public class MainRanklistFragment extends BaseFragment {

	//对应的视图
	private View view;
	//单选按钮组
	private RadioGroup radioGroup;
	//发行排行按钮
	private RadioButton rbIssue;
	//限时挂牌的按钮
	private RadioButton rbTimeBargain;
	//随页面滚动而移动的指示线
	private ImageView ivLine;
	//Viewpager，用于滑动
	public static ViewPager viewPager;
	//Viewpager和radiobutton一体的控件，用于单选和滑动切换
	public static ViewPagerIndicator viewPagerIndicator;
	//排行的适配器
	private RanklistAdapter rankAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_main_ranklist, container,
				false);
		
		rbIssue = ((RadioButton) view.findViewById(R.id.rdbtn_home_issue));
		rbTimeBargain = ((RadioButton) view
				.findViewById(R.id.rdbtn_home_timebargin));
		viewPager = ((ViewPager) view.findViewById(R.id.vp_home_rank));
		ivLine = ((ImageView) view.findViewById(R.id.iv_line));
		viewPagerIndicator = ((ViewPagerIndicator) view
				.findViewById(R.id.vpi_home_rank));
		radioGroup = ((RadioGroup) this.view
				.findViewById(R.id.rg_home_ranklist));

		rankAdapter = new RanklistAdapter(
				getChildFragmentManager());
		viewPager.setAdapter(rankAdapter);
		viewPager.setOnPageChangeListener(rankOnPageChangeListener);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// These defaults show page 1 and hide page 0, and they also apply when
						// checkedId matches neither button.
						int firstShown = 1;
						int lastHidden = 0;
						SparseArray<RanklistTop5Fragment> fragmentList = rankAdapter.getFragmentList();
						// The transaction comes from the child manager, which the adapter also uses,
						// so this hide/show acts on fragments that manager owns.
						FragmentTransaction tran = getChildFragmentManager()
								.beginTransaction();
						switch (checkedId) {
						case R.id.rdbtn_home_issue:
							viewPager.setCurrentItem(0);
							firstShown = 0;
							lastHidden = 1;

							break;
						case R.id.rdbtn_home_timebargin:
							viewPager.setCurrentItem(1);
							firstShown = 1;
							lastHidden = 0;
						}

						// Hide and show run only once the adapter holds exactly two fragments,
						// index 0 for issue and 1 for time bargain; otherwise the transaction is
						// built but never committed.
						if ((fragmentList != null)&& (fragmentList.size() == 2)) {
							tran.hide(fragmentList.get(lastHidden));
							tran.show(fragmentList.get(firstShown));
							tran.commit();
						}
					}
				});
		
		// This runs after the check listener is set so that the listener fires and moves the pager
		// to page 0.
		rbIssue.setChecked(true);
		initRankIndicator(2);
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		RadioButton rbb = ((RadioButton) radioGroup.getChildAt(0));
		DisplayMetrics metrics2 = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics2);
		int width = dm.widthPixels;// 屏幕宽度
		// Starting offset of the line, for example on a 1080-pixel-wide screen 1080/3 - 1080/10 =
		// 360 - 108 = 252 pixels, added to the first button's left edge.
		int margin = width / 3 - width / 10;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivLine
				.getLayoutParams();
		layoutParams.setMargins(rbb.getLeft() + margin, 0, 0, 0);
		ivLine.setLayoutParams(layoutParams);

		return view;
		
		
	}
	
	
	private ViewPager.OnPageChangeListener rankOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			// Page index 1 reads radio group child 2, while page 0 reads child 0.
			if (position != 0) {
				position++;
			}
			LinearLayout.LayoutParams lp;
			RadioButton rb = ((RadioButton) radioGroup.getChildAt(position));

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int width = dm.widthPixels;// 屏幕宽度
			int imgWidth = ivLine.getWidth();
			// While page 0 is current the line stays at the same fixed offset used in
			// onCreateView, and positionOffset is not used.
			if (position == 0) {
				lp = (LinearLayout.LayoutParams) ivLine.getLayoutParams();
				int margin = width / 3 - width / 10;
				lp.setMargins(margin + rb.getLeft(), 0, 0, 0);
				ivLine.setLayoutParams(lp);
			} else {
				lp = (LinearLayout.LayoutParams) ivLine.getLayoutParams();
				// For example, with a width of 1080 and a 60-pixel line the margin is 270 - 30 =
				// 240, and at positionOffset 0.5 the offset adds 540 * 0.5 = 270.
				int margin = width / 4 - imgWidth / 2; // 缩放偏移量
                //每移动一页需要移动屏幕宽0.5的距离
				int offset = (int) (width/2 * positionOffset);
				lp.setMargins(rb.getLeft() + margin + offset, 0, 0, 0);
				ivLine.setLayoutParams(lp);
			}

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the indicator and the buttons in step with swipes; checking a button also
			// fires the radio listener, which sets the pager to the page already shown.
			viewPagerIndicator.setCurrentIndex(position);
			switch (position) {
			case 0:
				rbIssue.setChecked(true);
				break;
			case 1:
				rbTimeBargain.setChecked(true);
				break;
			}
		}
	};
	
	/**
	 * Static, so it works on the static indicator field and must run only after onCreateView has
	 * assigned it.
	 */
	private static void initRankIndicator(int fragmentNums) {
		viewPagerIndicator.initIndicator(fragmentNums);
		viewPagerIndicator.setCurrentIndex(0);
	}

	public static ViewPager getRankPager() {
		return viewPager;
	}

	public static View getRankIndicator() {
		return viewPagerIndicator;
	}

		
	
	
}
