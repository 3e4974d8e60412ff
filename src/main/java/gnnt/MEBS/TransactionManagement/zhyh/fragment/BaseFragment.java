/*
 * Caches the arguments Bundle, the FragmentManager and the child FragmentManager in onCreate.
 * Subclasses may rely on these fields only after super.onCreate has run; before that they are
 * null.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 交易页面fragment的基类：fragmentManager为交易页面的FragmentManager
 */
public class BaseFragment extends Fragment {
	protected Bundle bundle;
	protected FragmentManager fragmentManager;
	protected FragmentManager childFragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		fragmentManager = getFragmentManager();
		childFragmentManager = getChildFragmentManager();
	}
}
