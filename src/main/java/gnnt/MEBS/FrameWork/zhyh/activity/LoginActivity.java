/*
 * Drives the sign-in screen: it collects account or phone credentials plus a locally drawn
 * captcha, or starts a WeChat or QQ authorization, and sends the resulting requests through
 * MainService as communicate tasks. Replies come back to the single onReceiveRepVOListener, which
 * chains the steps: a logon or third-party login reply yields a pins code, the pins check fills
 * the shared LogonUserInfo in MemoryData, and that triggers the quotation server request that
 * finally opens MainActivity. Each step reads what the previous one stored in MemoryData, so the
 * replies must arrive in that order. Activity results with request code 1 feed a pins code into a
 * separate member login path.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.view.ValidateImageView;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QQLoginRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZongYiHuiLoginRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QQLoginResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZongYiHuiLoginResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;
import java.util.regex.Pattern;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen whose state lives mostly in MemoryData; this class only builds requests and routes
 * replies by their response type.
 */
public class LoginActivity extends BaseActivity {
	public static final String MEMBER = "member";
	/**
	 * 关联控件
	 */
	private TextView tvTitle;
	private TextView tvForgetName;
	private TextView tvForgetPwd;
	private TextView tvWXLogin;
	private TextView tvQQLogin;
	private ImageView ivBack;
	private Button btnLogin;
	private Button btnRegister;
	private EditText etUsername;
	private EditText etPassword;
	/**
	 * Compared character for character with validateCode before any logon request is sent.
	 */
	private EditText etVerifyCode;  //登陆验证码文本
	private ValidateImageView validateImageView = null; //验证码图片
	private RadioGroup rgLogin; //登录方式分组
	private IWXAPI mIWXapi;
	private Tencent mTencent;
	
