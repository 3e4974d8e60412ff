/*
 * Checks the money and password checks in VerifyUtil: on bad input each returns false and puts the
 * reason in the EditText's error, and on good input it returns true and leaves the error unset.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs verifyMoney on a new EditText, asserts that the result agrees with whether an error was
     * set, and returns the error text, or null when the amount is accepted.
     */
    private String moneyError(String money) {
        EditText editText = new EditText(context);
        editText.setText(money);
        boolean ok = VerifyUtil.verifyMoney(editText, context);
        assertEquals(ok, editText.getError() == null);
        return ok ? null : editText.getError().toString();
    }

    @Test
    public void moneyMustBePositiveWithAtMostTwoDecimals() {
        assertEquals("请输入金额", moneyError(" "));
        assertEquals("金额格式不正确", moneyError("1.2.3"));
        // A minus sign fails as a format error, whereas "0.00" passes the format and fails the
        // greater-than-0 check.
        assertEquals("金额格式不正确", moneyError("-5"));
        assertEquals("金额必须大于0", moneyError("0.00"));
        assertEquals("金额最多保留两位小数", moneyError("1.234"));
        assertNull(moneyError("1.5"));
        // A leading point with no whole-number digits is accepted.
        assertNull(moneyError(".25"));
    }

    @Test
    public void passwordsMustBeEntered() {
        EditText pwd = new EditText(context);
        assertFalse(VerifyUtil.verifyFundPwd(pwd, context));
        assertEquals("请输入资金密码", pwd.getError().toString());
        // With a null label the message names 银行密码, and a label such as 交易密码 takes its place.
        assertFalse(VerifyUtil.verifyBankPwd(pwd, context, null));
        assertEquals("请输入银行密码", pwd.getError().toString());
        assertFalse(VerifyUtil.verifyBankPwd(pwd, context, "交易密码"));
        assertEquals("请输入交易密码", pwd.getError().toString());
        pwd.setText("1");
        assertTrue(VerifyUtil.verifyFundPwd(pwd, context));
    }
}
