/*
 * Hosts a child container that starts with a HomeFragment and, on request, stacks a news, ranking
 * or market-sort page on top of it. onViewCreated saves the child FragmentManager in a static
 * field, and the static newInstance uses it, so newInstance may only be called after some instance
 * has reached onViewCreated. Pages added by newInstance go on the child back stack, which
 * onBackPressed pops before the host handles Back.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

public class ManagerHomeFragment extends BaseFragment {

	/**
	 * Also used as the back stack name for the news and market pages.
	 */
	public static final String TAG = "ManagerHomeFragment";
	public static final int NEWS_PAGE = 1;
	public static final int RNAKLIST_ISSUE_PAGE = 2;
	public static final int RNAKLIST_TIMEBAGAIN_PAGE = 3;
	public static final int MARKET_SORT_PAGE = 4;
	private static NewsNoticeManager mNewNoticeDao;
	private static FragmentManager fm;

	public ManagerHomeFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_manager_home, container,
				false);

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fm = getChildFragmentManager();
		// Looks up the tag first, so a HomeFragment that the child manager restores after
		// recreation is not added twice.
		HomeFragment homeFragment = (HomeFragment) fm
				.findFragmentByTag("HomeFragment");
		if (homeFragment == null) {
			Bundle bundle = new Bundle();
			homeFragment = new HomeFragment();
			homeFragment.setArguments(bundle);
			// Added without a back stack entry, so popping the stack never removes the home page.
			fm.beginTransaction()
					.add(R.id.fl_manager_home, homeFragment, "HomeFragment")
					.commit();
		}

	}

	/**
	 * The flag chooses the page, which is added to the container of the instance whose child
	 * manager is held in fm; the method returns a separate, new ManagerHomeFragment. Any other
	 * flag adds nothing.
	 */
	public static Fragment newInstance(int flag) {
		if (flag == NEWS_PAGE) {
			if (mNewNoticeDao == null) {
				mNewNoticeDao = NewsNoticeManager.getInstance();
			}
			// Fills the news request from data held in MemoryData; getLogonUserInfo is
			// dereferenced here, so a logged-on user is expected.
			NewsNoticeVO vo = new NewsNoticeVO();
			vo.setFileServiceURL(MemoryData.getInstance().getZhyhFileServiceURL());
			vo.setNpFrontMachineURL(MemoryData.getInstance()
					.getZYHNPFrontMachineURL());
			vo.setNpInformationURL(MemoryData.getInstance()
					.getNPInformationURL());
			vo.setZhyhFrontMachineURL(MemoryData.getInstance()
					.getZHYHNPFrontMachineURL());
			vo.setZhyhInformationURL(MemoryData.getInstance()
					.getZHYHNPInformationUrl());
			vo.setPinscode(MemoryData.getInstance().getLogonUserInfo()
					.getPinsCode());
			vo.setSessionID(MemoryData.getInstance().getLogonUserInfo()
					.getSessionID());
			vo.setUserID(MemoryData.getInstance().getLogonUserInfo()
					.getUserID());
			vo.setType(-2);
			vo.setLogoURL("http://market-files.example:30300/filestore/images/market/logo1.png");
			GnntLog.d("newsnoticevo", "newsnoticevo--->" + vo.toString());

			// If a page tagged NEWS is already present it is kept as it is, so repeated calls add
			// it only once.
			Fragment fragment = fm.findFragmentByTag("NEWS");
			if (fragment == null) {
				fragment = mNewNoticeDao.getNewsView(vo,
						I_FrameworkInterfaceDao.getInstance());
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(R.id.fl_manager_home, fragment, "NEWS");
				ft.addToBackStack(TAG);
				ft.commit();
			}

		} else if (flag == RNAKLIST_ISSUE_PAGE) {
			RankListFragment rankFragment = (RankListFragment) fm
					.findFragmentByTag("RankListFragment");
			if (rankFragment == null) {
				// Argument 1 is used for the issue flag and 2 for the time-bargain flag; both go
				// on the back stack under the name RankListFragment.
				rankFragment = RankListFragment.newInstance(1);
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(R.id.fl_manager_home, rankFragment);
				ft.addToBackStack("RankListFragment");
				ft.commit();
			}
		} else if (flag == RNAKLIST_TIMEBAGAIN_PAGE) {
			RankListFragment rankFragment = (RankListFragment) fm
					.findFragmentByTag("RankListFragment");
			if (rankFragment == null) {
				rankFragment = RankListFragment.newInstance(2);
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(R.id.fl_manager_home, rankFragment);
				ft.addToBackStack("RankListFragment");
				ft.commit();
			}
		} else if (flag == MARKET_SORT_PAGE) {
			QuotationManager quotationManager = QuotationManager.getInstance();

			Fragment fragment = fm.findFragmentByTag("MARKET");
			if (fragment == null) {
				fragment = quotationManager.getMarketSortView();
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(R.id.fl_manager_home, fragment, "MARKET");
				ft.addToBackStack(TAG);
				ft.commit();
			}
		}
		return new ManagerHomeFragment();
	}

	public boolean onBackPressed() {
		// Returns true when a stacked page was popped, and false when only the home page is left,
		// so the caller handles Back itself.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Child fragments are not told when their parent is hidden, so the change is passed on to
		// the market page by hand.
		Fragment fragment = fm.findFragmentByTag("MARKET");
		if (fragment != null) {
			fragment.onHiddenChanged(hidden);
		}
	}
}
