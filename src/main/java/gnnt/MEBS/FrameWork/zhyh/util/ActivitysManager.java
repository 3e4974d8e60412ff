/*
 * A process-wide singleton that keeps a static stack of BaseActivity instances. Activities are
 * pushed as they are added and removed as they close. Removing the last one triggers a full exit
 * instead. exit(boolean) either asks for confirmation in a dialog on the top activity or shuts
 * down at once. The shutdown stops MainService, clears two application fields, destroys the image
 * loader, pops and finishes every activity, runs DestoryManager on a new thread, destroys the
 * framework DAO and sets stop to true.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.DestoryManager;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Stack;

/**
 * <p>Title: ActivitysManager</p>
 */
public class ActivitysManager {
	
	private String tag = this.getClass().getName();
	
	private static ActivitysManager instance;
	
	/**
	 * Static and created lazily by the first addActivity, so it stays null until then, and
	 * getActivityStack returns it as is.
	 */
	private static Stack<BaseActivity> activityStack;
	
	private boolean stop = true;
	
	private ActivitysManager()
	{
	}
	
	public static ActivitysManager getInstance()
	{
		if (instance == null)
		{ // 初始化互斥锁
			synchronized (ActivitysManager.class)
			{
				if (instance == null)
				{
					instance = new ActivitysManager();
				}
			}
		}
		return instance;
	}
	
	public void addActivity(BaseActivity activity)
	{
		if (activityStack == null)
		{
			activityStack = new Stack<BaseActivity>();
		}
		GnntLog.d(tag, "add activity:" + activity.toString());
		activityStack.push(activity);
	}
	
	public void removeActivity(Activity activity)
	{
		GnntLog.d(tag, "remove  activity:" + activity.toString());
		
		// Only the size is checked, not which activity is passed. A one-entry stack always leads
		// to a full exit(false), which finishes that remaining activity.
		if (getActivityStack().size() == 1)
		{
			getInstance().exit(false);
		}
		else
		{
			activityStack.remove(activity);
		}
	}
	
	public static Stack<BaseActivity> getActivityStack()
	{
		return activityStack;
	}
	
	/**
	 * 根据类名获取AcT对象
	 * @param className
	 * @return
	 */
	public static BaseActivity getActivity(String className)
	{
		if (activityStack == null)
		{
			return null;
		}
		// Stack iteration runs from the oldest entry, so with duplicate class names the earliest
		// pushed instance is returned.
		for (BaseActivity act : activityStack)
		{
			if (act.getClass().getName().equals(className))
			{
				return act;
			}
		}
		return null;
	}
	
	public void exit(boolean showTitle)
	{
		if (activityStack == null || activityStack.size() == 0)
		{
			return;
		}
		
		// lastElement is the most recently pushed activity, so the dialog appears on the screen
		// now in front.
		final Activity context = activityStack.lastElement(); // 获取栈顶activity
		if (context == null)
		{
			return;
		}
		if (showTitle)
		{
			try
			{
				Dialog dialog = DialogTool.createConfirmDialog(
						context,
						context.getString(gnnt.MEBS.FrameWork.R.string.confirmDialogTitle),
						context.getString(gnnt.MEBS.FrameWork.R.string.exitMessage),
						context.getString(gnnt.MEBS.FrameWork.R.string.confirmDialogPositiveBtnName),
						context.getString(gnnt.MEBS.FrameWork.R.string.confirmDialogNegativeBtnName),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button shuts down. The negative listener does
								// nothing.
								exit(context);
							}
						}, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}, -1);
				dialog.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// 关闭服务
			exit(context);
		}
		
	}
	
	private void exit(Activity context)
	{
		context.stopService(new Intent(context, MainService.class));
		((CrashApplication) context.getApplication()).detailUrl = null;
		((CrashApplication) context.getApplication()).tradeTOMember = null;
		GnntImageLoader.destroy();
		// Pops from the top, so the newest activities finish first; afterwards the stack is empty,
		// and getActivity returns null for every name.
		while (!activityStack.empty())
		{ // 遍历删除所有的activity
			Activity activity = activityStack.pop();
			GnntLog.d(tag, "finish activity:" + activity.toString());
			activity.finish();
		}
		// DestoryManager.destroy runs off the calling thread with the captured context, so the
		// activities finish without waiting for it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DestoryManager manager = new DestoryManager();
				manager.destroy(context);
				
			}
		}).start();
		
		I_FrameworkInterfaceDao.getInstance().destroy();
		// Starts as true and is set back to true here; setStop lets other code change it in
		// between.
		stop = true;
	}
	
	public boolean getStop()
	{
		return stop;
	}
	
	public void setStop(boolean stop)
	{
		this.stop = stop;
	}
	
}
