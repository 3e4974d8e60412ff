/*
 * Wraps one request as a task that runs queued or at once. run() sends the request over the
 * HTTPCommunicate given to the constructor, or over the one MemoryData supplies when none was
 * given, and logs the response. It then stamps pending-order results with the task's tag, closes
 * any progress dialog and hands the response to the UI callback. The response is delivered only
 * while the callback's activity exists and is not finishing.
 */
package gnnt.MEBS.Sale.m6.task;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 与订货服务器通讯任务；没有指定通讯时使用 MemoryData 中当前页面的默认通讯
 */
public class CommunicateTask extends Task {
    private String tag = getClass().getName();
    private HTTPCommunicate httpCommunicate;
    private ReqVO reqVO;
    private boolean needExecuteImmediate = false;// 是否需要立即执行

    /**
     * @param needExecuteImmediate true:立即执行 false：队列执行
     */
    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
        super(postRepVOToUI);
        // A null request is rejected here because info() and run() both dereference reqVO.
        if (reqVO == null) {
            throw new IllegalArgumentException("reqVO is null");
        }
        this.reqVO = reqVO;
        this.needExecuteImmediate = needExecuteImmediate;
    }

    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        this(postRepVOToUI, reqVO, false);
    }

    /**
     * 使用指定的通讯（如报表通讯）
     */
    public CommunicateTask(HTTPCommunicate httpCommunicate, IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        this(postRepVOToUI, reqVO, false);
        // This is set after the delegating constructor runs, so a task given its own channel is
        // always queued, never run at once.
        this.httpCommunicate = httpCommunicate;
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
        // The channel is chosen when the task runs, not when it is built, so a task without its
        // own channel uses whatever MemoryData holds at execution time.
        HTTPCommunicate communicate = httpCommunicate != null ? httpCommunicate : MemoryData.getInstance().getHttpCommunicate();
        RepVO repVO = communicate.getResponseVO(reqVO);
        GnntLog.d(tag, repVO.toString());
        // 挂单查询结果带回任务的标记，页面据此区分初始化、加载更多和轮询的结果
        if (repVO instanceof PendingOrderQueryRepVO && ((PendingOrderQueryRepVO) repVO).getResult() != null) {
            ((PendingOrderQueryRepVO) repVO).getResult().setTag(getTag());
        }
        // dialog is inherited from Task. It is closed before posting, whether or not the result
        // then reaches the UI.
        if (dialog != null) {
            dialog.dismiss();
        }
        Activity activity = postRepVOToUI.getActivity();
        // A finishing or already-gone page is skipped, so it never receives a response it could no
        // longer display.
        if (activity != null && !activity.isFinishing()) {
            postRepVOToUI.postRepVOToUI(repVO);
        }
    }
}
