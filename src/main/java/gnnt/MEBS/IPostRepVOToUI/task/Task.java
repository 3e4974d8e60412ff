/*
 * Base class for background jobs. The pool calls run on a worker thread, and the subclass sends
 * its result through the IPostRepVOToUI it was built with. Before submitting, a caller may call
 * showProgressDialog. That method reads dialogType, which must therefore be set first, and stores
 * the dialog in the dialog field so the subclass can dismiss it later. The pool reads
 * needExecuteImmediate to choose an executor and info to write its log line.
 */
package gnnt.MEBS.IPostRepVOToUI.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;

/**
 * 放入线程池执行的任务，run 在工作线程中执行，结果通过 postRepVOToUI 交给界面
 */
public abstract class Task implements Runnable {
    /** 对话框类型：显示可取消的“正在加载”对话框（默认） */
    private static final int DIALOG_LOADING = 0;
    /** 对话框类型：显示不可取消的“正在提交”对话框，用于用户提交的操作；其他类型（2 下拉刷新、后台请求，-1）不显示对话框 */
    private static final int DIALOG_SUBMIT = 1;

    protected IPostRepVOToUI postRepVOToUI;
    /** showProgressDialog 显示的对话框，任务完成后由子类关闭；没有显示时为 null */
    protected Dialog dialog;
    private int dialogType = DIALOG_LOADING;
    private String tag;

    public Task(IPostRepVOToUI postRepVOToUI) {
        this.postRepVOToUI = postRepVOToUI;
    }

    public IPostRepVOToUI getPostRepVOToUI() {
        return postRepVOToUI;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * @return true:立即执行 false：队列执行
     */
    public boolean needExecuteImmediate() {
        return false;
    }

    /**
     * @return 任务描述，执行时写入日志
     */
    public String info() {
        return getClass().getName();
    }

    /**
     * 按对话框类型显示“正在加载”的对话框，须在主线程调用；
     * 界面已不存在或正在关闭时不显示
     */
    public void showProgressDialog() {
        // Any type other than 0 or 1, such as 2 or -1, returns here without showing a dialog, and
        // dialog is left unchanged.
        if (dialogType != DIALOG_LOADING && dialogType != DIALOG_SUBMIT) {
            return;
        }
        // A missing IPostRepVOToUI, or a null or finishing Activity, also skips the dialog,
        // because it needs a live window to attach to.
        Activity activity = postRepVOToUI == null ? null : postRepVOToUI.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(activity);
        if (dialogType == DIALOG_SUBMIT) {
            progressDialog.setMessage("正在提交，请稍候...");
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setMessage("正在加载，请稍候...");
            progressDialog.setCancelable(true);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Stored only after show() succeeds, so dialog is set only for a dialog that was actually
        // shown.
        dialog = progressDialog;
    }

    @Override
    public abstract void run();
}
