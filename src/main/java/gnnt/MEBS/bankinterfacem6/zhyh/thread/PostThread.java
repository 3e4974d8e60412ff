/*
 * Runs one request off the main thread and returns the reply to it. The constructor may show a
 * progress dialog and then starts the thread. run gets the request from runOnPost, sends it
 * through MemoryData's HTTPCommunicate, and posts the outcome to the main looper, where the dialog
 * is closed and runOnUI may be called.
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

/**
 * 发送请求的线程，创建后自行启动：runOnPost 在工作线程组织请求，
 * 应答在主线程交给 runOnUI（碎片已离开界面时不再回调）
 */
public abstract class PostThread extends Thread {
    private static final String TAG = PostThread.class.getName();
    /**
     * Shared by all instances and tied to the main looper, so posts always land on the main
     * thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private final Fragment mFragment;
    private ProgressDialog mProgressDialog;

    public PostThread(Fragment fragment) {
        this(fragment, false, false);
    }

    /**
     * @param fragment     发起请求的碎片
     * @param isShowDialog 通讯期间是否显示进度框
     * @param cancelable   进度框能否取消
     */
    public PostThread(Fragment fragment, boolean isShowDialog, boolean cancelable) {
        mFragment = fragment;
        if (isShowDialog && fragment.getActivity() != null) {
            mProgressDialog = ProgressDialog.show(fragment.getActivity(), null, "通讯中，请稍后..", true, cancelable);
        }
        // Started as the constructor's last step, so runOnPost may begin before a subclass
        // constructor's own body has run.
        start();
    }

    /**
     * 工作线程中组织请求，返回 null 时不发送
     */
    protected abstract ReqVO runOnPost();

    /**
     * 主线程中处理应答
     */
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
            // Any exception from runOnPost or the exchange leaves response null, so runOnUI is
            // skipped, but the dialog is still closed.
            GnntLog.e(TAG, OutPutStackTrace.outPutStackTraceString(e));
        }
        final ReqVO request = reqVO;
        final RepVO response = repVO;
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A null request, a failed exchange or a fragment that is no longer added skips
                // runOnUI. The dialog was already dismissed above.
                if (response != null && mFragment.isAdded()) {
                    runOnUI(response, request);
                }
            }
        });
    }
}
