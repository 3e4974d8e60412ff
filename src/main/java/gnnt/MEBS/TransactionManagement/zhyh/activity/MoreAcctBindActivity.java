/*
 * Hosts the binding flow in t_more_acct_bind_id, starting with MoreAcctBindStartFragment, and
 * defines the result code RESULT_BIND_SUCCESS.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.os.Bundle;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MoreAcctBindStartFragment;

/**
 * 开启一人多账户快捷登录（绑定账户）：说明页，然后设置保护密码。
 */
public class MoreAcctBindActivity extends BaseActivity {
	public static final int RESULT_BIND_SUCCESS = 707;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_more_acct_bind);
		// Adds the fragment only on a fresh start. After recreation the FragmentManager restores
		// the fragment already added, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			MoreAcctBindStartFragment startFragment = new MoreAcctBindStartFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.t_more_acct_bind_id, startFragment, MoreAcctBindStartFragment.class.getSimpleName())
					.commit();
		}
	}
}
