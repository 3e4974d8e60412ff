/*
 * Lets the user pick one of their bound banks and submit a request to cancel its binding. The
 * spinner list is rebuilt from the bank list held in MemoryData, filtered to qualifying banks,
 * with a prompt entry at position 0. The chosen bank decides whether the fund and bank password
 * rows are shown, and only visible rows are validated and sent. After a confirmation dialog,
 * cancelRegest posts a DeleteRegestBankReqVO and then either shows the returned message and
 * re-queries bank states, or opens BankConfirmWebActivity with a URL built from the response.
 * SharedPreferences flags tell the fragment when to rebuild the list on becoming visible or on
 * restart.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.activity.BankConfirmWebActivity;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectBankAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IRequestBankInfoComplete;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnSpinnerItemSelectListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.SequencePostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.RequestBankInfoUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.DeleteRegestBankReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO.BanksInfo;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO.UrlInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:解约
 */

public class CancelRegestFragment extends BaseFragment {
    /**
     * Backs the spinner adapter directly, so it is cleared and refilled in place rather than
     * replaced. Index 0 is always the prompt entry added by noRegestBanks, and real banks start at
     * index 1.
     */
    private List<BanksInfo> mBanks;//所有的解约列表信息
    private SelectBankAdapter mBanksAdapter;
    private Button mBtnNoregestConfirm;

    private Button mBtnNoregestReset;
    private EditText mEdtNoregestBankPwd;
    private EditText mEdtNoregestFundPwd;
    private LinearLayout mLlNoregestBankPwd;
    private LinearLayout mLlNoregestFundPwd;
    private TextView mTvNoregestBankPwdNm;
    /**
     * Stays null while the prompt entry is selected; it is set only when a spinner position above
     * 0 is picked.
     */
    private BanksInfo mSelectBank;// 当前选中解约的银行
    private Spinner mSpnNoregestSelectBank;

