/*
 * DialogUtil.showDialog sends both button clicks here, and which tells the buttons apart.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import android.content.DialogInterface;

/**
 * 对话框按钮点击，which 为 DialogInterface.BUTTON_POSITIVE 或 BUTTON_NEGATIVE
 */
public interface OnDialogClickListener {
    void onClicke(DialogInterface dialog, int which);
}
