/*
 * Password-recovery screen: the user enters a phone number, a new password twice and an SMS
 * verification code. getVerifyCode() checks the phone format and the passwords, then queues a
 * ZyhSendMessageRequestVO. changepwd() checks all the fields and queues a
 * ZyhBackPasswordRequestVO. Both replies go to onReceiveRepVOListener. A successful SMS reply
 * starts the 180-second TimeCount, which blocks the code button and shows the seconds left until
 * it finishes. A successful reset shows a dialog whose button closes the screen.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhBackPasswordRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhSendMessageRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhBackPasswordResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etPhone;
    private EditText etNewPwd;
    private EditText etConfirm;
    private EditText etVerifyCode;
    private Button btnOK;
    private Button btnGetVerifyCode;
    /**
     * Format string loaded once in onCreate and filled with the remaining seconds on each tick.
     */
    private String balanceSeconds;
    /**
     * A single countdown created in onCreate and restarted each time a code is sent successfully.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ivBack = findViewById(R.id.iv_back);
        // This listener is replaced on the same view further down by btnOnClickListener. Either
        // way, the back icon finishes the activity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.title);
        tvTitle.setText(R.string.login_get_pwd);
        etPhone = findViewById(R.id.et_phone);
        etNewPwd = findViewById(R.id.et_newpwd);
        etConfirm = findViewById(R.id.et_confirm);
        etVerifyCode = findViewById(R.id.et_verifycode);
        btnOK = findViewById(R.id.btn_ok);
        btnGetVerifyCode = findViewById(R.id.btn_get_verifycode);
        ivBack.setOnClickListener(btnOnClickListener);
        btnOK.setOnClickListener(btnOnClickListener);
        btnGetVerifyCode.setOnClickListener(btnOnClickListener);
        balanceSeconds = getString(R.string.balanceSeconds);
        // 180000 ms is 180 seconds, with a tick every 1000 ms. The button label therefore counts
        // down once per second.
        mTimeCount = new TimeCount(180000, 1000);
        // Both request types queued from this screen are answered through this listener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the view id. Ids other than the three listed do nothing.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_ok:
                    changepwd();
                    break;
                case R.id.btn_get_verifycode:
                    getVerifyCode();
                    break;
            }
        }
    };

    /**
     * Checks, in order: phone present, password present, password passes PwdVerifyUtil,
     * confirmation present, the two passwords equal, code present. The first failure marks that
     * field with an error, focuses it and returns, so nothing is sent. The phone format is not
     * checked here.
     */
    protected void changepwd() {
        //判断用户输入的参数是否合法以及是否相互匹配

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            etPhone.setError(etPhone.getHint().toString());
            etPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
            etNewPwd.setError(getResources().getString(R.string.login_hint_pwd));
            etNewPwd.requestFocus();
            return;
        }

        // The error text shown is the field's own hint.
        if (!PwdVerifyUtil.zyhUserPwdVerify(etNewPwd.getText().toString())) {
            etNewPwd.setError(etNewPwd.getHint());
            etNewPwd.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(etConfirm.getText().toString())) {
            etConfirm.setError(getResources().getString(R.string.login_hint_confirm_pwd));
            etConfirm.requestFocus();
            return;
        }

        // Exact string comparison with no trimming, so a trailing space makes the two passwords
        // differ.
        if (!etNewPwd.getText().toString().equals(etConfirm.getText().toString())) {
            etConfirm.setError(getString(R.string.password_not_identical));
            etConfirm.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            etVerifyCode.setError(etVerifyCode.getHint().toString());
            etVerifyCode.requestFocus();
            return;
        }
        //发送请求
        ZyhBackPasswordRequestVO zyhBackPasswordRequestVO = new ZyhBackPasswordRequestVO();
        // Phone, password and code are sent as typed. The market id comes from MemoryData.
        zyhBackPasswordRequestVO.setPhone(etPhone.getText().toString());
        zyhBackPasswordRequestVO.setPassword(etNewPwd.getText().toString());
        zyhBackPasswordRequestVO.setValidateCode(etVerifyCode.getText().toString());
        zyhBackPasswordRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
        MainService.addTask(new ZYHCommunicateTask(ForgetPwdActivity.this, zyhBackPasswordRequestVO));
    }

    /**
     * A code is only requested once the phone and the new password are already filled in and
     * consistent.
     */
    protected void getVerifyCode() {
        String phone = etPhone.getText().toString();
        // The trim only affects this emptiness test. The regex below is applied to the untrimmed
        // text, so surrounding spaces fail the format check.
        if (phone == null || phone.trim().equals("")) {
            etPhone.setError(etPhone.getHint());
            etPhone.requestFocus();
            return;
        }

        // Requires exactly 11 digits with a leading 1. For example, a 1 followed by ten more
        // digits passes, while 10 or 12 digits, a leading + or any space fails.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        if (!matcher.matches()) {
            etPhone.setError(getString(R.string.mobile_format_error));// 手机号格式不正确！
            etPhone.requestFocus();
            return;
        }
        // 判断用户输入的参数是否合法以及是否相互匹配
        if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
            etNewPwd.setError(etNewPwd.getHint().toString());
            etNewPwd.requestFocus();
            return;
        }

        // This step only requires six or more characters. The stricter PwdVerifyUtil rule is
        // applied later in changepwd(), so a password accepted here can still be rejected on
        // submit.
        if (etNewPwd.getText().toString().length() < 6) {
            etNewPwd.setError(getString(R.string.password_less_6));
            etNewPwd.requestFocus();
            return;
        }
        // Since the new password is non-empty at this point, an empty confirmation also fails this
        // comparison.
        if (!etNewPwd.getText().toString().equals(etConfirm.getText().toString())) {
            etConfirm.setError(getString(R.string.password_not_identical));
            etConfirm.requestFocus();
            return;
        }
        //发送请求
        ZyhSendMessageRequestVO zyhSendMessageRequestVO = new ZyhSendMessageRequestVO();
        zyhSendMessageRequestVO.setPhone(phone);
        zyhSendMessageRequestVO.setType(2);
        zyhSendMessageRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
        MainService.addTask(new ZYHCommunicateTask(ForgetPwdActivity.this, zyhSendMessageRequestVO, true));
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(final RepVO repVO) {
            if (repVO instanceof ZyhSendMessageResponseVO) {
                ZyhSendMessageResponseVO MessageResponseVO = (ZyhSendMessageResponseVO) repVO;
                // The SMS reply succeeds only when retCode is exactly 0, whereas the reset reply
                // below accepts any non-negative code. A null result falls through both branches
                // and shows nothing.
                if (MessageResponseVO.getResult() != null && MessageResponseVO.getResult().getRetCode() == 0) {
                    //验证码发送成功，并开始计时
                    Toast.makeText(ForgetPwdActivity.this, R.string.verifycode_sended_info,
                            Toast.LENGTH_LONG).show();
                    // Starts the countdown and makes the button unclickable. TimeCount.onFinish is
                    // what makes it clickable again.
                    mTimeCount.start();
                    btnGetVerifyCode.setClickable(false);
                } else if (MessageResponseVO.getResult() != null) {
                    // Failure is shown in a dialog with the server's message. Its button handler
                    // adds no action of its own.
                    DialogTool.createMessageDialog(ForgetPwdActivity.this,
                            getString(R.string.dialog_error_title), MessageResponseVO
                                    .getResult().getRetMessage(),
                            getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, -1).show();
                }

            } else if (repVO instanceof ZyhBackPasswordResponseVO) {
                ZyhBackPasswordResponseVO backPasswordResponseVO = (ZyhBackPasswordResponseVO) repVO;
                // retCode is compared with a long zero. Any value of zero or above counts as
                // success, and getResult() is not null-checked on this path.
                if (backPasswordResponseVO.getResult().getRetCode() >= 0l) {
                    //提示找回密码请求成功
                    DialogTool.createMessageDialog(ForgetPwdActivity.this,
                            getString(R.string.confirmDialogTitle), getString(R.string.forget_password_back_success),
                            getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The screen closes only when the user presses the dialog's
                                    // button, not as soon as the reply arrives.
                                    finish();
                                }
                            }, -1).show();

                } else {
                    // On failure the dialog has no button handler and the screen stays open, so
                    // the fields can be corrected.
                    DialogTool.createMessageDialog(ForgetPwdActivity.this,
                            getString(R.string.confirmDialogTitle), backPasswordResponseVO
                                    .getResult().getRetMessage(),
                            getString(R.string.confirmDialogPositiveBtnName),
                            null, -1).show();
                }
            }
        }
    };


    /**
     * 定时器
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // After the full 180 seconds, the button's original label is restored and it becomes
            // clickable again.
            btnGetVerifyCode.setText(R.string.register_hint_verifycode);
            btnGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction. For example, 179400 ms left shows 179.
            btnGetVerifyCode.setText(String.format(balanceSeconds, (millisUntilFinished / 1000)));
        }
    }
}
