/*
 * Sends one request to a URL chosen by the caller. run performs the HTTP exchange and logs the
 * reply. It then closes any progress dialog held by the base Task and hands the reply to the UI
 * callback given at construction.
 */
package gnnt.MEBS.QuotationF.zhyh.test.task;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 测试登录界面的通讯任务：把请求发到所选的服务地址，应答交给界面
 */
public class TestCommunicateTask extends Task {

    private static final String TAG = "TestCommunicateTask";
    private String mUrl;
    private ReqVO mReqVO;

    public TestCommunicateTask(String url, IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        super(postRepVOToUI);
        mUrl = url;
        mReqVO = reqVO;
    }

    @Override
    public void run() {
        // The exchange returns only when the reply is in, so the dialog is closed and the UI
        // notified after the request has finished.
        RepVO repVO = new HTTPCommunicate(mUrl).getResponseVO(mReqVO);
        GnntLog.d(TAG, repVO.toString());
        if (dialog != null) {
            dialog.dismiss();
        }
        postRepVOToUI.postRepVOToUI(repVO);
    }
}
