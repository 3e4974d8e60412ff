/*
 * Lets a user reset a forgotten password by answering two security questions. onCreateView
 * registers the reply listener, binds the views, and fills both question fields and mUserId from
 * the fragment arguments. Tapping OK runs validateRigisterForm, which checks the new password, its
 * confirmation and both answers in that order and stops at the first failure. Only when every
 * check passes does changepwd queue a BackpwdSecurityRequesVO on MainService. The reply reaches
 * onReceiveRepVOListener, which shows either a success dialog that leads to MainActivity or back,
 * or an error dialog with the server's message.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.BackpwdSecurityRequesVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.BackpwdSecurityRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdBySecurityFragment extends BaseFragment {

    /**
     * These are both the argument key names and their values, so whoever builds the Bundle read in
     * onCreateView must use these constants to be found.
     */
    public static final String question1 = "question1";
    public static final String question2 = "question2";
    public static final String USER_ID = "USER_ID";
    /**
     * Set only from the fragment arguments in onCreateView and passed unchanged into the request
     * by changepwd; it stays null when no arguments were given.
     */
    private String mUserId;
    /**
     * The LinearLayout for security username.
     */
    private LinearLayout mLlSecurityUsername;

    /**
     * The EditText for security username.
     */
    private EditText mEdtSecurityUsername;
    /**
     * The TextView for security verify.
     */
    private TextView mTvSecurityVerify;

    /**
     * The EditText for security new password.
     */
    private EditText mEdtSecurityNewpwd;

    /**
     * The EditText for security new confirm pwd.
     */
    private EditText mEdtSecurityConfirmpwd;

    /**
     * The EditText for security question 1.
     */
    private EditText mEdtSecurityQuestion1;

    /**
     * The EditText for security answer 1.
     */
    private EditText mEdtSecurityAnswer1;

    /**
     * The EditText for security question 2.
     */
    private EditText mEdtSecurityQuestion2;

    /**
     * The EditText for security answer 2.
     */
    private EditText mEdtSecurityAnswer2;

    /**
     * The Button.
     */
    private Button mBtnOk;

    /**
     * The OnClickListener.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the OK button is given this listener in bindViews, so any other id falls
            // through without action.
            int i = v.getId();
            if (i == R.id.btn_ok) {
                // Each validation step sets its own error and focus, so a failed check just
                // returns here without sending anything.
                if (validateRigisterForm()) {
                    changepwd(mUserId);
                }
            }
        }
    };


    /**
     * The OnReceiveRepVOListener.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO vo) {
            // Responses of any other type delivered to this listener are ignored.
            if (vo instanceof BackpwdSecurityRepVO) {
                final BackpwdSecurityRepVO vo1 = (BackpwdSecurityRepVO) vo;
                // Any non-negative code counts as success, so 0 or 1 both open the success dialog,
                // while -1 shows the server's message instead.
                if (vo1.getResult().getRetCode() >= 0) {
                    Dialog dialog = DialogTool.createMessageDialog(getActivity(), getString(R.string.dialog_error_title),
                            getString(R.string.pwd_change_success), getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The returned instance is discarded; the lookup below goes
                                    // through the static getActivity method.
                                    ActivitysManager.getInstance();
                                    // If ActivitysManager still tracks a MainActivity, that
                                    // activity is started again; otherwise the user is sent back
                                    // from this screen with a back press.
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

                    Dialog dialog = DialogTool.createMessageDialog(getActivity(), getString(R.string.dialog_error_title),
                            vo1.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                // The click handler does nothing itself; the dialog only reports
                                // the server's message.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }, -1);
                    dialog.show();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_forget_pwd_security, container, false);
        // Hands the reply listener to BaseFragment; changepwd builds its task with this fragment,
        // and the reply is handled by onReceiveRepVOListener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // Must run before the argument block, because that block writes into the question fields
        // this call looks up.
        bindViews(rootView);

        // Without arguments, the question fields keep their layout defaults and mUserId stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String question1 = bundle.getString(ForgetPwdBySecurityFragment.question1);
            String question2 = bundle.getString(ForgetPwdBySecurityFragment.question2);
            mUserId = bundle.getString(ForgetPwdBySecurityFragment.USER_ID);

            mEdtSecurityQuestion1.setText(question1);
            mEdtSecurityQuestion2.setText(question2);

            // The black text colour is applied only when arguments were supplied.
            mEdtSecurityQuestion1.setTextColor(getResources().getColor(R.color.black));
            mEdtSecurityQuestion2.setTextColor(getResources().getColor(R.color.black));
        }

        return rootView;
    }

    private void bindViews(View v) {
        mLlSecurityUsername = (LinearLayout) v.findViewById(R.id.ll_security_username);
        mEdtSecurityUsername = (EditText) v.findViewById(R.id.edt_security_username);
        mTvSecurityVerify = (TextView) v.findViewById(R.id.tv_security_verify);
        mEdtSecurityNewpwd = (EditText) v.findViewById(R.id.edt_security_newpwd);
        mEdtSecurityConfirmpwd = (EditText) v.findViewById(R.id.edt_security_confirmpwd);
        mEdtSecurityQuestion1 = (EditText) v.findViewById(R.id.edt_security_question1);
        mEdtSecurityAnswer1 = (EditText) v.findViewById(R.id.edt_security_answer1);
        mEdtSecurityQuestion2 = (EditText) v.findViewById(R.id.edt_security_question2);
        mEdtSecurityAnswer2 = (EditText) v.findViewById(R.id.edt_security_answer2);
        mBtnOk = (Button) v.findViewById(R.id.btn_ok);

        mBtnOk.setOnClickListener(btnOnClickListener);
    }

    /**
     * The validator of the form.
     */
    private boolean validateRigisterForm() {
        String newPwdEditable = mEdtSecurityNewpwd.getText().toString();
        // Trimming makes a password of only spaces count as empty.
        if (newPwdEditable == null || newPwdEditable.trim().length() == 0) {
            mEdtSecurityNewpwd.setError(getResources().getString(R.string.login_hint_new_pwd));
            mEdtSecurityNewpwd.requestFocus();
            return false;
        } else {
            // The format rule lives in PwdVerifyUtil; on failure the field's own hint is shown as
            // the error text.
            if (!(PwdVerifyUtil.zyhUserPwdVerify(mEdtSecurityNewpwd.getText().toString()))) {
                mEdtSecurityNewpwd.setError(mEdtSecurityNewpwd.getHint());
                mEdtSecurityNewpwd.requestFocus();
                return false;
            } else {
                String confirmPwdEditable = mEdtSecurityConfirmpwd.getText().toString();
                if (confirmPwdEditable == null || confirmPwdEditable.trim().length() == 0) {
                    mEdtSecurityConfirmpwd.setError(getResources().getString(R.string.login_hint_confirm_pwd));
                    mEdtSecurityConfirmpwd.requestFocus();
                    return false;
                } else {
                    // The comparison is exact and untrimmed, so "abc123" against "abc123 " fails.
                    if (!mEdtSecurityNewpwd.getText().toString().equals(mEdtSecurityConfirmpwd.getText().toString())) {
                        // 密码和确认密码不一样
                        mEdtSecurityConfirmpwd.setError(getString(R.string.password_not_identical));
                        mEdtSecurityConfirmpwd.requestFocus();
                        return false;
                    } else {

                        String answer1 = mEdtSecurityAnswer1.getText().toString();
                        // An empty answer only moves focus to the field; no error text is set
                        // here.
                        if (answer1 == null || answer1.trim().length() == 0) {
                            mEdtSecurityAnswer1.requestFocus();
                            return false;
                        } else {
                            if (!inputVerify(mEdtSecurityAnswer1, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
                                return false;
                            } else {
                                String answer2 = mEdtSecurityAnswer2.getText().toString();
                                if (answer2 == null || answer2.trim().length() == 0) {
                                    mEdtSecurityAnswer2.requestFocus();
                                    return false;
                                } else {
                                    if (!inputVerify(mEdtSecurityAnswer2, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
                                        return false;
                                    } else {

                                        // Reached only after all six checks have passed in order.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Return正则错误结果.
     */
    private boolean inputVerify(EditText editText, String regex, String promot) {
        // Blank or whitespace-only text returns true without matching; nonblank text that fails
        // the pattern gets the prompt as its error and takes focus. The pattern is compiled on
        // every call.
        String confirmPwdEditable = editText.getText().toString();
        if (confirmPwdEditable != null && confirmPwdEditable.trim().length() > 0) {
            Pattern regexPattern = Pattern.compile(regex);
            Matcher regexMatcher = regexPattern.matcher(editText.getText().toString());
            // matches() requires the whole text to fit the pattern, not just a part of it.
            if (!regexMatcher.matches()) {
                editText.setError(promot);
                editText.requestFocus();
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    protected void changepwd(String userid) {
        // Reads the fields directly without checking them, so it must only be called after
        // validateRigisterForm returns true.
        BackpwdSecurityRequesVO requestvo = new BackpwdSecurityRequesVO();
        requestvo.setUSERID(userid);
        // The confirmation text is sent as the new password; after validation it equals the
        // new-password field.
        requestvo.setNewPWD(mEdtSecurityConfirmpwd.getText().toString());
        requestvo.setAnswer1(mEdtSecurityAnswer1.getText().toString());
        requestvo.setAnswer2(mEdtSecurityAnswer2.getText().toString());
        // Queuing returns at once; the result arrives later through onReceiveRepVOListener.
        MainService.addTask(new ZYHCommunicateTask(this, requestvo, true));
    }
}
