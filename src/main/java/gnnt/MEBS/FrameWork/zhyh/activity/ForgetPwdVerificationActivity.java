/*
 * Runs the password-recovery check. A user ID goes to the server in a UserCheckPwdRequestVO
 * through MainService, and the reply comes back to onReceiveRepVO, which onCreate registers. When
 * the launching intent carries user_type 1, the ID comes from MemoryData's logon user info and the
 * check starts at once with the username row hidden. Otherwise the user types an ID and taps the
 * verify view. On success the input is locked and greyed, and the server's TYPE decides which
 * recovery fragment fills the container; on failure a dialog shows the server message.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.fragment.ForgetPwdBySecurityFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ForgetPwdPhoneFragment;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.UserCheckPwdRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserCheckPwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class ForgetPwdVerificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the user type; onCreate reads it with a default of 0, and only the
     * value 1 changes behaviour.
     */
    public final static String user_type = "user_type";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlVerificationUsername;
    private EditText mEdtVerificationUsername;
    private TextView mTvVerificationVerify;

    /**
     * Read once in onCreate; 1 means the ID is taken from MemoryData and no input row is shown,
     * any other value means the user types the ID.
     */
    private int mUserType;
    /**
     * Set in onCreate for user type 1; otherwise set only after a successful check, then passed on
     * to the security-question fragment.
     */
    private String mUserId;

    /**
     * Handles replies to the check request; responses of any class other than
     * UserCheckPwdResponseVO are ignored.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof UserCheckPwdResponseVO) {
                UserCheckPwdResponseVO responseVO = (UserCheckPwdResponseVO) repVO;
                // Any non-negative return code counts as success, so both 0 and positive codes
                // lead to a recovery fragment.
                if (responseVO.getResult().getRetCode() >= 0) {
                    if (mUserType == 1) {
                        mLlVerificationUsername.setVisibility(View.GONE);
                    } else {
                        // For typed input mUserId is not set before this point, so the ID is read
                        // from the edit text when the reply arrives.
                        mUserId = mEdtVerificationUsername.getText().toString();
                    }
                    // Locks the form after success: the verify view stops taking clicks and the
                    // edit text can no longer be focused or long-pressed, so the checked ID stays
                    // fixed while a fragment is shown.
                    mTvVerificationVerify.setClickable(false);
                    mEdtVerificationUsername.setFocusable(false);
                    mEdtVerificationUsername.setFocusableInTouchMode(false);
                    mEdtVerificationUsername.setLongClickable(false);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEdtVerificationUsername.getLayoutParams();
                    int marginLeft = layoutParams.leftMargin, marginRight = layoutParams.rightMargin;
                    // Adds 8 pixels to the current left margin and keeps the other margins;
                    // setting the params back makes the layout update.
                    layoutParams.setMargins(marginLeft + 8, layoutParams.topMargin, marginRight, layoutParams.bottomMargin);
                    mEdtVerificationUsername.setLayoutParams(layoutParams);
                    mEdtVerificationUsername.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_border_corners_grey));
                    mTvVerificationVerify.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_border_corners_grey));

                    // A TYPE other than 1 or 2 adds no fragment and leaves only the locked input.
                    if ("2".equals(responseVO.getResult().getTYPE())) { // 密保用户
                        addSecurtiyUser(responseVO.getResult().getQuestion1(), responseVO.getResult().getQuestion2(), mUserId);
                    } else if ("1".equals(responseVO.getResult().getTYPE())) { // 手机用户
                        addPhnoeUser();
                    }
                } else {
                    // A negative code shows the server message in a dialog, and the dialog's one
                    // button behaves according to the user type.
                    DialogTool.createMessageDialog(ForgetPwdVerificationActivity.this, getString(R.string.dialog_error_title)
                                    , responseVO.getResult().getRetMessage()
                                    , getString(R.string.confirmDialogPositiveBtnName)
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // With user type 1 there is no input row to retry
                                            // with, so the button closes the screen; otherwise it
                                            // only dismisses the dialog so another ID can be
                                            // typed.
                                            if (mUserType == 1)
                                                finish();
                                            else
                                                dialog.dismiss();
                                        }
                                    }
                            , -1)
                            .show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_verification);
        // Registered before any request is sent, because for user type 1 the request goes out
        // later in this same method.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        bindViews();

        // Without an intent, mUserType stays 0 and the screen waits for typed input.
        Intent intent = getIntent();
        if (intent != null) {
            mUserType = intent.getIntExtra(user_type, 0);
            if (mUserType == 1) {
                mLlVerificationUsername.setVisibility(View.GONE);
                mUserId = MemoryData.getInstance().getLogonUserInfo().getUserID();
                verificationUsername(mUserId);
            }
        }
    }

    /**
     * Uses findViewById on the inflated layout, so it must run after setContentView; it also sets
     * the title and routes the verify view to onClick.
     */
    private void bindViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText(R.string.login_get_pwd);
        mLlVerificationUsername = (LinearLayout) findViewById(R.id.ll_verification_username);
        mEdtVerificationUsername = (EditText) findViewById(R.id.edt_verification_username);
        mTvVerificationVerify = (TextView) findViewById(R.id.tv_verification_verify);
        mTvVerificationVerify.setOnClickListener(this);
    }

    /**
     * Replaces whatever the container holds with the phone recovery fragment, which gets no
     * arguments.
     */
    private void addPhnoeUser() {
        ForgetPwdPhoneFragment fragment = new ForgetPwdPhoneFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_forget_verificat_container, fragment).commit();
    }

    /**
     * Passes both questions and the user ID under the keys question1, question2 and USER_ID, then
     * replaces the container's content with the security-question fragment.
     */
    private void addSecurtiyUser(String question1, String question2, String userId) {
        ForgetPwdBySecurityFragment fragment = new ForgetPwdBySecurityFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("question1", question1);
        bundle.putCharSequence("question2", question2);
        bundle.putCharSequence("USER_ID", userId);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_forget_verificat_container, fragment).commit();
    }

    /**
     * The trimmed test rejects empty or space-only input with a toast and sends nothing; otherwise
     * the request carries the text as it was entered.
     */
    private void verificationUsername() {
        if (mEdtVerificationUsername.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        UserCheckPwdRequestVO requestVO = new UserCheckPwdRequestVO();
        requestVO.setUSERID(mEdtVerificationUsername.getText().toString());
        MainService.addTask(new ZYHCommunicateTask(ForgetPwdVerificationActivity.this, requestVO));
    }
    /**
     * Sends the check for the given ID without testing any input; onCreate uses it for user type
     * 1.
     */
    private void verificationUsername(String userId) {
        UserCheckPwdRequestVO requestVO = new UserCheckPwdRequestVO();
        requestVO.setUSERID(userId);
        MainService.addTask(new ZYHCommunicateTask(ForgetPwdVerificationActivity.this, requestVO));
    }

    @Override
    public void onClick(View view) {
        // Only the verify view is routed here, since the back icon has its own listener.
        if (view.getId() == R.id.tv_verification_verify) {
            verificationUsername();
        }
    }
}
