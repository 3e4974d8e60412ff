/*
 * Runs a background loop that finds the current trader's logged-in record in the shared in-memory
 * data and re-checks the login of the first mode that started one. When that check fails and left
 * a message, the thread consumes the message, records it as an error on the trader, and posts a
 * re-login dialog to the UI thread. Each pass, including early exits and exceptions, ends with a
 * sleep before the stop flag is read again. pleaseStop sets the flag and interrupts that sleep so
 * the loop can end promptly.
 */
package gnnt.MEBS.TransactionManagement.zhyh.Task;

import android.app.Activity;

import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 交易主界面打开时和此后每30秒验证当前交易员的登录状态（登录交易模式的check_user），用户失效时弹出重新登录对话框
 */
public class CheckTraderLogonThread extends Thread {
    /**
     * The flag is volatile so a stop requested from another thread is seen by the loop on its next
     * check.
     */
    private volatile boolean mStop = false;
    private final String tag = getClass().getName();

    public void pleaseStop() {
        mStop = true;
        try {
            // The interrupt wakes the thread from its sleep. The InterruptedException is swallowed
            // below, and the loop then reads the stop flag and exits.
            this.interrupt();
        } catch (Exception ex) {
        }
    }

    @Override
    public void run() {
        while (!mStop) {
            try {
                String currentTag = MemoryData.getInstance().getCurrentTradeTag();
                if (currentTag == null) {
                    // A continue inside the try still runs the finally block, so waiting for a
                    // current trader sleeps between checks instead of spinning.
                    continue;
                }
                TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance().getLoginTradesMap().get(currentTag);
                if (tradeMangerExtVO == null) {
                    continue;
                }
                // Only the first mode that has started a login is checked. The break at the end of
                // the loop body stops after that mode whether or not the check failed.
                for (TradeModeVO tradeModeVO : tradeMangerExtVO.getModeList()) {
                    if (!tradeModeVO.isStartLogin()) {
                        continue;
                    }
                    // A dialog is raised only when the check returns null and a message was left
                    // on the mode. A null result with no message is passed over without any alert.
                    if (new CheckUser(null, true).checkUser(tradeModeVO, tradeMangerExtVO) == null
                            && tradeModeVO.getUserInValid() != null) {
                        final String message = tradeModeVO.getUserInValid();
                        // The message is cleared before the dialog is posted, so one failure
                        // raises one dialog rather than one on every later pass.
                        tradeModeVO.setUserInValid(null);
                        tradeMangerExtVO.getTradeVO().setRetCodeMessage(-1, tradeModeVO.getTradeModeId(), message);
                        Activity activity = MemoryData.getInstance().getContext();
                        if (activity != null) {
                            // The dialog is posted to the activity's UI thread because this code
                            // runs on a worker thread. With no current activity, the error is
                            // still recorded on the trader but nothing is shown.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TradeManagementInterface.getInstance().displayReLoginDialog(0, message);
                                }
                            });
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so one failed pass does not end the
                // checking thread.
                GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            } finally {
                try {
                    Thread.sleep(Constants.CHECKTRADERLOGON_TIMESPACE);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
