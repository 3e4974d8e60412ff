/*
 * Supplies the three tab fragments of the member page: the open tab at position 0, the economic
 * tab at position 1 with a memberID argument, and the about tab at position 2. Any other position
 * returns null.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainAboutFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainEconomicFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainOpenFragment;

public class MemberMainAdapter extends FragmentPagerAdapter {
	public static final int TAB_COUNT = 3;// 设置Tab的数量

	public MemberMainAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new MemberMainOpenFragment();
			case 1:
			// memberID is copied from the static MemberMainActivity field when the fragment is
			// created; FragmentPagerAdapter keeps fragments it has already made, so a later change
			// to that field does not reach them.
			MemberMainEconomicFragment fragment = MemberMainEconomicFragment.newInstance();
				Bundle bundle = new Bundle();
				bundle.putInt("memberID", MemberMainActivity.memberID);
				fragment.setArguments(bundle);
				return fragment;
			case 2:
				return new MemberMainAboutFragment();
		}
		return null;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;//设置Tab的数量
	}
}
