/*
 * Lets the user bind a company account to their channel. It loads the phone number and rules link,
 * requests a verification code, and submits company name, account and code. onViewCreated queues a
 * BindInfoReqVO, the get-code button queues a SendAuthCodeReqVO, and submit queues a
 * ChannelBindReqVO after local checks. All three replies arrive at the one listener, which
 * branches on the reply type. A successful code request starts a countdown run by mCountdownTimer
 * on mMainHandler, and it shares mCountdown with the click handler that blocks new code requests.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.BindInfoReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.ChannelBindReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SendAuthCodeReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BindInfoRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SendAuthCodeRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class ChannelBindFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ChannelBindFragment";

    private TextView mTvPhone;
    private TextView mTvTerms;
    private EditText mEdtCompany;
    private EditText mEdtAccount;
    private EditText mEdtVerifyCode;
    private CheckBox mCbTerms;
    private Button mBtnGetCode;

    /**
     * Seconds left before another code may be requested; zero means no countdown is running.
     */
    private int mCountdown;
    private Handler mMainHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created on the thread running the lifecycle callbacks, so runnables posted to it update
        // the views on that same thread.
        mMainHandler = new Handler();
        View view = inflater.inflate(R.layout.sm6_fragment_channel_bind, container, false);
        mEdtCompany = view.findViewById(R.id.edt_company_name);
        mEdtAccount = view.findViewById(R.id.edt_company_account);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mEdtVerifyCode = view.findViewById(R.id.edt_verify_code);
        mBtnGetCode = view.findViewById(R.id.btn_get_verify);
        mCbTerms = view.findViewById(R.id.cb_terms);
        mTvTerms = view.findViewById(R.id.tv_terms);

        mBtnGetCode.setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindInfoReqVO bindInfoReqVO = new BindInfoReqVO();
        bindInfoReqVO.setUserID(MemoryData.getInstance().getUserID());
        bindInfoReqVO.setSESSION_ID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, bindInfoReqVO);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.btn_reset) {
            mEdtCompany.setText("");
            mEdtAccount.setText("");
            mEdtVerifyCode.setText("");
            mCbTerms.setChecked(false);
        } else if (id == R.id.btn_get_verify) {
            // Ignore taps while the countdown is above zero, so no second code request is sent
            // until it runs down.
            if (mCountdown > 0) {
                return;
            }
            SendAuthCodeReqVO reqVO = new SendAuthCodeReqVO();
            reqVO.setUserID(MemoryData.getInstance().getUserID());
            // This request takes the session ID as a string, while the other two requests pass it
            // to setSESSION_ID unchanged.
            reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
            CommunicateTask task = new CommunicateTask(this, reqVO);
            MemoryData.getInstance().addTask(task);
        }
    }

    /**
     * Checks company, account, code and then the terms box, in that order, and stops at the first
     * failure. An empty field gets an error mark and focus. Only when all four checks pass is the
     * bind request queued.
     */
    private void submit() {
        if (TextUtils.isEmpty(mEdtCompany.getText().toString())) {
            mEdtCompany.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtCompany.requestFocus();
            return;
        } else if (TextUtils.isEmpty(mEdtAccount.getText().toString())) {
            mEdtAccount.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtAccount.requestFocus();
            return;
        } else if (TextUtils.isEmpty(mEdtVerifyCode.getText().toString())) {
            mEdtVerifyCode.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtVerifyCode.requestFocus();
            return;
        } else if (!mCbTerms.isChecked()) {
            // The terms box is unticked, so a dialog asks the user to read and tick the channel
            // rules before submitting.
            DialogTool.createConfirmDialog(getActivity(),
                    getString(R.string.sm6_confirm_dialog_title), "请仔细阅读并勾选《渠道经销规则》",
                    getString(R.string.sm6_ok), "", null, null, -1).show();
            return;
        }
        ChannelBindReqVO reqVO = new ChannelBindReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSESSION_ID(MemoryData.getInstance().getSessionID());
        reqVO.setCompanyName(mEdtCompany.getText().toString());
        reqVO.setCompanyAccount(mEdtAccount.getText().toString());
        reqVO.setVerifyCode(mEdtVerifyCode.getText().toString());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        MemoryData.getInstance().addTask(task);

    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof ChannelBindRepVO) {
                ChannelBindRepVO channelBindRepVO = (ChannelBindRepVO) repVO;
                // Any non-null result is shown as is, whether it reports success or failure. It
                // also clears the three text fields but leaves the terms box ticked, unlike the
                // reset button.
                if (channelBindRepVO.getResult() != null) {
                    DialogTool.createConfirmDialog(getActivity(),
                            getString(R.string.sm6_confirm_dialog_title), channelBindRepVO.getResult().getRetMessage(),
                            getString(R.string.sm6_ok), "", null, null, -1).show();
                    mEdtCompany.setText("");
                    mEdtAccount.setText("");
                    mEdtVerifyCode.setText("");
                }
            } else if (repVO instanceof BindInfoRepVO) {
                final BindInfoRepVO bindInfoRepVO = (BindInfoRepVO) repVO;
                if (bindInfoRepVO.getResult().getRetcode() >= 0) {
                    mTvPhone.setText(bindInfoRepVO.getResult().getPhone());
                    // The rules link is attached only after a successful info reply, because the
                    // page URL comes from that reply; until then this code sets no click action on
                    // the terms text.
                    mTvTerms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MemoryData.getInstance().getFrameworkInterface().openWebPage(getContext(), "渠道经销规则",
                                    bindInfoRepVO.getResult().getUrl());
                        }
                    });
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getString(R.string.sm6_confirm_dialog_title), bindInfoRepVO.getResult().getRetMessage(),
                            getString(R.string.sm6_ok), "", null, null, -1).show();
                }

            } else if (repVO instanceof SendAuthCodeRepVO) {
                SendAuthCodeRepVO authCodeRepVO = (SendAuthCodeRepVO) repVO;
                // This reply is read through getRETCODE and getMESSAGE rather than getRetcode and
                // getRetMessage. Zero or above starts the countdown at 60.
                if (authCodeRepVO.getResult().getRETCODE() >= 0) {
                    mCountdown = 60;
                    mMainHandler.post(mCountdownTimer);
                } else {
                    DialogTool.createMessageDialog(getContext(),
                            getString(R.string.sm6_confirm_dialog_title), authCodeRepVO.getResult().getMESSAGE(),
                            getString(R.string.sm6_ok), null, -1).show();
                }

            }
        }
    };

    /**
     * Each run with mCountdown above zero shows the count, reschedules itself one second later and
     * then decrements. Starting at 60, the button reads 60s down to 1s, and the run after 1s finds
     * zero and restores the label. mCountdown is already zero while 1s is shown, so a new code
     * request is accepted during that last second.
     */
    private final Runnable mCountdownTimer = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mBtnGetCode.setText(mCountdown + "s");
                mMainHandler.postDelayed(mCountdownTimer, 1000);
                mCountdown--;
            } else {
                mBtnGetCode.setText("获取验证码");
            }

        }
    };
}
