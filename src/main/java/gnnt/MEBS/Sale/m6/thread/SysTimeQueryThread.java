/*
 * Background loop that asks the trade server for system time and sleeps
 * Config.SYSTIMEQUERY_TIMESPACE between rounds until pleaseStop() is called. Each round compares
 * the returned trade day and system status with the previous round's values. On a change it marks
 * MemoryData's data as needing a REFRESH. A round does nothing while MemoryData has no trade
 * channel or no user ID.
 */
package gnnt.MEBS.Sale.m6.thread;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 系统时间定时查询线程：交易日或系统状态变化时通知当前页面刷新
 */
public class SysTimeQueryThread extends Thread {
    private String mTag = this.getClass().getName();
    /**
     * The flag is volatile because pleaseStop() writes it from another thread while run() reads
     * it.
     */
    private volatile boolean mIsStop = false;
    private String mTradeDay; // 上次查询到的交易日
    private int mSysStatus = -1; // 上次查询到的系统状态

    public void pleaseStop() {
        GnntLog.d(mTag, "stop SysTimeQueryThread");
        mIsStop = true;
        try {
            // Interrupting wakes the thread from sleep, so the loop sees the stop flag at once
            // instead of after a full interval.
            this.interrupt();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        while (!mIsStop) {
            try {
                query();
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    GnntLog.e(mTag, e.getMessage());
                }
            }
            try {
                sleep(Config.SYSTIMEQUERY_TIMESPACE);
            } catch (InterruptedException e) {
            }
        }
    }

    private void query() {
        MemoryData memoryData = MemoryData.getInstance();
        HTTPCommunicate communicate = memoryData.getTradeHttpCommunicate();
        if (communicate == null || memoryData.getUserID() == null) {
            return;
        }
        SysTimeQueryReqVO reqVO = new SysTimeQueryReqVO();
        reqVO.setUserID(memoryData.getUserID());
        reqVO.setSessionID(memoryData.getSessionID());
        SysTimeQueryRepVO repVO = (SysTimeQueryRepVO) communicate.getResponseVO(reqVO);
        // A stop requested during the network call, a missing result or a negative retcode leaves
        // the remembered day and status untouched.
        if (mIsStop || repVO.getResult() == null || repVO.getResult().getRetcode() < 0) {
            return;
        }
        String tradeDay = repVO.getResult().getTradeDay();
        int sysStatus = repVO.getResult().getSysStatus();
        // 第一次查询只记录
        boolean changed = mTradeDay != null && (!mTradeDay.equals(tradeDay) || mSysStatus != sysStatus);
        mTradeDay = tradeDay;
        mSysStatus = sysStatus;
        if (changed) {
            memoryData.refreshDataChangeTime(ERefreshDataType.REFRESH);
        }
    }
}
