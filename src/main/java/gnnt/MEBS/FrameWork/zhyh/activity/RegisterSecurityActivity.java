/*
 * Collects a new account's user ID, name, password, optional email, two security questions with
 * answers and agreement consent, registers the account with the server and, if the user chooses,
 * logs straight in. Clicking register runs validateRigisterForm, and only when it passes does
 * register queue a request on MainService. The response listener then chains three steps by reply
 * type. A registration reply stores the returned PINS code and offers login. A PINS check reply
 * builds the logon user in MemoryData. A quotation-server reply initialises QuotationManager and
 * opens MainActivity. mPinsCode carries the code from the first step to the second, and MemoryData
 * carries the logon user to the third.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.SecuritySelectAdapter;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.RegisterSecurityReqVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.RegisterSecurityRepVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;

public class RegisterSecurityActivity extends BaseActivity
{
  /**
   * Persists the PINS code returned by a successful registration.
   */
  private SharedPreferenceUtils mSpUtils;
  private Button mBtnRegister;
  private LinearLayout mLlSecurityUsername;
  private EditText mEdtRegiserUsername;
  private EditText mEdtRegiserUseralias;
  private EditText mEdtRegisterNewpwd;
  private EditText mEdtRegisterConfirmpwd;
  private EditText mEdtRegisterEmail;
  private Spinner mEdtRegisterQuestion1;
  private EditText mEdtRegisterAnswer1;
  private Spinner mEdtRegisterQuestion2;
  private EditText mEdtRegisterAnswer2;
  private Dialog dialog;
  private CheckBox mCbAgreeAgreement;
  private TextView mTxtAgreement;
  private ImageView mIvBack;
  private TextView mTvTitle;
  /**
   * PINS code from the registration reply; it must be set before checkPinsCode sends it, and it is
   * copied into the logon user once the check succeeds.
   */
  private String mPinsCode;
  /**
   * Allows letters, digits and CJK ideographs (U+4E00 to U+9FA5) only, and needs at least one
   * character; validateRigisterForm passes the same expression inline for both security answers.
   */
  public static final String securityPattern = "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$";
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_register_security);
    this.mSpUtils = new SharedPreferenceUtils(this);
    bindViews();
    
    this.mIvBack = ((ImageView)findViewById(R.id.iv_back));
    this.mIvBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        RegisterSecurityActivity.this.finish();
      }
    });
    this.mTvTitle = ((TextView)findViewById(R.id.title));
    this.mTvTitle.setText(R.string.register_title);
    
    // Hands the response listener to the base activity; the register, PINS check and quotation
    // steps each continue inside that listener.
    setOnReceiveRepVOListener(this.onReceiveRepVOListener);
  }
  
  private void bindViews()
  {
    this.mLlSecurityUsername = ((LinearLayout)findViewById(R.id.ll_security_username));
    
    this.mEdtRegiserUsername = ((EditText)findViewById(R.id.edt_regiser_username));
    this.mEdtRegiserUseralias = ((EditText)findViewById(R.id.edt_regiser_useralias));
    
    this.mEdtRegisterNewpwd = ((EditText)findViewById(R.id.edt_register_newpwd));
    this.mEdtRegisterConfirmpwd = ((EditText)findViewById(R.id.edt_register_confirmpwd));
    
    this.mEdtRegisterEmail = ((EditText)findViewById(R.id.edt_register_email));
    
    this.mEdtRegisterQuestion1 = ((Spinner)findViewById(R.id.edt_register_question1));
    this.mEdtRegisterAnswer1 = ((EditText)findViewById(R.id.edt_register_answer1));
    
    this.mEdtRegisterQuestion2 = ((Spinner)findViewById(R.id.edt_register_question2));
    this.mEdtRegisterAnswer2 = ((EditText)findViewById(R.id.edt_register_answer2));
    
    this.mCbAgreeAgreement = ((CheckBox)findViewById(R.id.cbAgreeAgreement));
    this.mTxtAgreement = ((TextView)findViewById(R.id.txtAgreement));
    this.mBtnRegister = ((Button)findViewById(R.id.btn_register));
    
    this.mTxtAgreement.setOnClickListener(this.onClickListener);
    this.mBtnRegister.setOnClickListener(this.onClickListener);
    
    // Both spinners list their questions from a SecuritySelectAdapter; validateRigisterForm treats
    // item id 0 as no choice and rejects two equal selections.
    SecuritySelectAdapter msa = new SecuritySelectAdapter(this);
    this.mEdtRegisterQuestion1.setAdapter(msa);
    SecuritySelectAdapter msa2 = new SecuritySelectAdapter(this);
    this.mEdtRegisterQuestion2.setAdapter(msa2);
  }
  
  /**
   * Sends the PINS code from registration along with this device's ID; the reply comes back as a
   * ZyhCheckPinsResponseVO, so this runs only after mPinsCode is set.
   */
  private void checkPinsCode()
  {
    ZyhCheckPinsRequestVO vo = new ZyhCheckPinsRequestVO();
    vo.setPinsCode(this.mPinsCode);
    vo.setDeviceID(ReadDeviceID.getReadDeviceID(this));
    
    ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
    
    MainService.addTask(task);
  }
  
  /**
   * Reads the PINS code and session ID from MemoryData's logon user, so it may only run after a
   * successful PINS check has stored that user; the reply is a QuotationServerInfoResponseVO.
   */
  private void getQuotationServerInfo()
  {
    MemoryData md = MemoryData.getInstance();
    QuotationServerInfoRequestVO vo = new QuotationServerInfoRequestVO();
    vo.setPinsCode(md.getLogonUserInfo().getPinsCode());
    vo.setSessionID(md.getLogonUserInfo().getSessionID());
    
    ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
    MainService.addTask(task);
  }
  
  private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
  {
    public void onReceiveRepVO(RepVO repVO)
    {
      // For a registration reply, a non-negative return code means success; otherwise the server's
      // message appears in an error dialog whose click handler does nothing.
      if ((repVO instanceof RegisterSecurityRepVO))
      {
        RegisterSecurityRepVO mRepVO = (RegisterSecurityRepVO)repVO;
        if (mRepVO.getResult().getRetCode() >= 0L)
        {
          // Stores the code both in preferences and in mPinsCode, where checkPinsCode reads it.
          RegisterSecurityActivity.this.mSpUtils.setPinsCode(mRepVO.getResult().getPINSCODE());
          
          RegisterSecurityActivity.this.mPinsCode = mRepVO.getResult().getPINSCODE();
          
          DialogTool.createMessageDialog(RegisterSecurityActivity.this, RegisterSecurityActivity.this.getString(R.string.dialog_error_title), "恭喜您注册成功!", "登录", new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              // -1 is DialogInterface.BUTTON_POSITIVE, the login button; any other button closes
              // this screen without logging in.
              if (which == -1)
              {
                dialog.dismiss();
                
                RegisterSecurityActivity.this.checkPinsCode();
              }
              else
              {
                RegisterSecurityActivity.this.finish();
              }
            }
          }, -1).show();
        }
        else
        {
          DialogTool.createMessageDialog(RegisterSecurityActivity.this, RegisterSecurityActivity.this.getString(R.string.dialog_error_title), mRepVO.getResult().getRetMessage(), RegisterSecurityActivity.this.getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which) {}
          }, -1).show();
        }
      }
      else if ((repVO instanceof ZyhCheckPinsResponseVO))
      {
        ZyhCheckPinsResponseVO mRepVO = (ZyhCheckPinsResponseVO)repVO;
        
        GnntLog.d(RegisterSecurityActivity.this.tag, "retCode=" + mRepVO.getResult().getRetCode());
        // On success, builds a fresh logon user from the reply using the PINS code kept from
        // registration, and publishes it and the source type to MemoryData before
        // getQuotationServerInfo reads them back.
        if (mRepVO.getResult().getRetCode() >= 0L)
        {
          LogonUserInfo mLogonUserInfo = new LogonUserInfo();
          
          mLogonUserInfo.setPinsCode(RegisterSecurityActivity.this.mPinsCode);
          
          mLogonUserInfo.setUserID(mRepVO.getResult().getUserID());
          mLogonUserInfo.setName(mRepVO.getResult().getName());
          mLogonUserInfo.setPhone(mRepVO.getResult().getPhone());
          mLogonUserInfo.setMail(mRepVO.getResult().getMail());
          mLogonUserInfo.setSessionID(mRepVO.getResult().getRetCode());
          
          MemoryData.getInstance().setLogonUserInfo(mLogonUserInfo);
          MemoryData.getInstance().setFromType(mRepVO.getResult().getSource());
          
          RegisterSecurityActivity.this.getQuotationServerInfo();
        }
        else
        {
          // On failure, shows the activation-error text followed by the server message, then opens
          // ActivateActivity and closes this screen.
          Toast.makeText(RegisterSecurityActivity.this, RegisterSecurityActivity.this.getString(R.string.active_error) + mRepVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
          
          Intent mIntent = new Intent(RegisterSecurityActivity.this, ActivateActivity.class);
          RegisterSecurityActivity.this.startActivity(mIntent);
          RegisterSecurityActivity.this.finish();
        }
      }
      else if ((repVO instanceof QuotationServerInfoResponseVO))
      {
        QuotationServerInfoResponseVO responseVO = (QuotationServerInfoResponseVO)repVO;
        // A negative return code or a missing list makes this branch return silently, so the user
        // stays on this screen with no message.
        if ((responseVO.getResult().getRetCode() < 0L) || (responseVO.getResultList() == null) || 
          (responseVO.getResultList().getQuotationServerInfoList() == null)) {
          return;
        }
        // Stores a new ArrayList copy of the server list, then initialises QuotationManager with
        // the start info from QuotationServerDealUtil and applies the default market.
        MemoryData.getInstance().setQuotationServerInfos(new ArrayList<CustomMarketResponseVO.QResultInfo>(responseVO.getResultList().getQuotationServerInfoList()));
        QuotationServerDealUtil util = new QuotationServerDealUtil(RegisterSecurityActivity.this);
        QuotationManager manager = QuotationManager.getInstance();
        manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());
        util.setDefaultMarket(manager);
        // Closes any LoginActivity still tracked by ActivitysManager so it is not left beneath
        // MainActivity.
        LoginActivity loginActivity = (LoginActivity)ActivitysManager.getActivity(LoginActivity.class.getName());
        if (loginActivity != null) {
          loginActivity.finish();
        }
        Intent intent = new Intent(RegisterSecurityActivity.this, MainActivity.class);
        RegisterSecurityActivity.this.startActivity(intent);
        
        RegisterSecurityActivity.this.finish();
      }
    }
  };
  
  private View.OnClickListener onClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      int id = v.getId();
      if (id == R.id.iv_back)
      {
        RegisterSecurityActivity.this.finish();
      }
      else if (id == R.id.txtAgreement)
      {
        Intent intent = new Intent(RegisterSecurityActivity.this, AgreementActivity.class);
        RegisterSecurityActivity.this.startActivity(intent);
      }
      else if (id == R.id.btn_register)
      {
        // Only a form that passes every check is sent.
        if (RegisterSecurityActivity.this.validateRigisterForm())
        {
          RegisterSecurityActivity.this.register();
        }
      }
    }
  };
  
  /**
   * Checks the fields in screen order and stops at the first failure, marking that field with an
   * error or showing a toast; it returns true only when all checks pass. Text counts as empty when
   * it holds only whitespace, so "   " is rejected, while the untrimmed text is what gets matched
   * and later sent.
   */
  private boolean validateRigisterForm()
  {
    String username = this.mEdtRegiserUsername.getText().toString();
    if ((username == null) || (username.trim().length() == 0))
    {
      this.mEdtRegiserUsername.setError(this.mEdtRegiserUsername.getHint());
      this.mEdtRegiserUsername.requestFocus();
      return false;
    }
    String newpwd = this.mEdtRegisterNewpwd.getText().toString();
    if ((newpwd == null) || (newpwd.trim().length() == 0))
    {
      this.mEdtRegisterNewpwd.setError(getResources().getString(R.string.login_hint_pwd));
      this.mEdtRegisterNewpwd.requestFocus();
      return false;
    }
    // Format rules come from PwdVerifyUtil; on failure the field's hint is reused as the error
    // text.
    if (!PwdVerifyUtil.zyhUserPwdVerify(this.mEdtRegisterNewpwd.getText().toString()))
    {
      this.mEdtRegisterNewpwd.setError(this.mEdtRegisterNewpwd.getHint());
      this.mEdtRegisterNewpwd.requestFocus();
      return false;
    }
    String confirmpwd = this.mEdtRegisterConfirmpwd.getText().toString();
    if ((confirmpwd == null) || (confirmpwd.trim().length() == 0))
    {
      this.mEdtRegisterConfirmpwd.setError(getResources().getString(R.string.login_hint_confirm_pwd));
      
      this.mEdtRegisterConfirmpwd.requestFocus();
      return false;
    }
    // The strings are compared untrimmed, so "abc1" and "abc1 " count as different.
    if (!this.mEdtRegisterNewpwd.getText().toString().equals(this.mEdtRegisterConfirmpwd.getText().toString()))
    {
      this.mEdtRegisterNewpwd.setError(getString(R.string.password_not_identical));
      
      this.mEdtRegisterNewpwd.requestFocus();
      return false;
    }
    String email = this.mEdtRegisterEmail.getText().toString();
    // Email is optional; an empty or blank value skips the format check.
    if ((email != null) && (email.trim().length() > 0))
    {
      String rule = "^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";
      Pattern p = Pattern.compile(rule);
      Matcher m = p.matcher(email);
      boolean result = m.matches();
      if (!result)
      {
        this.mEdtRegisterEmail.setError(getString(R.string.register_email_format_error));
        this.mEdtRegisterEmail.requestFocus();
        return false;
      }
    }
    // An item id of 0 counts as no question selected.
    if (this.mEdtRegisterQuestion1.getSelectedItemId() == 0L)
    {
      Toast.makeText(this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
      return false;
    }
    String answer1 = this.mEdtRegisterAnswer1.getText().toString();
    // A blank answer only moves focus to the field and sets no error text.
    if ((answer1 == null) || (answer1.trim().length() == 0))
    {
      this.mEdtRegisterAnswer1.requestFocus();
      return false;
    }
    // An answer may hold only letters, digits and CJK ideographs, so "my dog" fails because of its
    // space.
    if (!inputVerify(this.mEdtRegisterAnswer1, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
      return false;
    }
    if (this.mEdtRegisterQuestion2.getSelectedItemId() == 0L)
    {
      Toast.makeText(this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
      return false;
    }
    // Questions are compared by their displayed string, so the same question cannot be chosen
    // twice.
    if (this.mEdtRegisterQuestion1.getSelectedItem().toString().equals(this.mEdtRegisterQuestion2.getSelectedItem().toString()))
    {
      Toast.makeText(this, getString(R.string.security_security_same), Toast.LENGTH_SHORT).show();
      return false;
    }
    String answer2 = this.mEdtRegisterAnswer2.getText().toString();
    if ((answer2 == null) || (answer2.trim().length() == 0))
    {
      this.mEdtRegisterAnswer2.requestFocus();
      return false;
    }
    if (!inputVerify(this.mEdtRegisterAnswer2, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
      return false;
    }
    // Agreement consent is checked last, after every field check.
    if (!this.mCbAgreeAgreement.isChecked())
    {
      Toast.makeText(this, getString(R.string.register_isRead) + getString(R.string.agree_fxti), Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }
  
  /**
   * Empty or whitespace-only text passes, which is why callers test for emptiness first. Otherwise
   * the whole untrimmed text must match the pattern; if not, the field shows the message and takes
   * focus.
   */
  private boolean inputVerify(EditText eText, String pattern, String message)
  {
    String et = eText.getText().toString();
    if ((et != null) && (et.trim().length() > 0))
    {
      Pattern p = Pattern.compile(pattern);
      Matcher m = p.matcher(et);
      boolean result = m.matches();
      if (!result)
      {
        eText.setError(message);
        eText.requestFocus();
        return false;
      }
    }
    return true;
  }
  
  /**
   * Sends the form as typed, without trimming. The confirmation field supplies the password, which
   * validation has already made equal to the new one. The market ID comes from MemoryData, and the
   * reply arrives as a RegisterSecurityRepVO.
   */
  private void register()
  {
    RegisterSecurityReqVO vo = new RegisterSecurityReqVO();
    vo.setUSERID(this.mEdtRegiserUsername.getText().toString());
    vo.setNAME(this.mEdtRegiserUseralias.getText().toString());
    vo.setPASSWORD(this.mEdtRegisterConfirmpwd.getText().toString());
    vo.setMAIL(this.mEdtRegisterEmail.getText().toString());
    vo.setDEVICEID(ReadDeviceID.getReadDeviceID(this));
    vo.setMARKETID(Integer.toString(MemoryData.getInstance().getMarketID()));
    vo.setQuestion1(this.mEdtRegisterQuestion1.getSelectedItem().toString());
    vo.setAnswer1(this.mEdtRegisterAnswer1.getText().toString());
    vo.setQuestion2(this.mEdtRegisterQuestion2.getSelectedItem().toString());
    vo.setAnswer2(this.mEdtRegisterAnswer2.getText().toString());
    
    ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
    MainService.addTask(task);
  }
}
