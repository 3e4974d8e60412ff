/*
 * Shows a titled alert with a confirm button, plus a cancel button for DoubleBtn. Both buttons
 * share one handler, which forwards the click to the caller's listener or just dismisses the
 * dialog.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;

/**
 * 提示对话框
 */
public class DialogUtil {

    public enum E_BtnType {
        /** 只有确定按钮 */
        SingleBtn,
        /** 确定和取消按钮 */
        DoubleBtn
    }

    public static void showDialog(Context context, String message, E_BtnType btnType) {
        showDialog(context, message, btnType, null);
    }

    /**
     * @param listener 按钮点击回调，为空时点击只关闭对话框
     */
    public static void showDialog(Context context, String message, E_BtnType btnType, final OnDialogClickListener listener) {
        // A null context shows nothing and never calls the listener.
        if (context == null) {
            return;
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClicke(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", onClickListener);
        // Any other value, null included, gives the single-button form.
        if (btnType == E_BtnType.DoubleBtn) {
            builder.setNegativeButton("取消", onClickListener);
        }
        // The back key and outside taps cannot close the dialog, so only a button press ends it.
        builder.setCancelable(false);
        builder.show();
    }
}
