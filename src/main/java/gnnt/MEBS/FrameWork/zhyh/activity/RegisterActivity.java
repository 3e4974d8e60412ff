/*
 * Runs the sign-up screen: it checks the form, asks the server to text a verification code,
 * submits the registration, then activates the new account and loads the quotation server list
 * before it opens the main screen. Each request is queued with MainService.addTask as a
 * ZYHCommunicateTask, and each reply comes back to the one listener registered in init, which
 * picks its branch by response type. The expected order is optional send-message, then register,
 * then the success dialog's button, then checkPinsCode, then the check-pins reply, then
 * getQuotationServerInfo, then the quotation reply and MainActivity. The pinsCode and dialog
 * fields carry state between these steps.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhRegisterRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhSendMessageRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhRegisterResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Pattern;
import java.util.ArrayList;

public class RegisterActivity extends BaseActivity{
    private Button btnRegister;
    private Button btnGetVerifyCode;
    private Button btnSuccess;
    private EditText etUsername;
    private EditText etAlias;
    private EditText etMobile;
    private EditText etEmail;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etVerifyCode;
    private TextView tvTitle;
    private TextView txtAgreement;
    private ImageView ivBack;
    /**
     * Only validateRigisterForm requires this box to be ticked; getVerifyCode sends a code request
     * whether or not it is ticked.
     */
    private CheckBox cbRead;// 是否同意声明
    /**
     * Read from resources in init; TimeCount.onTick fills it with the whole seconds left and puts
     * the result on the verify-code button.
     */
    private String balanceSeconds;// 倒计时提示格式
    /**
     * A single timer is built in init and started again on each successful send-message reply.
     */
    private TimeCount time;
    private SharedPreferenceUtils spUtils;
    /**
     * Set from the registration reply. checkPinsCode uses it to choose between activation and the
     * login screen, and the check-pins branch copies it into LogonUserInfo.
     */
    private String pinsCode;
    /**
     * Holds whichever dialog was shown last. The btn_success case dismisses it, so it must still
     * point at the success dialog when that button is pressed; error dialogs overwrite it.
     */
    private Dialog dialog;
    /**
     * One callback serves all four reply types and chooses a branch with instanceof; a reply of
     * any other type falls through and does nothing.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO vo) {
            if (vo instanceof ZyhRegisterResponseVO) {
                ZyhRegisterResponseVO rvo = (ZyhRegisterResponseVO) vo;
                GnntLog.d(tag, "retCode=" + rvo.getResult().getRetCode());
                // Only a retCode of exactly 0 counts as success here; any other value shows the
                // server's message in an error dialog and leaves the form as it is.
                if (rvo.getResult().getRetCode() == 0) {  // 注册成功
                    // The success dialog repeats the name, alias, mobile and email exactly as they
                    // were typed.
                    View view = getLayoutInflater().inflate(R.layout.dialog_register_sucess, null);
                    btnSuccess = (Button) view.findViewById(R.id.btn_success);
                    TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
                    tv_username.setText(etUsername.getText());
                    TextView tv_register_alias = (TextView) view.findViewById(R.id.tv_register_alias);
                    tv_register_alias.setText(etAlias.getText());
                    TextView tv_register_mobile = (TextView) view.findViewById(R.id.tv_register_mobile);
                    tv_register_mobile.setText(etMobile.getText());
                    TextView tv_register_email = (TextView) view.findViewById(R.id.tv_register_email);
                    tv_register_email.setText(etEmail.getText());
                    // The returned pins code is saved through spUtils and also kept in the field,
                    // because checkPinsCode reads the field after the dialog is closed.
                    spUtils.setPinsCode(rvo.getResult().getPinsCode());
                    pinsCode = rvo.getResult().getPinsCode();
                    dialog = DialogTool.createRandomDialog(RegisterActivity.this, view);
                    // Neither back nor an outside touch can close the dialog, so the only way
                    // forward is btn_success, which goes on to activation.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // The dialog's button is sent to the shared onClickListener and is handled
                    // there by the btn_success case.
                    btnSuccess.setOnClickListener(onClickListener);
                } else {
                    dialog = DialogTool.createMessageDialog(RegisterActivity.this, getString(R.string.dialog_error_title),rvo.getResult().getRetMessage(),
                            getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, -1);
                    dialog.show();
                }
            } else if (vo instanceof ZyhSendMessageResponseVO) {
                ZyhSendMessageResponseVO rvo = (ZyhSendMessageResponseVO) vo;
                // A reply with a null result is dropped: no toast, no countdown and the button
                // stays clickable.
                if (rvo.getResult() != null) {
                    if (rvo.getResult().getRetCode() == 0) {
                        Toast.makeText(RegisterActivity.this, R.string.verifycode_sended_info,
                                Toast.LENGTH_LONG).show();
                        // Starts the 180-second countdown and makes the button unclickable until
                        // TimeCount.onFinish makes it clickable again, so a second code cannot be
                        // requested in that time.
                        time.start();
                        btnGetVerifyCode.setClickable(false);
                    } else {
                        dialog = DialogTool.createMessageDialog(RegisterActivity.this, getString(R.string.dialog_error_title),rvo.getResult().getRetMessage(),
                                getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }, -1);
                        dialog.show();
                    }
                }
            } else if (vo instanceof ZyhCheckPinsResponseVO) {
                ZyhCheckPinsResponseVO rvo = (ZyhCheckPinsResponseVO) vo;
                GnntLog.d(tag, "retCode=" + rvo.getResult().getRetCode());
                // Unlike registration, any non-negative retCode counts as success here, and that
                // same number is stored as the session ID; for example a retCode of 57 gives
                // session 57.
                if (rvo.getResult().getRetCode() >= 0) {  // 激活成功
                    LogonUserInfo info = new LogonUserInfo();
                    info.setPinsCode(pinsCode);//激活码
                    info.setUserID(rvo.getResult().getUserID());
                    info.setName(rvo.getResult().getName());
                    info.setPhone(rvo.getResult().getPhone());
                    info.setMail(rvo.getResult().getMail());
                    info.setSessionID(rvo.getResult().getRetCode());//会话编号
                    // LogonUserInfo must be stored before getQuotationServerInfo runs, because
                    // that method reads the pins code and session ID back from MemoryData.
                    MemoryData.getInstance().setLogonUserInfo(info);
                    MemoryData.getInstance().setFromType(rvo.getResult().getSource()); //用户来源
                    getQuotationServerInfo();
                } else {//激活失败
                    // When activation fails, the server message follows the local error text, and
                    // the user is sent to ActivateActivity while this screen closes.
                    Toast.makeText(RegisterActivity.this,getString(R.string.active_error)+rvo.getResult().getRetMessage() , Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(RegisterActivity.this, ActivateActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else if (vo instanceof QuotationServerInfoResponseVO) {
                QuotationServerInfoResponseVO rvo = (QuotationServerInfoResponseVO) vo;
                if (rvo.getResult().getRetCode() >= 0) {
                    // If the list is missing, the method returns with no message and no
                    // navigation, so the user stays on this screen.
                    if (rvo.getResultList() == null || rvo.getResultList().getQuotationServerInfoList() == null) {
                        return;
                    }
                    // The server list goes into MemoryData as a new ArrayList before the quotation
                    // helper is built and QuotationManager is initialised.
                    MemoryData.getInstance().setQuotationServerInfos(new ArrayList<CustomMarketResponseVO.QResultInfo>(rvo.getResultList().getQuotationServerInfoList()));
                    QuotationServerDealUtil quotationServerDealUtil = new QuotationServerDealUtil(RegisterActivity.this);
                    QuotationManager quotationManager = QuotationManager.getInstance();
                    quotationManager.init(I_FrameworkInterfaceDao.getInstance(), quotationServerDealUtil.initQuotationStartInfo());
                    //行情 市场和品种列表
                    quotationServerDealUtil.setDefaultMarket(quotationManager);

                    // Closes the login screen if ActivitysManager still tracks it, so that leaving
                    // MainActivity does not land back on login.
                    LoginActivity loginActivity= (LoginActivity) ActivitysManager.getActivity(LoginActivity.class.getName());
                    if (loginActivity!=null){
                        loginActivity.finish();
                    }
                    //登录成功,跳转到主界面
                    Intent intent=new Intent(RegisterActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // This dialog is not kept in the field. Pressing its button calls
                    // ActivitysManager.exit(false) rather than retrying.
                    DialogTool.createMessageDialog(RegisterActivity.this, getString(R.string.confirmDialogTitle), getString(R.string.init_fail),
                            getString(R.string.init_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            }, -1).show();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }
    // 初始化当前页面控件
    private void init() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.register_title);// 标题
        ivBack = (ImageView) findViewById(R.id.iv_back);// 返回
        btnRegister = (Button) findViewById(R.id.btn_register);// 注册
        cbRead = (CheckBox) findViewById(R.id.cbAgreeAgreement); // 是否同意声明
        etUsername = (EditText) findViewById(R.id.et_username);  // 用户名
        etAlias = (EditText) findViewById(R.id.etAlias); //  用户真实姓名
        etPassword = (EditText) findViewById(R.id.et_password); // 密码
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword); // 确认密码
        etMobile = (EditText) findViewById(R.id.etMobile); // 手机号
        etEmail = (EditText) findViewById(R.id.etEmail); // 邮箱地址
        etVerifyCode = (EditText) findViewById(R.id.et_verifycode);// 短信验证码
        btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verifycode);// 获取验证码
        txtAgreement = (TextView) findViewById(R.id.txtAgreement); //  协议声明

        // The same click listener serves all four views; it tells them apart by view ID.
        btnRegister.setOnClickListener(onClickListener);
        btnGetVerifyCode.setOnClickListener(onClickListener);
        txtAgreement.setOnClickListener(onClickListener);
        ivBack.setOnClickListener(onClickListener);
        balanceSeconds = getString(R.string.balanceSeconds);
        // 180000 ms gives a 180-second countdown with a tick every 1000 ms. Each tick shows
        // millisUntilFinished / 1000 using integer division, so 59500 ms left shows 59.
        time = new TimeCount(180000, 1000);// 倒计时180秒，每秒刷新
        spUtils = new SharedPreferenceUtils(this);

        // Hands the listener to BaseActivity so that replies to the tasks queued here reach
        // onReceiveRepVO.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }
    private void registerUser() {
        // The request is built from the raw, untrimmed text of each field. The reply arrives in
        // the listener's ZyhRegisterResponseVO branch.
        ZyhRegisterRequestVO vo = new ZyhRegisterRequestVO();
        vo.setUserID(etUsername.getText().toString());//用户名
        vo.setPassword(etPassword.getText().toString());//密码
        vo.setPhone(etMobile.getText().toString());//手机号
        vo.setName(etAlias.getText().toString());// 真实姓名
        vo.setMail(etEmail.getText().toString());// 邮箱号
        vo.setValidateCode(etVerifyCode.getText().toString());//验证码
        vo.setMarketID(MemoryData.getInstance().getMarketID());//交易市场ID
        //获取手机唯一标识码作为设备号
        vo.setDeviceID(ReadDeviceID.getReadDeviceID(RegisterActivity.this));
        MainService.addTask(new ZYHCommunicateTask(this, vo));


    }
    /**
     * The checks run in order and stop at the first failure, which puts an error on that field and
     * focuses it. The agreement box comes first, email is optional, and the verification code must
     * not be blank.
     */
    protected boolean validateRigisterForm() {
        if (!cbRead.isChecked()) {// 没有同意协议声明书
            Toast.makeText(RegisterActivity.this,
                    getString(R.string.register_isRead) +getString(R.string.agree_fxti), Toast.LENGTH_SHORT).show();
            return false;
        }
        String username = etUsername.getText().toString();
        // Text made only of spaces, such as "   ", is treated as empty because it is trimmed
        // before the comparison.
        if (username == null || username.trim().equals("")) {// 用户名为空时
            etUsername.setError(etUsername.getHint());
            etUsername.requestFocus();
            return false;
        }
        String password = etPassword.getText().toString();
        if (password == null || password.trim().equals("")) {// 密码为空时
            etPassword.setError(etPassword.getHint());
            etPassword.requestFocus();
            return false;
        }
        // The length is taken before trimming, so "abc123" passes with 6 characters and "12345"
        // fails with 5.
        if (password.length() < 6) {// 密码小于6位
            etPassword.setError(getString(R.string.password_less_6));
            etPassword.requestFocus();
            return false;
        }
        String confirmPassword = etConfirmPassword.getText().toString();
        if (confirmPassword == null || confirmPassword.trim().equals("")) {// 确认密码为空时
            etConfirmPassword.setError(etConfirmPassword.getHint());
            etConfirmPassword.requestFocus();
            return false;
        }
        // The two passwords are compared exactly, without trimming, so a trailing space makes them
        // different.
        if (!password.equals(confirmPassword)) {//密码与重复密码不一致时
            etConfirmPassword.setError(getString(R.string.password_not_identical));
            etConfirmPassword.requestFocus();
            return false;
        }
        String mobile = etMobile.getText().toString();
        if (mobile == null || mobile.trim().equals("")) {// 手机号为空时
            etMobile.setError(etMobile.getHint());
            etMobile.requestFocus();
            return false;
        }
        // The mobile number must be 11 digits in total, starting with 1: "12345678901" matches,
        // while "+12345678901" and "1234567890" do not.
        if (!Pattern.compile("^1\\d{10}$").matcher(mobile).matches()) {// 判断是否是合乎规则的手机号
            etMobile.setError(getString(R.string.mobile_format_error));
            etMobile.requestFocus();
            return false;
        }
        String email = etEmail.getText().toString();
        if (email != null && email.trim().length() > 0
                && !Pattern.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$")
                .matcher(email).matches()) {//判断是否合乎规则的邮箱号
            etEmail.setError(getString(R.string.register_email_format_error));
            etEmail.requestFocus();
            return false;
        }

        String verifyCode = etVerifyCode.getText().toString();
        // A blank verification code stops registration, even though the code request is a separate
        // button.
        if (verifyCode != null && verifyCode.trim().equals("")) {// 验证码
            etVerifyCode.setError(etVerifyCode.getHint());
            etVerifyCode.requestFocus();
            return false;
        }
        return  true;
    }

    /** 校验表单后请求发送短信验证码 */
    protected void getVerifyCode() {
        // Repeats only the username, password, confirmation and mobile checks from
        // validateRigisterForm, in the same order. It does not check the agreement box, email or
        // code, because only the phone number goes into this request.
        String username = etUsername.getText().toString();
        if (username == null || username.trim().equals("")) {
            etUsername.setError(etUsername.getHint());
            etUsername.requestFocus();
            return;
        }
        String password = etPassword.getText().toString();
        if (password == null || password.trim().equals("")) {
            etPassword.setError(etPassword.getHint());
            etPassword.requestFocus();
            return;
        }
        if (password.length() < 6) {
            etPassword.setError(getString(R.string.password_less_6));
            etPassword.requestFocus();
            return;
        }
        String confirmPassword = etConfirmPassword.getText().toString();
        if (confirmPassword == null || confirmPassword.trim().equals("")) {
            etConfirmPassword.setError(etConfirmPassword.getHint());
            etConfirmPassword.requestFocus();
            return;
        }
        if (!password.equals(confirmPassword)) {
            etConfirmPassword.setError(getString(R.string.password_not_identical));
            etConfirmPassword.requestFocus();
            return;
        }
        String mobile = etMobile.getText().toString();
        if (mobile == null || mobile.trim().equals("")) {
            etMobile.setError(etMobile.getHint());
            etMobile.requestFocus();
            return;
        }
        if (!Pattern.compile("^1\\d{10}$").matcher(mobile).matches()) {
            etMobile.setError(getString(R.string.mobile_format_error));
            etMobile.requestFocus();
            return;
        }
        ZyhSendMessageRequestVO vo = new ZyhSendMessageRequestVO();
        vo.setPhone(mobile);
        vo.setType(1);    //1注册
        vo.setMarketID(MemoryData.getInstance().getMarketID());//交易市场ID
        // The reply is handled in the listener's ZyhSendMessageResponseVO branch, which starts the
        // countdown on success.
        MainService.addTask(new ZYHCommunicateTask(this, vo));
    }


    // 按钮点击事件
    private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 获取验证码
                case R.id.btn_get_verifycode:
                    getVerifyCode();
                    break;
                // 注册
                case R.id.btn_register:
                    // registerUser runs only after every check passes, so an invalid form never
                    // reaches the server.
                    if (validateRigisterForm()){
                        registerUser();
                    }
                    break;
                // 返回
                case R.id.iv_back:
                    finish();
                    break;
                // 声明点击
                case R.id.txtAgreement:
                    Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_success:
                    // Closes the success dialog through the shared field before activation starts;
                    // if that field had been overwritten since, a different dialog would be
                    // dismissed instead.
                    dialog.dismiss();
                    checkPinsCode();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Counts down on the verify-code button. Each tick rewrites the label with the seconds left,
     * and onFinish restores the original label and makes the button clickable again.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setText(R.string.register_hint_verifycode);
            btnGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVerifyCode.setText(String.format(balanceSeconds,
                    millisUntilFinished / 1000));
        }
    }
    //验证码验证激活
    private void checkPinsCode() {
        // A null or empty pins code from registration skips activation and goes straight to
        // LoginActivity, closing this screen.
        if (pinsCode != null && pinsCode.length() > 0) {
            ZyhCheckPinsRequestVO vo = new ZyhCheckPinsRequestVO();
            vo.setPinsCode(pinsCode);
            vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));
            // The reply goes to the listener's ZyhCheckPinsResponseVO branch.
            MainService.addTask(new ZYHCommunicateTask(this, vo));
        } else {  // 注册成功后，直接进入登录页面
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * 行情服务器信息查询
     */
    private void getQuotationServerInfo() {
        MemoryData memoryData = MemoryData.getInstance();
        QuotationServerInfoRequestVO rvo = new QuotationServerInfoRequestVO();
        // This relies on LogonUserInfo already being in MemoryData, and it is only called from the
        // check-pins success branch, which stores it first.
        rvo.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
        rvo.setSessionID(memoryData.getLogonUserInfo().getSessionID());
        // The reply goes to the listener's QuotationServerInfoResponseVO branch, which opens
        // MainActivity on success.
        MainService.addTask(new ZYHCommunicateTask(this, rvo));
    }
}
