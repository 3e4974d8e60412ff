/*
 * Every 30 minutes, while a user is logged in, sends a check-user request carrying that user's
 * session ID through the shared HTTP communicator from MemoryData and logs the returned code. The
 * first check runs as soon as the thread starts. Any failure is logged and the loop goes on.
 * pleaseStop sets the flag and interrupts the sleep, so the loop ends promptly.
 */
package gnnt.MEBS.FrameWork.zhyh.thread;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckUserRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckUserResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * <p>Title: CheckLogonThread</p>
 * <p>Description: 定时查询登录用户信息</p>
 */
public class CheckLogonThread extends Thread{
	
	String tag = this.getClass().getName();
	
	/**
	 * Volatile so that a stop set from another thread is seen by the loop.
	 */
	private volatile boolean stop = false;
	
	/**
	 * 业务线程停止
	 */
	public void pleaseStop()
	{
		GnntLog.d(tag, "stop CheckLogonThread");
		this.stop = true;
		try
		{
			// Wakes the thread from its sleep; run swallows the InterruptedException and then sees
			// stop at the loop check.
			interrupt();
		}
		catch (Exception e)
		{
		}
	}
	
	public void run()
	{
		while (!stop)
		{
			try
			{
				LogonUserInfo info = MemoryData.getInstance().getLogonUserInfo();
				if (null != info)
				{
					HTTPCommunicate zHttpCommunicate = MemoryData.getInstance().getZHttpCommunicate();
					CheckUserRequestVO requestVO = new CheckUserRequestVO();
					requestVO.setSessionID(info.getSessionID());
					CheckUserResponseVO responseVO = (CheckUserResponseVO) zHttpCommunicate.getResponseVO(requestVO);
					GnntLog.d(tag, "CheckUserResponseVO retcode=" + responseVO.getResult().getRetCode());
				}
			}
			catch (Exception e)
			{
				GnntLog.e(tag, e.getMessage());
			}
			finally
			{
				try
				{
					// 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes. Because it sits in
					// finally, the wait also follows a failed or skipped check.
					sleep(1000 * 60 * 30L);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}
}
