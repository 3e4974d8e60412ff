/*
 * Runs requests one at a time, in creation order, on one shared worker thread. The class is a
 * Runnable, not a Thread. Each instance builds its request in runOnPost and handles the reply in
 * runOnUI on the main thread. The caller supplies the progress dialog, and only its cancelable
 * setting is changed here.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.thread;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按创建顺序逐个发送的请求，创建后自行排队执行。
 * 调用方给出的进度框由 runOnUI 负责关闭；没有应答可交给 runOnUI 时在此关闭
 */
public abstract class SequencePostThread implements Runnable {
    private static final String TAG = SequencePostThread.class.getName();
    /**
     * A single worker shared by every instance, so a slow request holds back every request queued
     * after it.
     */
    private static final ExecutorService SEQUENCE = Executors.newSingleThreadExecutor();
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private final Fragment mFragment;
    private final ProgressDialog mProgressDialog;

    /**
     * @param cancelable 进度框能否取消
     */
    public SequencePostThread(Fragment fragment, ProgressDialog progressDialog, boolean cancelable) {
        mFragment = fragment;
        mProgressDialog = progressDialog;
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
        // Queued as the constructor's last step, so the worker may start runOnPost before a
        // subclass constructor's body has run.
        SEQUENCE.execute(this);
    }

    protected abstract ReqVO runOnPost();

    protected abstract void runOnUI(RepVO repVO, ReqVO reqVO);

    @Override
    public void run() {
        ReqVO reqVO = null;
        RepVO repVO = null;
        try {
            reqVO = runOnPost();
            if (reqVO != null) {
                repVO = MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
            }
        } catch (Exception e) {
            GnntLog.e(TAG, OutPutStackTrace.outPutStackTraceString(e));
        }
        final ReqVO request = reqVO;
        final RepVO response = repVO;
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // When runOnUI is called the dialog is left open for it to close. A subclass that
                // never dismisses it leaves the dialog showing.
                if (response != null && mFragment.isAdded()) {
                    runOnUI(response, request);
                } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
