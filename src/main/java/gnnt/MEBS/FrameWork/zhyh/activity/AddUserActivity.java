/*
 * Opens the account-opening web page by copying the ADDURL extra into the URL extra before
 * super.onCreate reads it.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;

/**
 * 开户（追加用户）网页：参数 ADDURL 为网页地址，title 为标题；页面即现货商城的网页界面
 */
public class AddUserActivity extends SpotMallWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(URL, getIntent().getStringExtra("ADDURL"));
		super.onCreate(savedInstanceState);
	}
}