    /**
     * Captcha text produced by the ValidateImageView; replaced whenever the image is tapped or a
     * logon attempt fails, so an old code stops matching.
     */
    private String validateCode = null; //前端生成的验证码
	/**
	 * 成员变量
	 */
	private int loginType; //登录类型 
	/**
	 * Pins code from the member login reply; only the ZongYiHuiLoginResponseVO branch writes it.
	 */
	private String pinscode;
	private SharedPreferenceUtils spUtils;
    /**
     * Time of the last accepted login click in milliseconds; 0 means no click has been accepted
     * yet.
     */
    private long mLastLoginClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {
		/**
		 * 关联控件与ui更新事件
		 */
		validateImageView = (ValidateImageView) findViewById(R.id.validateImageView); //关联验证码图片
		validateImageView.getWidth();
		// Draws the first captcha and keeps its text so validateLoginForm has something to compare
		// against.
		validateCode =  validateImageView.getValidataAndSetImage();
		validateImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        validateCode = validateImageView.getValidataAndSetImage();
                    }
                });
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getString(R.string.login_title));
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.GONE);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		etVerifyCode = (EditText) findViewById(R.id.et_verifycode); //验证码编辑框
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		tvForgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);
		tvForgetName = (TextView) findViewById(R.id.txt_forgetname);
		btnLogin.setOnClickListener(btnOnClickListener);
		btnRegister.setOnClickListener(btnOnClickListener);

		tvForgetName.setOnClickListener(btnOnClickListener);
		tvForgetPwd.setOnClickListener(btnOnClickListener);

		tvWXLogin = (TextView) findViewById(R.id.tv_weixin_login);
		tvQQLogin = (TextView) findViewById(R.id.tv_qq_login);
		tvWXLogin.setOnClickListener(btnOnClickListener);
		tvQQLogin.setOnClickListener(btnOnClickListener);
		
		rgLogin = (RadioGroup) findViewById(R.id.rg_login);
		// The listener is attached before rb_username is checked so that checking it runs
		// onCheckedChanged and sets loginType to 1; in the other order loginType would stay 0 and
		// validateLoginForm would skip the account check.
		rgLogin.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		((RadioButton) findViewById(R.id.rb_username)).setChecked(true);
		
		spUtils = new SharedPreferenceUtils(this);
		
		// Routes every reply from tasks queued by this activity into onReceiveRepVOListener.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}
	
	private void wxLogin() {
		// A new API object is created on every WeChat click rather than cached.
		mIWXapi =WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);

        // Stops with a toast when the WeChat app is missing or too old to accept the request.
        if (!mIWXapi.isWXAppInstalled()) {
            Toast.makeText(LoginActivity.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mIWXapi.isWXAppSupportAPI()) {
            Toast.makeText(LoginActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();

            return;
        }

        // The auth request asks for the user-info scope and carries a fixed state string that the
        // reply can be matched against.
        SendAuth.Req req = new SendAuth.Req();
        req.scope="snsapi_userinfo";

        req.state="wechat_sdk_wx_login_zhyh";

        mIWXapi.sendReq(req);
	}
	
	private void qqLogin() {
		// The Tencent instance is created on first use and reused afterwards.
		if(mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		// Acts as a toggle: with no valid QQ session it starts login, otherwise it logs out, so a
		// click while a session is still valid ends it and a later click logs in again.
		if(!mTencent.isSessionValid()) {
			mTencent.login(LoginActivity.this, "all", qqLoginListener);
		}else {
			mTencent.logout(LoginActivity.this);
		}
	}
	
	/**
	 * Receives the QQ authorization result, either directly or via onActivityResult forwarding it
	 * through Tencent.onActivityResultData.
	 */
	IUiListener qqLoginListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Toast.makeText(getActivity(), "返回为空,登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty JSON object is treated the same as a null response.
            if (jsonResponse != null && jsonResponse.length() == 0) {
                Toast.makeText(getActivity(), "返回为空,登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            doComplete((JSONObject)response);
        }

        // Turns the QQ openid and access token into a QQLoginRequestVO for the current market and
        // device; the server's reply arrives as QQLoginResponseVO.
        protected void doComplete(JSONObject response) {
        	try {
				// getString throws JSONException when a key is absent, which lands in the catch
				// and shows a parse-failure toast instead of sending a request.
				String openID = response.getString("openid");
				String accessToken = response.getString("access_token");
				QQLoginRequestVO requestVO = new QQLoginRequestVO();
				requestVO.setOpenID(openID);
				requestVO.setAccessToken(accessToken);
				requestVO.setMarketID(Integer.toString(MemoryData.getInstance().getMarketID()));
				requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
				MainService.addTask(new ZYHCommunicateTask(LoginActivity.this, requestVO));
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "返回JSON解析失败,登录失败", Toast.LENGTH_SHORT).show();
			}
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getActivity(), e.errorDetail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.btn_login:
                // Debounce: a click within 1000 ms of the last accepted one is dropped. Example:
                // accepted at 5000, a click at 5600 is ignored (600 < 1000) and the time stays
                // 5000, so a click at 6100 is accepted.
                if (mLastLoginClickTime != 0 && System.currentTimeMillis() - mLastLoginClickTime < 1000) {
                    return;
                } else {
                    mLastLoginClickTime = System.currentTimeMillis();
                }			    
			     // Only a form that passes every check produces a logon request; its reply is
			     // handled as ZyhLogonResponseVO.
			     if (validateLoginForm()) { //校验输入框
	                ZyhLogonRequestVO requestVO = new ZyhLogonRequestVO();
	                requestVO.setUserID(etUsername.getText().toString());
	                requestVO.setPassword(etPassword.getText().toString());
	                requestVO.setLogonType(loginType);
	                requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
	                requestVO.setMarketID(MemoryData.getInstance().getMarketID());
	                MainService.addTask(new ZYHCommunicateTask(LoginActivity.this,requestVO));
	            }
	            break;
			case R.id.btn_register:
				intent.setClass(LoginActivity.this, RegisterSecurityActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_forgetpwd:
				intent.setClass(LoginActivity.this, ForgetPwdVerificationActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_qq_login:
				qqLogin();
				break;
			case R.id.tv_weixin_login:
				wxLogin();
				break;
			case R.id.txt_forgetname:
				intent.setClass(LoginActivity.this, ForgetUserNameActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Switches the hint and loginType together, so validateLoginForm applies the rules for
			// the field as now labelled.
			switch (checkedId) {
			case R.id.rb_username:
				etUsername.setHint(R.string.login_hint_username);
				loginType = 1;
				break;
			case R.id.rb_phone:
				etUsername.setHint(R.string.login_hint_phone);
				loginType = 2;
				break;
			default:
				break;
			}
		}
	};
	
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
        	// Each branch handles one reply type and usually queues the next request, giving the
        	// chain logon or third-party login, then pins check, then quotation server info, then
        	// MainActivity.
        	if (repVO instanceof ZyhLogonResponseVO) {
        		final ZyhLogonResponseVO zyhLogonResponseVO = (ZyhLogonResponseVO) repVO;
                GnntLog.d(tag, "retCode="+zyhLogonResponseVO.getResult().getRetCode());
                // A positive return code means success and is itself the trading session ID; zero
                // or negative shows the server message.
                if(zyhLogonResponseVO.getResult().getRetCode() > 0) {
                	LogonUserInfo userInfo = new LogonUserInfo();
                	userInfo.setUserID(zyhLogonResponseVO.getResult().getUserID()); //登录账号
                	userInfo.setName(zyhLogonResponseVO.getResult().getName()); //姓名
                	userInfo.setPhone(zyhLogonResponseVO.getResult().getPhone());
                	userInfo.setMail(zyhLogonResponseVO.getResult().getMail());
    				userInfo.setUserSessionID(zyhLogonResponseVO.getResult().getRetCode()); //登录交易sessionID(>0)
    				userInfo.setPinsCode(zyhLogonResponseVO.getResult().getPinsCode()); //pinscode
                    MemoryData.getInstance().setLogonUserInfo(userInfo);
    				// A user with no pins code is sent to ActivateActivity with the phone number
    				// instead of continuing to the pins check.
    				if(TextUtils.isEmpty(userInfo.getPinsCode())) {
    					Intent intent1 = new Intent();
    					intent1.setClass(LoginActivity.this, ActivateActivity.class);
    					intent1.putExtra("PHONE", zyhLogonResponseVO.getResult().getPhone()); 
    					startActivity(intent1);
    				}else {
    					ZyhCheckPinsRequestVO requestVO = new ZyhCheckPinsRequestVO();
    					requestVO.setPinsCode(userInfo.getPinsCode());
    					requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
    					ZYHCommunicateTask checkPinsCommunicate = new ZYHCommunicateTask(LoginActivity.this,requestVO);
    					// Dialog type 2 is set on the pins check, the member pins check and the
    					// logout task.
    					checkPinsCommunicate.setDialogType(2);
    					MainService.addTask(checkPinsCommunicate);
    				}      				    				
                } else{
                	// A fresh captcha is drawn at once on failure, so the code just typed no
                	// longer matches.
                	validateCode = validateImageView.getValidataAndSetImage(); //登录失败，更新验证码  	
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.dialog_error_title),
                    		zyhLogonResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which){
                                	// Confirming the error dialog clears all three inputs, forcing
                                	// a full re-entry.
                                	etVerifyCode.setText("");
                                	etUsername.setText("");
                                	etPassword.setText("");
                                }
                            }, -1).show();
                }
        	} else if(repVO instanceof ZyhCheckPinsResponseVO) {
        		ZyhCheckPinsResponseVO checkPinsResponseVO = (ZyhCheckPinsResponseVO) repVO;
        		GnntLog.d(tag, "retCode="+checkPinsResponseVO.getResult().getRetCode());
    			// Unlike the logon reply, zero counts as success here, and the return code is
    			// stored through setSessionID, not setUserSessionID.
    			if(checkPinsResponseVO.getResult().getRetCode() >= 0) {
                            LogonUserInfo userInfo  = MemoryData.getInstance().getLogonUserInfo();
                            // The pins code is saved to shared preferences only once the server
                            // has accepted it.
                            spUtils.setPinsCode(userInfo.getPinsCode());
                            userInfo.setUserID(checkPinsResponseVO.getResult().getUserID());
                            userInfo.setName(checkPinsResponseVO.getResult().getName());
                            userInfo.setPhone(checkPinsResponseVO.getResult().getPhone());
                            userInfo.setMail(checkPinsResponseVO.getResult().getMail());
                            userInfo.setSessionID(checkPinsResponseVO.getResult().getRetCode());
                            MemoryData.getInstance().setLogonUserInfo(userInfo);
                            MemoryData.getInstance().setFromType(checkPinsResponseVO.getResult().getSource());

    					// getQuotationServerInfo reads the pins code and session ID just stored,
    					// so it must run after setLogonUserInfo.
    					getQuotationServerInfo();
                } else {
                    // A rejected pins check offers only an exit, which closes the activities
                    // through ActivitysManager.
                    DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle),
                            checkPinsResponseVO.getResult().getRetMessage(),
                            getString(R.string.init_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            }, -1).show();
                }
        	} else if(repVO instanceof QuotationServerInfoResponseVO) {
        		final QuotationServerInfoResponseVO responseVO = (QuotationServerInfoResponseVO) repVO;
        		if (responseVO.getResult().getRetCode()>=0) {
                    // When the reply has no server list, nothing is stored and the user stays on
                    // this screen with no message.
                    if (responseVO.getResultList()==null || responseVO.getResultList().getQuotationServerInfoList()==null) {
                    }else {
                    	// The list is copied into a new ArrayList before being stored in
                    	// MemoryData.
                    	MemoryData.getInstance().setQuotationServerInfos(new ArrayList<CustomMarketResponseVO.QResultInfo>(responseVO.getResultList().getQuotationServerInfoList()));
                    	final QuotationServerDealUtil util = new QuotationServerDealUtil(LoginActivity.this);
                    	final QuotationManager manager = QuotationManager.getInstance();
                    	// The quotation manager must be initialised with the start info built from
                    	// the stored servers before setDefaultMarket can use it in the callback
                    	// below.
                    	manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());
                    	
                    	ZyhBmiUtil zyhBmiUtil = new ZyhBmiUtil();
                    	// The Thread is passed to getZyhBmi as a callback; its run sets the
                    	// default market, opens MainActivity, finishes this screen and then queues
                    	// a logout for the stored user session ID.
                    	zyhBmiUtil.getZyhBmi(MemoryData.getInstance().getLogonUserInfo().getUserID(), getActivity(), new Thread(){
                    					@Override
                    					public void run() {
                    						util.setDefaultMarket(manager);
                    						Intent intent = new Intent();
                    						intent.setClass(LoginActivity.this, MainActivity.class);
                    						startActivity(intent);
                    						finish();
                    						logoutUser();
                    					}
                    				});
                    }
    					
    			
    			} else {
    				// Any negative return code for the quotation request leaves only the option to
    				// exit.
    				DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle),
                            getString(R.string.init_fail),
                            getString(R.string.init_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivitysManager.getInstance().exit(false);
                                }
                            }, -1).show();
    			}
        	} else if(repVO instanceof ZongYiHuiLoginResponseVO) {
        		ZongYiHuiLoginResponseVO zongYiHuiLoginResponseVO = (ZongYiHuiLoginResponseVO)repVO;
        		// Member login path started from onActivityResult; success stores a LogonUserInfo
        		// holding only the pins code.
        		if (zongYiHuiLoginResponseVO.getResult().getRetCode()>=0) {
            		LogonUserInfo userInfo = new LogonUserInfo();
                    pinscode = zongYiHuiLoginResponseVO.getResult().getPinsCode();
                    userInfo.setPinsCode(pinscode);// 认证码
                    MemoryData.getInstance().setLogonUserInfo(userInfo);
        			
    				CheckPinsRequestVO requestVO = new CheckPinsRequestVO();
    				requestVO.setPinsCode(zongYiHuiLoginResponseVO.getResult().getPinsCode());
    				requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
    				// This check goes through CommunicateTask with CheckPinsRequestVO, not through
    				// ZYHCommunicateTask and ZyhCheckPinsRequestVO as the other paths do.
    				CommunicateTask communicateTask = new CommunicateTask(LoginActivity.this,requestVO);
    	            communicateTask.setDialogType(2);
    	            MainService.addTask(communicateTask);    				
        		} else {
        			 DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.dialog_error_title),
        					 zongYiHuiLoginResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which){
                                	etVerifyCode.setText("");
                                	etUsername.setText("");
                                	etPassword.setText("");
                                }
                            }, -1).show();
        		}
        		
        	} else if(repVO instanceof QQLoginResponseVO) {
        		QQLoginResponseVO qqLoginResponseVO = (QQLoginResponseVO)repVO;
        		// Only an exact 0 counts as success for QQ login, and the user fields start empty
        		// until the pins check reply fills them in.
        		if(qqLoginResponseVO.getResult().getRetCode() == 0) {
        			LogonUserInfo userInfo = new LogonUserInfo();
                    userInfo.setUserID("");
                    userInfo.setName("");
                    userInfo.setPhone("");
                    userInfo.setMail("");
    				userInfo.setPinsCode(qqLoginResponseVO.getResult().getPinsCode()); //pinscode
                    MemoryData.getInstance().setLogonUserInfo(userInfo);
                    
                    // Joins the same pins check as the account logon, so QQ users continue through
                    // the ZyhCheckPinsResponseVO branch.
                    ZyhCheckPinsRequestVO requestVO = new ZyhCheckPinsRequestVO();
					requestVO.setPinsCode(qqLoginResponseVO.getResult().getPinsCode());
					requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
					ZYHCommunicateTask checkPinsCommunicate = new ZYHCommunicateTask(LoginActivity.this,requestVO);
					checkPinsCommunicate.setDialogType(2);
					MainService.addTask(checkPinsCommunicate);
        		}else {
        			DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle),
        					qqLoginResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which){
                                    dialog.dismiss();
                                }
                            }, -1).show();
        		}
        	}
        }
    };
    /**
     * Checks the form in order (account or phone, then password, then captcha), marks the first
     * failing field with an error and focus, and returns false at once; true only when all pass.
     */
    private boolean validateLoginForm() {
        // With loginType neither 1 nor 2 the username field is not checked at all.
        if (loginType == 1) {
            String username = etUsername.getText().toString();
            if (username == null || username.trim().equals("")) {
                etUsername.setError(etUsername.getHint());
                etUsername.requestFocus();
                return false;
            }
        } else if (loginType == 2) {
            String mobile = etUsername.getText().toString();
            if ( mobile == null || mobile.trim().equals("")) {
                etUsername.setError(etUsername.getHint());
                etUsername.requestFocus();
                return false;
            } else {
                // Requires exactly 11 digits starting with 1. Example: "13812345678" passes,
                // "2381234567" fails. The raw text is matched, so surrounding spaces also fail
                // here.
                Pattern pattern = Pattern.compile("^1\\d{10}$");
                if (!pattern.matcher(mobile).matches()) {
                    etUsername.setError(getString(R.string.mobile_format_error));
                    etUsername.requestFocus();
                    return false;
                }
            }
        }
        String password = etPassword.getText().toString();
        // A password made only of spaces counts as empty, but a non-blank one is sent untrimmed.
        if (password == null || password.trim().equals("")) {
        	etPassword.setError(etPassword.getHint());
        	etPassword.requestFocus();
            return false;
        }
        
        String verifyCodeString = etVerifyCode.getText().toString(); //获取验证码
        if(verifyCodeString == null || verifyCodeString.trim().equals("")) {
        	etVerifyCode.setError(etVerifyCode.getHint());
        	etVerifyCode.requestFocus(); //获取焦点
        	return false;
        } else  if(!verifyCodeString.equals(validateCode)) {
        	etVerifyCode.setError(getString(R.string.login_verifycode_error));
        	etVerifyCode.requestFocus();
        	return false;
        }
        
        return true;
    }

    /**
     * Queues a logout for the user session ID stored from the logon reply; the session ID from the
     * pins check is not used here.
     */
    private void logoutUser() {
    	ZyhLogoutRequestVO vo = new ZyhLogoutRequestVO();
        vo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
        ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
        task.setDialogType(2);
        MainService.addTask(task);
    }
    
    @Override
    public void onBackPressed() {
        // Gives the default back behaviour with no extra steps.
        super.onBackPressed();
    }
    
    /**
     * Requests the quotation server list with the pins code and session ID that the pins check
     * stored; the reply is handled as QuotationServerInfoResponseVO.
     */
    private void getQuotationServerInfo(){
    	MemoryData memoryData = MemoryData.getInstance();
    	QuotationServerInfoRequestVO requestVO = new QuotationServerInfoRequestVO();
		requestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
		requestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
		MainService.addTask(new ZYHCommunicateTask(this, requestVO));
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results other than RESULT_OK are ignored, including any QQ login result.
    	if(resultCode == RESULT_OK) {
    		// Request code 1 carries a pins code in the "pinscode" extra for member login; every
    		// other code goes to the QQ SDK, which calls qqLoginListener.
    		if(requestCode == 1) {
    			String result = data.getStringExtra("pinscode");
    			GnntLog.d(tag, "result ---> received");
    			zongyihuiLogin(result);
    		} else {
    			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    		}
		}
	}
    
    /**
     * Sends the pins code with the member ID from MemoryData and this device's ID; the reply is
     * handled as ZongYiHuiLoginResponseVO.
     */
    private void zongyihuiLogin(String pinsCode) {
    	ZongYiHuiLoginRequestVO requestVO = new ZongYiHuiLoginRequestVO();
    	requestVO.setPinsCode(pinsCode);
    	requestVO.setMemberID(MemoryData.getInstance().getMemberID());
    	requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
    	MainService.addTask(new CommunicateTask(LoginActivity.this, requestVO));
    }
    
    /**
     * Scans every installed package and returns true at the first one named "gnnt.MEBS.FrameWork",
     * ignoring case; false when none matches.
     */
    private boolean isAvilible() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            if ((pkgList.get(i).packageName).equalsIgnoreCase("gnnt.MEBS.FrameWork")) {
                return true;
            }
        }
        return false;
    }
}
