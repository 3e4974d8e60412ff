/*
 * Supplies the two ranking pages of a ViewPager, each a RanklistTop5Fragment built with a type of
 * 1 or 2. Fragments are created once per position and kept in a SparseArray that callers can read
 * through getFragmentList.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.FrameWork.zhyh.fragment.RanklistTop5Fragment;

/**
 * ViewPager Adapter
 */
public class RanklistAdapter extends FragmentStatePagerAdapter {

    private SparseArray<RanklistTop5Fragment> mFragmentList;

    public RanklistAdapter(FragmentManager fm) {
        super(fm);

        mFragmentList = new SparseArray<>();
    }

    public SparseArray<RanklistTop5Fragment> getFragmentList() {
        return mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        int type;
        // Position 1 gets type 2; position 0 and any other position get type 1.
        switch (position) {
            case 1:
                type = 2;
                break;
            case 0:
            default:
                type = 1;
                break;
        }

        // Because the cached instance is returned, a page rebuilt after POSITION_NONE gets the
        // same fragment back rather than a new one.
        RanklistTop5Fragment fragment = mFragmentList.get(position);
        if (fragment == null) {
            fragment = RanklistTop5Fragment.newInstance(type);
            mFragmentList.put(position, fragment);
        }

        return fragment;
    }

    /**
     * 在notifyDatasetChanged之后，让系统调用这个函数，获取是否有数据改变；
     * 排行榜fragment返回POSITION_NONE以便重新加载
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof RanklistTop5Fragment) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
