/*
 * Shows the registration agreement page, with its title taken from resources.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

/**
 * 用户注册协议
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.agreement_title);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		// Only the back icon is handled here; the system back key still goes through
		// BaseActivity.onBackPressed.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
