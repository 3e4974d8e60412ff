/*
 * Base for framework screens. Each instance adds itself to ActivitysManager in onCreate and
 * removes itself in onDestroy. Results passed to postRepVOToUI are forwarded to this screen's
 * handler, which calls the listener that the subclass set.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;

/**
 * 框架中界面的基类：进入 ActivitysManager 的界面栈，并把通讯任务的结果转到主线程交给监听
 */
public class BaseActivity extends FragmentActivity implements IPostRepVOToUI {
	protected String tag = getClass().getName();
	/**
	 * Each screen owns its handler, so a result reaches only that screen's listener.
	 */
	private PostRepVOToUIHandler postRepVOToUIHandler = new PostRepVOToUIHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitysManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivitysManager.getInstance().removeActivity(this);
	}

	/**
	 * 返回键将关闭程序的最后一个界面时，先询问是否退出程序
	 */
	@Override
	public void onBackPressed() {
		// A stack size of 1 means this is the only registered screen. With no fragment back stack
		// either, pressing back would close the app, so the choice goes to
		// ActivitysManager.exit(true).
		if (ActivitysManager.getActivityStack().size() == 1
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
			ActivitysManager.getInstance().exit(true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 设置接收通讯结果的监听，结果在主线程回调
	 */
	protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
		postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	@Override
	public void postRepVOToUI(RepVO repVO) {
		// 界面已关闭时丢弃结果
		if (!isFinishing()) {
			postRepVOToUIHandler.postRepVOToUI(repVO);
		}
	}

	@Override
	public BaseActivity getActivity() {
		return this;
	}
}
