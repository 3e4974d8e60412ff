/*
 * Drives a device activation flow that ends in the main screen. The user requests a code for a
 * phone number, then submits it with the device ID; the server answers with a pins code. That code
 * is checked again with the device ID, and on success the session is logged out, the new user info
 * goes into MemoryData, and the quotation server list is requested. A single response listener
 * chains these steps by response type, so every request here is sent through MainService and
 * answered there. A three-minute countdown locks the get-code button after a code is sent.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhActiveRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;

/**
 * UI state lives in the fields: bindPhone decides whether a phone must be typed, pinsCode carries
 * the server's code from the activate response to the check and storage steps, and phone records
 * the number a code was requested for.
 */
public class ActivateActivity extends BaseActivity {
    private Button btnActivate, btnGetActivateCode;
    private EditText etActivate, etPhone;
    private SharedPreferenceUtils spUtils;
    private String bindPhone, pinsCode, phone;
    private TextView tvTitle;
    private ImageView ivBack;
    private LinearLayout llPhone;
    private TimeCount mTimeCount;
    private String balanceSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);

        spUtils = new SharedPreferenceUtils(this);
        init();
    }

    /**
     * Must run after setContentView, since every view lookup depends on the inflated layout.
     */
    private void init() {
        llPhone = (LinearLayout) this.findViewById(R.id.ll_phone);
        tvTitle = (TextView) this.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.activate_title));
        btnActivate = (Button) this.findViewById(R.id.btn_activate);
        btnGetActivateCode = (Button) this.findViewById(R.id.btn_get_activatecode);
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        etActivate = (EditText) this.findViewById(R.id.et_activate);
        etPhone = (EditText) this.findViewById(R.id.et_phone);
        btnActivate.setOnClickListener(btnOnclickListener);
        btnGetActivateCode.setOnClickListener(btnOnclickListener);
        // A missing or empty "PHONE" extra means no number is bound, so the phone row is shown and
        // both actions validate and send a typed number; otherwise no phone is sent at all.
        bindPhone = getIntent().getStringExtra("PHONE");
        if (TextUtils.isEmpty(bindPhone)) {
            llPhone.setVisibility(View.VISIBLE);
        }

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        // Format string later filled with the whole seconds left in the countdown.
        balanceSeconds = getString(R.string.balanceSeconds);
