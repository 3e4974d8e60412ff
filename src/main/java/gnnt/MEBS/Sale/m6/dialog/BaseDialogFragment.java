/*
 * Base dialog for the order module. It keeps the attached Context so subclasses can show short
 * toasts; before the first attach, showToast does nothing.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

/**
 * 订货模块对话框基类
 */
public class BaseDialogFragment extends DialogFragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void showToast(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
