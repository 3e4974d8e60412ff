/*
 * Queries the bank list and signing state using the stored user and session. queryBankInfo does
 * the blocking exchange. requestBankInfoThread runs it on a new thread and reports to the
 * IRequestBankInfoComplete on the activity's UI thread.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.app.Activity;

import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IRequestBankInfoComplete;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.BanksInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 查询银行信息（各银行及签约状态）
 */
public class RequestBankInfoUtil {
    private static final String TAG = RequestBankInfoUtil.class.getName();
    private IRequestBankInfoComplete mComplete;

    public RequestBankInfoUtil(IRequestBankInfoComplete complete) {
        mComplete = complete;
    }

    /**
     * 在工作线程查询，结果在主线程回调
     */
    public void requestBankInfoThread(final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                final BanksInfoQueryRepVO repVO = queryBankInfo();
                // A null or finishing activity drops the result with no callback at all, not even
                // onFinally.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A retcode of 0 or above is success and below 0 is failure. A null
                            // reply or result throws here, is logged, and leaves only onFinally.
                            if (repVO.getResult().getRetcode() >= 0) {
                                mComplete.onSuccessed(repVO);
                            } else {
                                GnntLog.e(TAG, "查询银行信息失败 " + repVO.getResult().getRetMessage());
                                mComplete.onFailed(repVO);
                            }
                        } catch (Exception e) {
                            GnntLog.e(TAG, OutPutStackTrace.outPutStackTraceString(e));
                        } finally {
                            // Runs after either branch or any exception, including one thrown by
                            // the listener's own onSuccessed or onFailed.
                            mComplete.onFinally(repVO);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 同步查询银行信息，须在工作线程调用
     */
    public static BanksInfoQueryRepVO queryBankInfo() {
        BanksInfoQueryReqVO reqVO = new BanksInfoQueryReqVO();
        reqVO.setUserId(MemoryData.getInstance().getUserId());
        reqVO.setSessionId(MemoryData.getInstance().getSessionId());
        // The cast matches the reply type named by BanksInfoQueryReqVO.getRepVO. Before setUrl the
        // client is null and this line throws; requestBankInfoThread does not catch that on its
        // worker.
        return (BanksInfoQueryRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
    }
}
