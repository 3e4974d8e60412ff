/*
 * Supplies one EconomicObservationFragment per member to a pager, caching the fragments by
 * position and giving each its memberID in its arguments. setList swaps the data and drops the
 * cache, so new fragments are built for the new list.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import gnnt.MEBS.FrameWork.zhyh.fragment.EconomicObservationFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainEconomicFragment;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;

import java.util.List;

/**
 * 经济观察Adapter
 */
public class EconomicObservationAdapter extends FragmentStatePagerAdapter {

	private List<MemberResponseVO.MemberInfo> marketList;
	private SparseArray<EconomicObservationFragment> mFragmentList;

	public EconomicObservationAdapter(FragmentManager fragmentManager, List<MemberResponseVO.MemberInfo> marketList) {
		super(fragmentManager);
		this.marketList = marketList;
		this.mFragmentList = new SparseArray<>();
	}

	@Override
	public Fragment getItem(int position) {
		MemberResponseVO.MemberInfo memberInfo = marketList.get(position);

		// The cached fragment for this position is reused, but its arguments are rebuilt from the
		// current member on every call.
		EconomicObservationFragment fragment = mFragmentList.get(position);
		if (fragment == null) {
			fragment = EconomicObservationFragment.newInstance();
			mFragmentList.put(position, fragment);
		}

		Bundle bundle = new Bundle();
		bundle.putInt("memberID", memberInfo.getMemberID());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild such fragments after notifyDataSetChanged; any
		// other fragment gets the default result.
		if (object instanceof MemberMainEconomicFragment) {
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return marketList == null ? 0 : marketList.size();
	}

	public void setList(List<MemberResponseVO.MemberInfo> list) {
		this.marketList = list;
		// Cleared so getItem builds new fragments instead of returning ones set up for the old
		// list.
		this.mFragmentList.clear();
		this.notifyDataSetChanged();
	}
}
