/*
 * Task that sends one ReqVO through MemoryData's getHttpCommunicate() on a pool thread and hands
 * the RepVO back to the activity that created its IPostRepVOToUI. If that activity is already
 * finishing, the response can instead be shown as a message dialog on the activity at the top of
 * ActivitysManager's stack, but only when isDisplayMessage was set. The shorter constructors chain
 * to the four-argument one, defaulting to queued execution and no message display. The pool reads
 * needExecuteImmediate() to choose between immediate and queued execution.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.content.DialogInterface;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 与服务器通讯任务
 * 
 */
public class CommunicateTask extends Task {
	private String tag = getClass().getName();
	private ReqVO reqVO;
	private boolean needExecuteImmediate = false;// 是否需要立即执行
	private boolean isDisplayMessage = false;// 是否需要显示消息

	/**
	 * @param postRepVOToUI
	 * @param reqVO
	 * @param needExecuteImmediate
	 *            true:立即执行 false：队列执行
	 */
	public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate, boolean isDisplayMessage) {
		super(postRepVOToUI);
		// Rejected early because both info() and run() dereference reqVO.
		if (reqVO == null)
			throw new IllegalArgumentException("reqVO is null");
		this.isDisplayMessage = isDisplayMessage;
		this.reqVO = reqVO;
		this.needExecuteImmediate = needExecuteImmediate;

	}

	public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		this(postRepVOToUI, reqVO, false);
	}

	public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
		this(postRepVOToUI, reqVO, needExecuteImmediate, false);

	}

	@Override
	public boolean needExecuteImmediate() {
		return needExecuteImmediate;
	}

	@Override
	public String info() {
		return "通讯请求包内容［" + reqVO.toXmlString() + "]";
	}

	@Override
	public void run() {
		// Blocks the pool thread until the communicator returns a response.
		RepVO repVO = MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
		GnntLog.d(tag, repVO.toString());
		// Posting is skipped for a finishing activity so callbacks do not reach a closing screen.
		if (!this.getPostRepVOToUI().getActivity().isFinishing()) {
			// dialog is the inherited progress dialog; it is dismissed only on this branch, and
			// only when set.
			if (dialog != null)
				dialog.dismiss();
			postRepVOToUI.postRepVOToUI(repVO);
		}else if(isDisplayMessage && ActivitysManager.getActivityStack().size()>0){
			// The cast requires every stack entry to be a BaseActivity.
			BaseActivity lastActivity = (BaseActivity)ActivitysManager.getActivityStack().lastElement();
			// The dialog must be built on the UI thread, so the work is posted to that activity's
			// thread.
			lastActivity.runOnUiThread(new UIDisplayMessageRunnable(lastActivity,repVO));
		}
	}



	private class UIDisplayMessageRunnable implements Runnable {
		private BaseActivity baseActivity;
		private RepVO repVO;

		public UIDisplayMessageRunnable(BaseActivity baseActivity, RepVO repVO) {
			this.baseActivity = baseActivity;
			this.repVO = repVO;
		}

		@Override
		public void run() {
			try {
				// Reflection reads repVO.getResult().getRetMessage() without knowing the concrete
				// RepVO type. getDeclaredMethod only finds methods declared on the runtime class
				// itself, not inherited ones, so any missing method or a null result ends in the
				// catch below.
				Object resultObject = repVO.getClass()
						.getDeclaredMethod("getResult").invoke(repVO);
				String message = (String) resultObject.getClass()
						.getDeclaredMethod("getRetMessage", new Class<?>[] {})
						.invoke(resultObject, new Object[] {});
				// The button listener adds no action of its own.
				DialogInterface.OnClickListener dialogBtnPositive = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				};
				DialogTool.createMessageDialog(baseActivity,
						baseActivity.getString(R.string.confirmDialogTitle),
						message,
						baseActivity.getString(R.string.confirmDialogPositiveBtnName),
						dialogBtnPositive,
						-1).show();
			} catch (Exception e) {
				// Any reflection or dialog failure is only logged, so no message appears.
				GnntLog.w(tag, "UIDisplayMessageRunnable error ，error info ："
						+ e.getMessage());
			}
		}
	}
}
