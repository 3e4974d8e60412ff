/*
 * Builds dialogs without showing them, so callers must call show() themselves. createMessageDialog
 * reuses createConfirmDialog with no second button, and createRandomDialog wraps an arbitrary view
 * in a dialog without a title.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

/**
 * 对话框工具类
 * <p>
 * 按钮的监听为null时点击只关闭对话框；iconRes 为 -1 表示不显示图标。
 */
public class DialogTool {

    /**
     * 创建确认对话框
     *
     * @param context      上下文
     * @param title        标题
     * @param message      内容
     * @param positiveText 确定按钮文字
     * @param negativeText 取消按钮文字，null或空串时只有确定按钮
     * @param positive     确定按钮监听
     * @param negative     取消按钮监听
     * @param iconRes      图标资源ID，-1 不显示
     * @return 对话框（未显示）
     */
    public static Dialog createConfirmDialog(Context context, String title, String message,
                                             String positiveText, String negativeText,
                                             DialogInterface.OnClickListener positive,
                                             DialogInterface.OnClickListener negative, int iconRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // -1 marks "no icon", so any other value is passed on as a drawable resource.
        if (iconRes != -1) {
            builder.setIcon(iconRes);
        }
        // The positive button is always added; only the negative one is optional.
        builder.setPositiveButton(positiveText, positive);
        // TextUtils.isEmpty covers both null and "", so either one gives a single-button dialog.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negative);
        }
        return builder.create();
    }

    /**
     * 创建只有一个按钮的提示对话框
     *
     * @param context    上下文
     * @param title      标题
     * @param message    内容
     * @param buttonText 按钮文字
     * @param listener   按钮监听
     * @param iconRes    图标资源ID，-1 不显示
     * @return 对话框（未显示）
     */
    public static Dialog createMessageDialog(Context context, String title, String message,
                                             String buttonText, DialogInterface.OnClickListener listener,
                                             int iconRes) {
        // Passing null as negativeText is what drops the second button in createConfirmDialog.
        return createConfirmDialog(context, title, message, buttonText, null, listener, null, iconRes);
    }

    /**
     * 创建显示自定义内容的对话框（无标题）
     *
     * @param context     上下文
     * @param contentView 对话框内容
     * @return 对话框（未显示）
     */
    public static Dialog createRandomDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        return dialog;
    }
}