    public CancelRegestFragment() {
        // pagerTitle is inherited from BaseFragment and gives the page its tab title.
        pagerTitle = "解约";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_regest_cancel_ayout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The list must exist before noRegestBanks fills it and before initSpinnerAdapter hands it
        // to the adapter, so these three steps keep this order.
        mBanks = new ArrayList<>();
        noRegestBanks();
        initSpinnerAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null mBanks means onViewCreated has not run yet, so there are no views or adapter to
        // refresh.
        if (isVisibleToUser && mBanks != null) {
            try {
                SharedPreferencesUtil util = new SharedPreferencesUtil(getActivity());
                // The flag is cleared only after the list is rebuilt, so the refresh happens once
                // per raised flag and not on every later visit.
                if (util.getCancelRegestBankIdentify()) {
                    noRegestBanks();
                    mBanksAdapter.notifyDataSetChanged();
                    mSpnNoregestSelectBank.setSelection(0, true);
                    util.setCancelRegestBankIdentify(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(getActivity().getClass().getName(), OutPutStackTrace
                        .outPutStackTraceString(e));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(getActivity());
            // When the "cancelRegest" update flag is set, bank states are queried again on start.
            // The flag is cleared before the query so a later onStart does not repeat it.
            boolean isCancelUpdata = sharedPreferences.getUpdateData("cancelRegest");
            if (isCancelUpdata) {//更新银行绑定状态
                sharedPreferences.setUpdateData(false, "cancelRegest");
                ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
                // A null message means onFinally only resets the form and shows no dialog.
                updataResetBankState(progressDialog, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is emptied but kept non-null, so setUserVisibleHint can still pass its null
        // check after the view is gone.
        mBanks.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the update flag so a new instance of this fragment does not start with a stale
        // refresh.
        new SharedPreferencesUtil(getActivity()).setUpdateData(false, "cancelRegest");
    }

    private void initSpinnerAdapter() {
        //选择解约银行
        mBanksAdapter = new SelectBankAdapter(getActivity(), mBanks);
        mSpnNoregestSelectBank.setAdapter(mBanksAdapter);
        mSpnNoregestSelectBank.setOnItemSelectedListener(new OnSpinnerItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> adapterView, View view, int i, long l) {
                // Each new selection clears earlier errors and both password fields, so typed text
                // never carries over to another bank.
                editTextErrorNull();
                mEdtNoregestBankPwd.getText().clear();
                mEdtNoregestFundPwd.getText().clear();
                // Position 0 is the prompt entry, which hides both password rows and restores the
                // default label.
                if (i > 0) {
                    // Spinner positions match mBanks indexes, because the adapter is built on that
                    // same list.
                    BanksInfo selectedItem = mBanks.get(i);
                    mSelectBank = selectedItem;

                    // A DIFP value of "0" shows the fund password row. Any other value, null
                    // included, hides it.
                    if ("0".equals(selectedItem.getDIFP())) {//是否需要资金密码
                        mLlNoregestFundPwd.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoregestFundPwd.setVisibility(View.GONE);
                        mEdtNoregestFundPwd.getText().clear();
                    }

                    // A DIBP value of "0" shows the bank password row, and a non-empty BPN
                    // replaces its label text.
                    if ("0".equals(selectedItem.getDIBP())) {//是否需要银行密码
                        mLlNoregestBankPwd.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(selectedItem.getBPN())) {
                            mTvNoregestBankPwdNm.setText(selectedItem.getBPN());
                        }
                    } else {
                        mLlNoregestBankPwd.setVisibility(View.GONE);
                        mEdtNoregestBankPwd.getText().clear();
                    }
                } else {
                    mLlNoregestBankPwd.setVisibility(View.GONE);
                    mLlNoregestFundPwd.setVisibility(View.GONE);
                    mTvNoregestBankPwdNm.setText(getString(R.string.m6b_bank_pwd));
                    mSelectBank = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure: bank selected, then fund password,
     * then bank password. Hidden rows are skipped, matching what cancelRegest sends.
     */
    private boolean inputVerify() {
        //verify result
        boolean verifyResult;
        //verify bank
        verifyResult = VerifyUtil.verifyIsSelectBank(mSpnNoregestSelectBank, getActivity());
        //verify fund password
        if (verifyResult && mLlNoregestFundPwd.getVisibility() == View.VISIBLE) {
            verifyResult = VerifyUtil.verifyFundPwd(mEdtNoregestFundPwd, getActivity());
        }
        //verify bank password
        if (verifyResult && mLlNoregestBankPwd.getVisibility() == View.VISIBLE) {
            // mSelectBank is non-null here, because the bank password row becomes visible only
            // after a position above 0 has been selected.
            verifyResult = VerifyUtil.verifyBankPwd(mEdtNoregestBankPwd, getActivity(),
                    mSelectBank.getBPN());
        }
        return verifyResult;
    }

    /**
     * Rebuilds mBanks from MemoryData. When the shared list is null or empty it returns early and
     * leaves the current contents untouched, so the spinner keeps its old entries.
     */
    private synchronized void noRegestBanks() {
        ArrayList<BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
        if (bankInfos == null || bankInfos.size() == 0) {
            return;
        }
        mBanks.clear();
        BanksInfo firstBanksInfo = new BanksInfo();
        firstBanksInfo.setBKN(getString(R.string.m6b_please_select_bank));
        mBanks.add(firstBanksInfo);
        for (BanksInfo info : bankInfos) {//只找未解约的银行
            // Entries with bank id "02500" are dropped. Of the rest, only those with registration
            // state "1" and IMD "0" are listed.
            if (!info.getBankId().equals("02500")) {//过滤掉银行代码为02500的银行
                if ("1".equals(info.getRegestState())) {
                    if ("0".equals(info.getIMD())) {
                        mBanks.add(info);
                    }
                }
            }
        }
    }

    // 初始化绑定
    private void bindViews(View view) {
        mSpnNoregestSelectBank = (Spinner) view.findViewById(R.id.m6b_spn_noregest_select_bank);//选择解约银行
        mLlNoregestFundPwd = (LinearLayout) view.findViewById(R.id.m6b_ll_noregest_fund_pwd);//当前选择的银行是否需要资金密码
        mEdtNoregestFundPwd = (EditText) view.findViewById(R.id.m6b_edt_noregest_fund_pwd);//资金密码
        mLlNoregestBankPwd = (LinearLayout) view.findViewById(R.id.m6b_ll_noregest_bank_pwd);//当前选择的银行是否需要银行密码
        mEdtNoregestBankPwd = (EditText) view.findViewById(R.id.m6b_edt_noregest_bank_pwd);
        mBtnNoregestReset = (Button) view.findViewById(R.id.m6b_btn_noregest_reset);
        mBtnNoregestConfirm = (Button) view.findViewById(R.id.m6b_btn_noregest_confirm);
        mTvNoregestBankPwdNm = (TextView) view.findViewById(R.id.m6b_tv_noregest_bank_pwd_nm);

        // 验证后确认解约
        mBtnNoregestConfirm.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                colseInputMethod();
                if (inputVerify()) {
                    //verify success
                    DialogUtil.showDialog(getActivity(), "确定解约?",
                            DialogUtil.E_BtnType.DoubleBtn, new OnDialogClickListener() {
                                @Override
                                public void onClicke(DialogInterface dialogInterface,
                                                     int whichBtn) {
                                    if (whichBtn == DialogInterface.BUTTON_POSITIVE) {
                                        //执行解约操作
                                        cancelRegest();
                                    } else {
                                        dialogInterface.dismiss();
                                    }
                                }
                            });
                }
            }
        });

        // 重置
        mBtnNoregestReset.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                colseInputMethod();
                clearInputEditText();
                editTextErrorNull();
                // Returning the spinner to position 0 runs the selection listener, which hides the
                // password rows and clears mSelectBank.
                mSpnNoregestSelectBank.setSelection(0);
            }
        });
    }

    /**
     * 清除文本
     */
    private void clearInputEditText() {
        mEdtNoregestFundPwd.getText().clear();
        mEdtNoregestBankPwd.getText().clear();
    }

    @Override
    protected void editTextErrorNull() {
        super.editTextErrorNull();
        // Null checks let this run before bindViews has set the fields.
        if (mEdtNoregestFundPwd != null) mEdtNoregestFundPwd.setError(null);
        if (mEdtNoregestBankPwd != null) mEdtNoregestBankPwd.setError(null);
    }

    @Override
    protected void resetInitView() {
        super.resetInitView();
        // The spinner is null until bindViews runs. Once it is set, performClick reuses the reset
        // button's listener to clear the form.
        if (mSpnNoregestSelectBank != null) {
            mBtnNoregestReset.performClick();
        }
    }

    /**
     * 执行解约操作
     */
    private void cancelRegest() {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                null, "通讯中，请稍后..");
        // The anonymous subclass supplies the request in runOnPost and handles the reply in
        // runOnUI. The progressDialog is shared with the later refresh, which is why it is reshown
        // after the message dialog.
        new SequencePostThread(CancelRegestFragment.this, progressDialog, false) {
            @Override
            protected ReqVO runOnPost() {
                DeleteRegestBankReqVO deleteBankReqVO = new DeleteRegestBankReqVO();
                deleteBankReqVO.setUserId(MemoryData.getInstance().getUserId());
                deleteBankReqVO.setBankId(mSelectBank.getBankId());//当前选择解约的银行代码
                // The password fields are read only when their rows are visible, so a hidden row
                // adds nothing to the request.
                if (mLlNoregestFundPwd.getVisibility() == View.VISIBLE) {//如果显示输入资金密码框
                    deleteBankReqVO.setFundPwd(mEdtNoregestFundPwd.getText().toString());
                }
                if (mLlNoregestBankPwd.getVisibility() == View.VISIBLE) {//如果显示输入银行密码框
                    deleteBankReqVO.setBankPwd(mEdtNoregestBankPwd.getText().toString());
                }
                deleteBankReqVO.setSI(MemoryData.getInstance().getSessionId());
                return deleteBankReqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                final InfoListMessagRepVO infoListMessagRepVO = (InfoListMessagRepVO) repVO;
                // A non-negative retcode counts as success. The response then either carries no
                // bank URL, in which case its message is shown and states are refreshed, or it
                // carries a URL that needs the user to confirm on a web page.
                if (infoListMessagRepVO.getResult().getRetcode() >= 0) {//申请提交向银行成功
                    if (TextUtils.isEmpty(infoListMessagRepVO.getResult().getBankURl())) {//如果银行Url地址为空
                        String retMessage = infoListMessagRepVO.getResult().getRetMessage();
                        if (TextUtils.isEmpty(retMessage)) {
                            // Used as the fallback text when the reply has no message.
                            retMessage = "向银行提交申请成功";
                        }

                        DialogUtil.showDialog(getActivity(), retMessage, DialogUtil.E_BtnType.SingleBtn,
                                new OnDialogClickListener() {
                                    @Override
                                    public void onClicke(DialogInterface dialogInterface,
                                                         int whichBtn) {
                                        // The dialog reappears while the bank list is requested
                                        // again, and onFinally of that request dismisses it.
                                        progressDialog.show();
                                        updataResetBankState(progressDialog, null);
                                    }
                                });
                    } else {//银行Url有值
                        progressDialog.dismiss();
                        // mSelectBank still points at the bank this request was built for, so its
                        // name becomes the web page title.
                        loadBankUrlConfirmWeb(infoListMessagRepVO, mSelectBank.getBankNm());
                    }

                } else {
                    progressDialog.dismiss();
                    DialogUtil.showDialog(getActivity(), infoListMessagRepVO.getResult()
                            .getRetMessage(), DialogUtil.E_BtnType.SingleBtn, new OnDialogClickListener() {
                        @Override
                        public void onClicke(DialogInterface dialogInterface, int whichBtn) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            }
        };
    }

    // 自动再次查询绑定状态
    private void updataResetBankState(final ProgressDialog progressDialog, final String retMessage) {
        RequestBankInfoUtil requestBankInfoUtil = new RequestBankInfoUtil(new
                IRequestBankInfoComplete() {
                    @Override
                    public void onSuccessed(BanksInfoQueryRepVO repVO) {
                        ArrayList<BanksInfo> banksInfos = repVO.getResultList().getREC();
                        // An empty or missing reply list leaves both MemoryData and the spinner
                        // unchanged.
                        if (banksInfos != null && banksInfos.size() > 0) {// 返回的银行列表不为空
                            MemoryData.getInstance().setBankInfos(banksInfos);//存到内存中
                            noRegestBanks();
                            mBanksAdapter.notifyDataSetChanged();
                            // Raises a separate preference flag after this fragment's list has
                            // changed.
                            new SharedPreferencesUtil(getActivity()).setExectuteRegestBankIdentify(true);
                        }
                    }

                    @Override
                    public void onFinally(BanksInfoQueryRepVO repVO) {
                        progressDialog.dismiss();
                        //clear editText
                        clearInputEditText();
                        // Selecting position 0 with animation runs the selection listener, so the
                        // password rows are hidden again.
                        mSpnNoregestSelectBank.setSelection(0, true);
                        //show message
                        if (!TextUtils.isEmpty(retMessage)) {
                            DialogUtil.showDialog(getActivity(), retMessage, DialogUtil.E_BtnType.SingleBtn,
                                    new OnDialogClickListener() {
                                        @Override
                                        public void onClicke(DialogInterface dialogInterface, int
                                                whichBtn) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailed(BanksInfoQueryRepVO repVO) {
                    }
                });
        requestBankInfoUtil.requestBankInfoThread(getActivity());
    }

    //打开确认网页
    private void loadBankUrlConfirmWeb(final InfoListMessagRepVO infoListMessagRepVO, String
            bankName) {
        // Appends each key and value from the INFOLIST entries as a query string. For example,
        // base "u" with entries (a,1) and (b,2) gives "u?a=1&b=2". With no entries, the base URL
        // is passed on unchanged.
        String bankURl = infoListMessagRepVO.getResult().getBankURl();

        ArrayList<UrlInfo> infos = infoListMessagRepVO.getResult().getINFOLIST().getInfos();
        if (infos != null && infos.size() > 0) {
            bankURl = bankURl + "?";
            for (int i = 0; i < infos.size(); i++) {
                UrlInfo urlInfo = infos.get(i);
                bankURl = bankURl + urlInfo.getK() + "=" + urlInfo.getV();
                // A "&" goes between pairs but not after the last one.
                if (i < infos.size() - 1) {
                    bankURl = bankURl + "&";
                }
            }
            GnntLog.e(tag, "确认网页url " + "银行" + bankName + "  " + bankURl);
        }
        Intent intent = new Intent(getActivity(), BankConfirmWebActivity.class);
        intent.putExtra("ADDURL", bankURl);
        intent.putExtra("BankConfirmWebActivityTitle", bankName);
        // The type extra marks the page as a cancellation confirm. It uses the same "cancelRegest"
        // key that onStart reads from SharedPreferences.
        intent.putExtra("BankConfirmWebType", "cancelRegest");
        startActivity(intent);
    }


    @Override
    public void update() {
        super.update();
        // The adapter is null until initSpinnerAdapter runs, so nothing is refreshed before the
        // view exists.
        if (mBanksAdapter != null) {
            noRegestBanks();
            mBanksAdapter.notifyDataSetChanged();
        }
    }
}
