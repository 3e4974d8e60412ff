/*
 * Shows a notice title from the "title" extra and lists each string of the "messages" extra as one
 * row; the back button closes the screen.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.R;

import java.util.ArrayList;

/**
 * 系统消息通知的详情：标题（extra "title"）和同标题的全部消息（extra "messages"）
 */
public class NotifyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_notify);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		ArrayList<String> messages = getIntent().getStringArrayListExtra("messages");
		// A missing extra becomes an empty list, so the screen shows no rows instead of handing
		// the ArrayAdapter a null list.
		if (messages == null) {
			messages = new ArrayList<String>();
		}
		((ListView) findViewById(R.id.t_notify_list)).setAdapter(new ArrayAdapter<String>(this,
				R.layout.t_notify_item, messages));
		findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
