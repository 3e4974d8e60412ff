/*
 * Keeps the attached activity and its fragment manager for subclasses. It owns one waiting dialog
 * that is built on first show, reused afterwards and dismissed when the fragment's view is
 * destroyed.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;

import gnnt.MEBS.Widget.ProgressDialog;

/**
 * 行情模块Fragment的基类
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * 所在界面的FragmentManager
     */
    protected FragmentManager mFragmentManager;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Both fields are only set here, so they stay null until the fragment is attached.
        mFragmentManager = getFragmentManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from staying on screen after the view it covered is
        // gone.
        dismissDialog();
    }

    /**
     * 显示等待对话框
     */
    public void showProgressDialog() {
        // Nothing is shown before the fragment is attached, after it is detached, or while its
        // activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Built once, with a spinner as its only content, and it cannot be closed by tapping
        // outside it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setContentView(new ProgressBar(getActivity()));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Calling this again while the dialog is already showing does nothing.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 界面可见时才显示等待对话框
     */
    public void showProgressDialogIfVisible() {
        // A fragment that is hidden, detached or not yet added shows no dialog.
        if (isVisible()) {
            showProgressDialog();
        }
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
