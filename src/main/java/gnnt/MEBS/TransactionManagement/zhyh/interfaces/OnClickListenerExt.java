/*
 * Subclasses put their click work in onClickT, which runs only when the shared ClickSpace timer
 * accepts the tap.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import android.view.View;

/**
 * 过滤快速重复点击的点击监听
 */
public abstract class OnClickListenerExt implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (ClickSpace.isCanableClick()) {
			onClickT(v);
		}
	}

	public abstract void onClickT(View v);
}
