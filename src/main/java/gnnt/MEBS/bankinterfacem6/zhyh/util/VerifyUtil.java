/*
 * Validates bank form inputs. Spinner checks show a toast, while text checks put an error on the
 * field and focus it through showError. Each method returns true only when the input passes.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.bankinterfacem6.zhyh.R;

/**
 * 输入校验：不通过时提示并返回 false
 */
public class VerifyUtil {

    /**
     * 是否选择了银行（第 0 项为“请选择银行”）
     */
    public static boolean verifyIsSelectBank(Spinner spinner, Context context) {
        // Also fails on -1, the position a Spinner reports when nothing is selected.
        if (spinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(context, context.getString(R.string.m6b_please_select_bank), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 是否选择了资金账户（第 0 项为“请选择资金账户”）
     */
    public static boolean verifyIsSelectSys(Spinner spinner, Context context) {
        if (spinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(context, context.getString(R.string.m6b_please_select_sys), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 金额：不能为空，必须大于 0，最多两位小数
     */
    public static boolean verifyMoney(EditText editText, Context context) {
        String money = editText.getText().toString().trim();
        String error = null;
        if (TextUtils.isEmpty(money)) {
            error = "请输入金额";
        } else if (!money.matches("\\d+(\\.\\d*)?|\\.\\d+")) {
            error = "金额格式不正确";
        } else if (Double.parseDouble(money) <= 0) {
            error = "金额必须大于0";
        } else if (money.contains(".") && money.length() - money.indexOf('.') - 1 > 2) {
            error = "金额最多保留两位小数";
        }
        return showError(editText, error);
    }

    public static boolean verifyFundPwd(EditText editText, Context context) {
        String error = null;
        // Passwords are not trimmed, so a value made only of spaces passes.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            error = "请输入资金密码";
        }
        return showError(editText, error);
    }

    /**
     * @param pwdName 银行对密码的叫法，为空时为“银行密码”
     */
    public static boolean verifyBankPwd(EditText editText, Context context, String pwdName) {
        String error = null;
        if (TextUtils.isEmpty(editText.getText().toString())) {
            if (TextUtils.isEmpty(pwdName)) {
                pwdName = context.getString(R.string.m6b_bank_pwd);
            }
            error = "请输入" + pwdName;
        }
        return showError(editText, error);
    }

    /**
     * A null error means valid. Only the first failing rule in each caller is shown.
     */
    private static boolean showError(EditText editText, String error) {
        if (error == null) {
            return true;
        }
        editText.setError(error);
        editText.requestFocus();
        return false;
    }
}