//        获取激活码后3分钟倒计时
        mTimeCount = new TimeCount(3 * 60 * 1000, 1000);
    }

    /**
     * Each response type triggers the next request: get-code starts the timer, activate leads to
     * checkPinsCode, a passed check leads to getQuotationServerInfo, and the server list leads to
     * MainActivity.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof ZyhGetActiveCodeResponseVO) {
//                获取激活码
                ZyhGetActiveCodeResponseVO vo = (ZyhGetActiveCodeResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + vo.getResult().getRetCode());
                // Only a return code of exactly 0 counts as success here; the button stays
                // unclickable until TimeCount.onFinish re-enables it.
                if (vo.getResult().getRetCode() == 0) {
                    Toast.makeText(ActivateActivity.this, R.string.activate_get_active_code_info, Toast.LENGTH_LONG).show();
                    mTimeCount.start();
                    btnGetActivateCode.setClickable(false);
                } else {
                    // The dialog's listener does nothing, so the user just dismisses it and can
                    // request a code again.
                    DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.dialog_error_title), vo.getResult().getRetMessage(), ActivateActivity.this.getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, -1).show();
                    return;
                }
            } else if (repVO instanceof ZyhActiveResponseVO) {
//                激活
                ZyhActiveResponseVO vo = (ZyhActiveResponseVO) repVO;
                // On success the server's pin code is kept in the field, because checkPinsCode and
                // the later storage step both read it from there.
                if (vo.getResult().getRetCode() == 0) {
                    pinsCode = vo.getResult().getPinCode();
                    checkPinsCode();
                } else {
                    // Dismissing the error clears the code field so a fresh code can be typed.
                    DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.confirmDialogTitle), vo.getResult().getRetMessage(), ActivateActivity.this.getString(R.string.confirmDialogPositiveBtnName),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    etActivate.setText("");
                                }
                            }, -1).show();
                    return;
                }
            } else if (repVO instanceof ZyhCheckPinsResponseVO) {
//                校验码
                ZyhCheckPinsResponseVO vo = (ZyhCheckPinsResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + vo.getResult().getRetCode());
                if (vo.getResult().getRetCode() >= 0) {
                    logoutUser();
                    spUtils.setPinsCode(pinsCode);
                    LogonUserInfo logonUserInfo = new LogonUserInfo();
                    logonUserInfo.setPinsCode(pinsCode);
                    logonUserInfo.setUserID(vo.getResult().getUserID());
                    logonUserInfo.setName(vo.getResult().getName());
                    logonUserInfo.setPhone(vo.getResult().getPhone());
                    logonUserInfo.setMail(vo.getResult().getMail());
                    logonUserInfo.setSessionID(vo.getResult().getRetCode());
                    MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
                    // getQuotationServerInfo reads the pins code and session ID from this new
                    // logon info, so it must come after setLogonUserInfo.
                    MemoryData.getInstance().setFromType(vo.getResult().getSource());
                    getQuotationServerInfo();
                } else {
                    Toast.makeText(ActivateActivity.this, getString(R.string.active_error) + vo.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (repVO instanceof QuotationServerInfoResponseVO) {
                QuotationServerInfoResponseVO vo = (QuotationServerInfoResponseVO) repVO;
                if (vo.getResult().getRetCode() >= 0) {
                    // If either list is null, nothing further happens and the screen stays open.
                    if (vo.getResultList() != null && vo.getResultList().getQuotationServerInfoList() != null) {
                        // The list is copied into a new ArrayList before being stored in
                        // MemoryData.
                        MemoryData.getInstance().setQuotationServerInfos(new ArrayList<CustomMarketResponseVO.QResultInfo>(vo.getResultList().getQuotationServerInfoList()));
                        final QuotationServerDealUtil util = new QuotationServerDealUtil(ActivateActivity.this);
                        final QuotationManager manager = QuotationManager.getInstance();
                        manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());

                        // Closes the login screen if ActivitysManager still holds one, so it is
                        // not left behind MainActivity.
                        LoginActivity loginActivity = (LoginActivity) ActivitysManager.getActivity(LoginActivity.class.getName());
                        if (loginActivity != null) {
                            loginActivity.finish();
                        }
                        // The Thread is handed to ZyhBmiUtil rather than started here; its run
                        // sets the default market, opens MainActivity and finishes this screen,
                        // and when it runs is up to getZyhBmi.
                        new ZyhBmiUtil().getZyhBmi(MemoryData.getInstance().getLogonUserInfo().getUserID(), ActivateActivity.this.getActivity(), new Thread() {
                            @Override
                            public void run() {
                                util.setDefaultMarket(manager);

                                Intent intent = new Intent(ActivateActivity.this, MainActivity.class);
                                ActivateActivity.this.startActivity(intent);
                                ActivateActivity.this.finish();
                            }
                        });

                    }
                } else {
                    // A failed server-list request offers only one way out: confirming calls
                    // ActivitysManager exit.
                    DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.confirmDialogTitle), getString(R.string.init_fail), getString(R.string.init_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivitysManager.getInstance().exit(false);
                        }
                    }, -1).show();
                }
            }

        }
    };

    // 获取行情服务器信息
    private void getQuotationServerInfo() {
        // Depends on the logon info set in the check-pins branch; called any earlier, it would
        // send the previous user's values.
        MemoryData instance = MemoryData.getInstance();
        QuotationServerInfoRequestVO requestVO = new QuotationServerInfoRequestVO();
        requestVO.setPinsCode(instance.getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(instance.getLogonUserInfo().getSessionID());
        MainService.addTask(new ZYHCommunicateTask(this, requestVO));
    }

    /**
     * Sends the stored pins code together with this device's ID; the result comes back as
     * ZyhCheckPinsResponseVO.
     */
    private void checkPinsCode() {
        ZyhCheckPinsRequestVO checkPinsRequestVO = new ZyhCheckPinsRequestVO();
        checkPinsRequestVO.setPinsCode(pinsCode);
        checkPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));

        ZYHCommunicateTask task = new ZYHCommunicateTask(this, checkPinsRequestVO);
        task.setDialogType(2);
        MainService.addTask(task);
    }

    /**
     * Queues a logout for whatever session the current logon info holds; no response branch
     * handles its reply.
     */
    private void logoutUser() {
        ZyhLogoutRequestVO reqVo = new ZyhLogoutRequestVO();
        reqVo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());

        ZYHCommunicateTask task = new ZYHCommunicateTask(this, reqVo);
        task.setDialogType(2);
        MainService.addTask(task);
    }

    //    点击激活
    private void activate() {
        // The phone is validated only when no number was bound through the intent.
        if (TextUtils.isEmpty(bindPhone)) {
            // This local shadows the field phone. The mismatch check below reads the field, which
            // holds the number used when the code was requested.
            String phone = etPhone.getText().toString();

            if (phone == null || phone.trim().equals("")) {
                etPhone.setError(etPhone.getHint());
                etPhone.requestFocus();
                return;
            }
            // Accepts exactly 11 digits starting with 1: an 11-digit number beginning with 1
            // passes, while one with 10 digits or another first digit fails.
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            Matcher matcher = pattern.matcher(phone);
            if (!matcher.matches()) {
                etPhone.setError(getString(R.string.mobile_format_error));
                etPhone.requestFocus();
                return;
            }
        }

        String activateCode = etActivate.getText().toString();
        if (activateCode == null || activateCode.trim().equals("")) {
            etActivate.setError(etActivate.getHint());
            etActivate.requestFocus();
            return;
        }
        // The field is set only by getActivateCode, so this check applies only after a code was
        // requested for a typed number; requesting for one number and then typing another is
        // rejected. With a bound phone the field stays null and the check is skipped.
        if (!TextUtils.isEmpty(phone) && !phone.equals(etPhone.getText().toString())) {
            etPhone.setError(getString(R.string.activate_mobile_format_error));
            etPhone.requestFocus();
            return;
        }
//        发送激活请求
        ZyhActiveRequestVO zyhActiveRequestVO = new ZyhActiveRequestVO();
        zyhActiveRequestVO.setActiveCode(etActivate.getText().toString());
        zyhActiveRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        zyhActiveRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
        if (TextUtils.isEmpty(bindPhone)) {
            // Sends the text just validated. The mismatch check guarantees it equals the field
            // whenever the field is set.
            zyhActiveRequestVO.setPhone(etPhone.getText().toString());
        }
        // Session and user IDs come from the logon info already in MemoryData, so that info must
        // be set before this screen is used.
        zyhActiveRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
        zyhActiveRequestVO.setUserID(MemoryData.getInstance().getLogonUserInfo().getUserID());
        MainService.addTask(new ZYHCommunicateTask(this, zyhActiveRequestVO));
    }

    //    点击获取激活码
    private void getActivateCode() {
        // Uses the same validation as activate, but also records the accepted number in the field.
        if (TextUtils.isEmpty(bindPhone)) {
            String phone = etPhone.getText().toString();

            if (phone == null || phone.trim().equals("")) {
                etPhone.setError(etPhone.getHint());
                etPhone.requestFocus();
                return;
            }
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            Matcher matcher = pattern.matcher(phone);
            if (!matcher.matches()) {
                etPhone.setError(getString(R.string.mobile_format_error));
                etPhone.requestFocus();
                return;
            }
            // Remembered so activate can reject a number that differs from the one the code was
            // sent to.
            this.phone = etPhone.getText().toString();
        }
//        发送获取激活码请求
        ZyhGetActiveCodeRequestVO zyhGetActiveCodeRequestVO = new ZyhGetActiveCodeRequestVO();
        zyhGetActiveCodeRequestVO.setUserID(MemoryData.getInstance().getLogonUserInfo().getUserID());
        zyhGetActiveCodeRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
        zyhGetActiveCodeRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
        if (TextUtils.isEmpty(bindPhone)) {
            zyhGetActiveCodeRequestVO.setPhone(phone);
        }
        MainService.addTask(new ZYHCommunicateTask(this, zyhGetActiveCodeRequestVO));
    }

    private View.OnClickListener btnOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view ID; any other ID is
            // ignored.
            switch (v.getId()) {
                case R.id.btn_activate:
                    activate();
                    break;
                case R.id.btn_get_activatecode:
                    getActivateCode();
                    break;
            }
        }
    };

    /**
     * Runs for the three minutes given in init, ticking once per second; the button's text shows
     * the remaining time until onFinish restores it.
     */
    private class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 125400 ms left displays as 125.
            btnGetActivateCode.setText(String.format(balanceSeconds, Long.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            btnGetActivateCode.setText(R.string.activate_btn_get_activate_code);
            // Makes the get-code button usable again, undoing setClickable(false) from the success
            // branch.
            btnGetActivateCode.setClickable(true);
        }
    }
}
