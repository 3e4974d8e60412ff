/*
 * Handles the three buttons of the re-login dialog for one trading account. Each button first
 * calls backPressFragmentsManagerStack with 1 on the trade fragment manager, then either logs the
 * account in again, exits trading, or opens the account switcher on the given TradeMainFragment.
 * Only the close button clears DialogControl's global dialog and dismisses the dialog itself.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.content.DialogInterface;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 服务器返回指定错误处理事件
 */
public class NegativeBtnCustomListener implements DialogInterface.OnClickListener {

    /* 交易账户实体 */
    private TradeMangerExtVO mTradeExtVO;
    /**
     * The fragment that performs the re-login, exit or account switch once the stack call has run.
     */
    private TradeMainFragment mTradeMainFragment;

    public NegativeBtnCustomListener(TradeMangerExtVO tradeVO, TradeMainFragment tradeMainfra) {
        this.mTradeExtVO = tradeVO;
        this.mTradeMainFragment = tradeMainfra;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            // 重新登录
            if (which == DialogInterface.BUTTON_POSITIVE) {
                FragmentsManager.getInstance().backPressFragmentsManagerStack(
                        MemoryData.getInstance().getTradeFragmentManager(), 1);
                // Logs in again with the TradeMangerVO wrapped inside the extended account object.
                mTradeMainFragment.traderLogin(mTradeExtVO.getTradeVO());
            }
            // 关闭
            else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Clearing the guard first lets later re-login prompts appear; the re-login and
                // switch branches leave it set.
                DialogControl.setGlobalDialog(null);
                dialogInterface.dismiss();
                FragmentsManager.getInstance().backPressFragmentsManagerStack(
                        MemoryData.getInstance().getTradeFragmentManager(), 1);
                mTradeMainFragment.tradeExit();
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                //做账户切换
                FragmentsManager.getInstance().backPressFragmentsManagerStack(
                        MemoryData.getInstance().getTradeFragmentManager(), 1);
                // Button codes other than the three handled here do nothing.
                mTradeMainFragment.displayTraderSwitch();
            }
        } catch (Exception e) {
            // Failures in any branch are printed and logged but not rethrown, so the dialog's
            // click dispatch never sees them.
            e.printStackTrace();
            GnntLog.e(NegativeBtnCustomListener.class.getName(),
                    OutPutStackTrace.outPutStackTraceString(e));
        }
    }
}
