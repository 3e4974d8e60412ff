/*
 * Shows pages in a ViewPager, titled by each BaseFragment's pagerTitle. Pages must be given
 * through setViewPagerItemList before onCreateView, because the adapter and the start index read
 * mFragments there. The current index is tracked so that, on a page change, the page being left is
 * reset before the index moves. Child pages can switch pages through gotoFragment via IViewPager.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏的分页容器，标题取各页的 pagerTitle。
 * 首先显示的页取参数 INDEX（本碎片或上一级碎片的参数），离开一页时该页恢复初始状态
 */
public class SlidingTabsBasicFragment extends Fragment implements IViewPager {
    /** 参数：首先显示第几页 */
    public static final String INDEX = "INDEX";
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private int mCurrentIndex;

    public void setViewPagerItemList(List<Fragment> fragments) {
        // The list is kept by reference, so later changes to it affect the adapter directly.
        mFragments = fragments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m6b_sliding_tabs_layout, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.m6b_viewpager);
        // The child fragment manager nests the pages under this fragment, which lets
        // BaseFragment.getIViewPager find it as their parent.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                Fragment fragment = mFragments.get(position);
                if (fragment instanceof BaseFragment) {
                    return ((BaseFragment) fragment).getPagerTitle();
                }
                // A page that is not a BaseFragment gets an empty title.
                return "";
            }
        });
        mCurrentIndex = startIndex();
        mViewPager.setCurrentItem(mCurrentIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mCurrentIndex still holds the previous page at this point, so this is the page
                // being left. The index moves only after that page is reset.
                Fragment left = mFragments.get(mCurrentIndex);
                if (left instanceof BaseFragment) {
                    ((BaseFragment) left).resetInitView();
                }
                mCurrentIndex = position;
            }
        });
        return view;
    }

    private int startIndex() {
        Bundle args = getArguments();
        // The parent's arguments are used only when this fragment's own arguments lack the key.
        // For example, with no own arguments, a parent INDEX of 2 and three pages, the pager
        // starts on page 2.
        if ((args == null || !args.containsKey(INDEX)) && getParentFragment() != null) {
            args = getParentFragment().getArguments();
        }
        if (args == null) {
            return 0;
        }
        int index = args.getInt(INDEX, 0);
        // An out-of-range value falls back to the first page. For example, 5 with three pages, or
        // -1, both give 0.
        return index >= 0 && index < mFragments.size() ? index : 0;
    }

    @Override
    public void gotoFragment(int index) {
        // Calls made before the view exists, or with an index outside the pages, are ignored.
        if (mViewPager != null && index >= 0 && index < mFragments.size()) {
            mViewPager.setCurrentItem(index);
        }
    }
}
