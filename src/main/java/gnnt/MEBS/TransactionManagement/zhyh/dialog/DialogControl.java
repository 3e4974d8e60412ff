/*
 * Shows the re-login prompts for a trading account and tracks one process-wide dialog in a static
 * field. showDialogTradeMainReLogin shows nothing while that field is set, and records the dialog
 * it shows. It offers re-login, switch account and close when more than one login account is
 * stored, and only re-login and close otherwise. hqQuickShowReLogin checks the same field but does
 * not set it. Callers release the field through setGlobalDialog(null).
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.support.v4.app.Fragment;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 管理对话框
 */
public class DialogControl {
    /**
     * Static, so one value is shared by every caller in the process; code shown here clears it
     * only in setGlobalDialog and in the catch block below.
     */
    private static Dialog globalDialog;

    /**
     * 弹出交易账户重新登录对话框，多账户时带切换账户按钮
     */
    public static void showDialogTradeMainReLogin(Context mContext, String tradeTag, String errorInfomation, OnClickListener reLoginOnclickListener,
                                                  OnClickListener otherLoginOnclickListener, OnClickListener
                                                          cancleOnclickListener) {
        try {
            // While an earlier prompt is still recorded, later calls only log and return, so
            // prompts never stack through this method.
            if (globalDialog != null) {
                GnntLog.e("yyyy", " globalDialog not show");
                return;
            }
            Dialog dialog;
            // With two or more stored login accounts the three-button dialog offers switching;
            // with one or none, a two-button confirm dialog is shown.
            if (TradeUtils.tradesQuerySharedPreferences2(mContext, "trade_login_local_encode").size() > 1) {
                Fragment fragment = FragmentsManager.getInstance().getFragment();
                // Closes any popup windows of TradeMainFragment so they do not stay over the
                // prompt.
                if (fragment != null && fragment instanceof TradeMainFragment) {
                    TradeMainFragment tradeMainFragment = (TradeMainFragment) fragment;
                    tradeMainFragment.closeAllPopupWindow();
                }
                // The message is "账号", then the account tag, a CRLF line break, then the error
                // text; hqQuickShowReLogin builds it the same way.
                dialog = showDialogThreeBtn(mContext, "账号" + tradeTag + "\r\n" + errorInfomation, reLoginOnclickListener,
                        otherLoginOnclickListener, cancleOnclickListener);
                dialog.show();
                GnntLog.e("yyyy", " globalDialog１ showDialogTradeMainReLogin");
            } else {
                dialog = DialogTool.createConfirmDialog(
                        mContext,
                        mContext.getString(R.string.t_confirmDialogTitle),
                        "账号" + tradeTag + "\r\n" + errorInfomation,
                        mContext.getString(R.string.t_restart_login),
                        mContext.getString(R.string.t_close),
                        reLoginOnclickListener,
                        cancleOnclickListener, -1);
                dialog.show();
                GnntLog.e("yyyy", " globalDialog２ showDialogTradeMainReLogin");
            }
            // Recorded only after show() returns; if creating or showing the dialog throws, the
            // catch clears the field so later prompts are not blocked.
            globalDialog = dialog;
        } catch (Exception e) {
            DialogControl.globalDialog = null;
            e.printStackTrace();
            GnntLog.e(DialogControl.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * 没有全局对话框时弹出重新登录对话框
     *
     * @param mContext                  上下文
     * @param reLoginOnclickListener    重新登录按钮事件
     * @param otherLoginOnclickListener 关闭按钮事件
     * @param tradeCode                 账号
     * @param info                      提示信息
     * @return 弹出的对话框，已有全局对话框时返回 null
     */
    public static Dialog hqQuickShowReLogin(Context mContext, OnClickListener reLoginOnclickListener, OnClickListener
            otherLoginOnclickListener, String tradeCode, String info) {
        Dialog dialog;
        // Returns null while a global dialog exists; the dialog shown here is not recorded, so a
        // later call can show another.
        if (DialogControl.globalDialog != null) {
            return null;
        }
        dialog = DialogTool.createConfirmDialog(
                mContext,
                mContext.getString(R.string.t_confirmDialogTitle),
                "账号" + tradeCode + "\r\n" + info,
                mContext.getString(R.string.t_restart_login),
                mContext.getString(R.string.t_close),
                reLoginOnclickListener,
                otherLoginOnclickListener, -1);
        dialog.show();
        return dialog;
    }

    /**
     * 创建带重新登录、切换账户、关闭三个按钮的对话框
     *
     * @param ctx           上下文
     * @param message       提示信息
     * @param positiveClick 重新登录按钮事件
     * @param neutralClick  切换账户按钮事件
     * @param negativeClick 关闭按钮事件
     * @return 创建的对话框
     */
    public static Dialog showDialogThreeBtn(Context ctx, String message, OnClickListener positiveClick, OnClickListener
            neutralClick, OnClickListener negativeClick) {
        // Button roles map to DialogInterface codes: re-login is BUTTON_POSITIVE, switch account
        // is BUTTON_NEUTRAL and close is BUTTON_NEGATIVE; NegativeBtnCustomListener branches on
        // these codes.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.t_confirmDialogTitle));
        builder.setMessage(message);

        builder.setNegativeButton(ctx.getString(R.string.t_close), negativeClick);

        builder.setNeutralButton(ctx.getString(R.string.t_switch_trade), neutralClick);

        builder.setPositiveButton(ctx.getString(R.string.t_restart_login), positiveClick);

        final Dialog createDialog = builder.create();
        // Not cancelable, so the back key cannot close the dialog; the user has to choose one of
        // the three buttons.
        createDialog.setCancelable(false);
        return createDialog;
    }

    /**
     * Getter method
     *
     * @return the globalDialog
     */
    public static Dialog getGlobalDialog() {
        return globalDialog;
    }

    /**
     * Setter method
     *
     * @param globalDialog the globalDialog to set
     */
    public static void setGlobalDialog(Dialog globalDialog) {
        // Passing null is how a button handler lets the next re-login prompt appear.
        DialogControl.globalDialog = globalDialog;
    }

}
