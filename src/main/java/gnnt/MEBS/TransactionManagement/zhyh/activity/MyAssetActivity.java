package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.os.Bundle;

import gnnt.MEBS.TransactionManagement.zhyh.R;

/**
 * 我的资金（框架首页进入）。资金的显示由交易主界面部分（下一步）完成
 */
public class MyAssetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_my_asset);
	}
}
