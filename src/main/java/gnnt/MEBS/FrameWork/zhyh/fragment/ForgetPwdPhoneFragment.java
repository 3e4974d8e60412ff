/*
 * Lets a user reset a forgotten password by phone: they enter the phone number and new password,
 * request an SMS code, then submit the code. getVerifyCode checks the phone format and the
 * passwords, then queues a ZyhSendMessageRequestVO. changepwd checks every field, including the
 * code, and queues a ZyhBackPasswordRequestVO. Both requests carry the market ID from MemoryData.
 * Both replies return through onReceiveRepVOListener: a successful send starts the three-minute
 * TimeCount and disables the code button until its onFinish enables it again, and a successful
 * reset leads to MainActivity or back.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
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

public class ForgetPwdPhoneFragment extends BaseFragment {

    /**
     * The EditText for phonenumber.
     */
    private EditText etPhone;
    /**
     * The EditText for new pwd.
     */
    private EditText etNewPwd;
    /**
     * The EditText for confirm new pwd.
     */
    private EditText etConfirm;
    /**
     * The EditText for verify code.
     */
    private EditText etVerifyCode;
    /**
     * The button of getting verify code.
     */
    private Button btnGetVerifyCode;
    /**
     * The button to change the new password.
     */
    private Button btnOK;
    /**
     * The count of time.
     */
    private TimeCount mTimeCount;

    /**
     * A format pattern loaded in onCreateView; TimeCount.onTick fills it with the remaining whole
     * seconds.
     */
    private String balanceSeconds;

    // The onClickListener of the button.
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both buttons share this listener, which dispatches by view id.
            if (id == R.id.btn_get_verifycode) {
                getVerifyCode();
            } else if (id == R.id.btn_ok) {
                changepwd();
            }
        }
    };

    /**
     * The OnReceiveRepVOListener.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO vo) {
            if (vo instanceof ZyhSendMessageResponseVO) {
                ZyhSendMessageResponseVO sendRep = (ZyhSendMessageResponseVO) vo;
                // A reply with a null result is dropped: no toast, no dialog and no timer.
                if (sendRep.getResult() != null) {
                    // Only exactly 0 counts as sent here, while the reset reply below accepts any
                    // non-negative code.
                    if (sendRep.getResult().getRetCode() == 0) {
                        //发送成功
                        Toast.makeText(getActivity(), R.string.verifycode_sended_info, Toast.LENGTH_LONG).show();
                        // The countdown starts only after the server confirms the send, so a
                        // failed send leaves the button usable.
                        mTimeCount.start();
                        // The button stays unclickable until TimeCount.onFinish sets it back after
                        // 180 seconds.
                        btnGetVerifyCode.setClickable(false);
                    } else {
                        Dialog dialog = DialogTool.createMessageDialog(getActivity(), getString(R.string.dialog_error_title),
                                sendRep.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }, -1);
                        dialog.show();
                    }
                }
            } else if (vo instanceof ZyhBackPasswordResponseVO) {
                final ZyhBackPasswordResponseVO vo1 = (ZyhBackPasswordResponseVO) vo;

                // Any non-negative code counts as a successful reset; negative codes show the
                // server's message.
                if (vo1.getResult().getRetCode() >= 0) {
                    Dialog dialog = DialogTool.createMessageDialog(getActivity(), getString(R.string.confirmDialogTitle),
                            getString(R.string.forget_password_back_success),
                            getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The returned instance is discarded; the lookup goes through
                                    // the static getActivity method. If MainActivity is still
                                    // tracked it is started again, otherwise the screen is left
                                    // with a back press.
                                    ActivitysManager.getInstance();
                                    if (ActivitysManager.getActivity(MainActivity.class.getName()) != null) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), MainActivity.class);
                                        getActivity().startActivity(intent);
                                    } else {
                                        getActivity().onBackPressed();
                                    }
                                }
                            }, -1);
                    dialog.show();
                } else {
                    // No click handler is passed for this error dialog.
                    Dialog dialog = DialogTool.createMessageDialog(getActivity(), getString(R.string.confirmDialogTitle),
                            vo1.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), null,
                            -1);
                    dialog.show();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_forget_phone_pwd, container, false);
        etPhone = (EditText) rootView.findViewById(R.id.et_phone);
        etNewPwd = (EditText) rootView.findViewById(R.id.et_newpwd);
        etConfirm = (EditText) rootView.findViewById(R.id.et_confirm);
        etVerifyCode = (EditText) rootView.findViewById(R.id.et_verifycode);
        btnOK = (Button) rootView.findViewById(R.id.btn_ok);
        btnGetVerifyCode = (Button) rootView.findViewById(R.id.btn_get_verifycode);

        btnOK.setOnClickListener(btnOnClickListener);
        btnGetVerifyCode.setOnClickListener(btnOnClickListener);

        // Read once here because onTick formats it again on every tick.
        balanceSeconds = getString(R.string.balanceSeconds);
        // 60 * 3 * 1000 = 180000 ms in total with a tick every 1000 ms, so the label counts down
        // through about 180 values; the same instance is started by each successful send.
        mTimeCount = new TimeCount(60 * 3 * 1000, 1000);

        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return rootView;
    }

    /**
     * Handle the request.
     */
    protected void changepwd() {
        // Checks run in order and stop at the first failure. The phone is only tested for
        // emptiness here, not for the format that getVerifyCode enforces.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            etPhone.setError(etPhone.getHint().toString());
            etPhone.requestFocus();
        } else if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
            etNewPwd.setError(getResources().getString(R.string.login_hint_new_pwd));
            etNewPwd.requestFocus();
        } else if (!PwdVerifyUtil.zyhUserPwdVerify(etNewPwd.getText().toString())) {
            etNewPwd.setError(etNewPwd.getHint());
            etNewPwd.requestFocus();
        } else if (TextUtils.isEmpty(etConfirm.getText().toString())) {
            etConfirm.setError(getResources().getString(R.string.login_hint_confirm_pwd));
            etConfirm.requestFocus();
        } else if (!etNewPwd.getText().toString().equals(etConfirm.getText().toString())) {
            etConfirm.setError(getString(R.string.password_not_identical));
            etConfirm.requestFocus();
        } else if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            etVerifyCode.setError(etVerifyCode.getHint().toString());
            etVerifyCode.requestFocus();
        } else {
            ZyhBackPasswordRequestVO requestvo = new ZyhBackPasswordRequestVO();
            requestvo.setPhone(etPhone.getText().toString());
            requestvo.setPassword(etNewPwd.getText().toString());
            requestvo.setValidateCode(etVerifyCode.getText().toString());
            requestvo.setMarketID(MemoryData.getInstance().getMarketID());
            // Queuing returns at once; the reply arrives through onReceiveRepVOListener as a
            // ZyhBackPasswordResponseVO.
            MainService.addTask(new ZYHCommunicateTask(this, requestvo));
        }
    }

    /**
     * Get the verify code.
     */
    protected void getVerifyCode() {
        String strPhone = etPhone.getText().toString();

        // Trimming makes a phone number of only spaces count as empty.
        if (strPhone == null || strPhone.trim().equals("")) {
            etPhone.setError(etPhone.getHint());
            etPhone.requestFocus();
        } else {
            // The number must be exactly 11 digits starting with 1: "13800000000" passes, while
            // the 10-digit "1380000000" fails.
            Pattern regexPattern = Pattern.compile("^1\\d{10}$");
            Matcher regexMatcher = regexPattern.matcher(strPhone);
            if (!regexMatcher.matches()) {
                etPhone.setError(getString(R.string.mobile_format_error));
                etPhone.requestFocus();
            } else if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
                etNewPwd.setError(etNewPwd.getHint().toString());
                etNewPwd.requestFocus();
            } else if (etNewPwd.getText().toString().length() < 6) {
                etNewPwd.setError(getString(R.string.password_less_6));
                etNewPwd.requestFocus();
            } else if (!etNewPwd.getText().toString().equals(etConfirm.getText().toString())) {
                etConfirm.setError(getString(R.string.password_not_identical));
                etConfirm.requestFocus();
            } else {
                ZyhSendMessageRequestVO requestvo = new ZyhSendMessageRequestVO();
                requestvo.setPhone(strPhone);
                requestvo.setType(2);// 找回密码
                requestvo.setMarketID(MemoryData.getInstance().getMarketID());
                MainService.addTask(new ZYHCommunicateTask(this, requestvo, true));
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        /**
         * Both values go straight to CountDownTimer; onCreateView creates the single instance with
         * 180000 ms and a 1000 ms interval.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button label from the resource and makes the button clickable again, so
            // a new code can be requested.
            btnGetVerifyCode.setText(R.string.register_hint_verifycode);
            btnGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 179600 ms left shows as 179 seconds.
            btnGetVerifyCode.setText(String.format(balanceSeconds, millisUntilFinished / 1000));
        }
    }
}
