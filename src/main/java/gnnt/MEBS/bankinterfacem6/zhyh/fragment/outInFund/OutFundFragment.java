/*
 * Builds a withdrawal form with a bank spinner and a fund-pool spinner, both fed from lists in
 * MemoryData and each headed by a placeholder at index 0, plus amount and optional password fields
 * whose visibility follows flags on the chosen bank. Choosing a bank (single-account mode) or a
 * pool (otherwise) queries the available amount, which is shown and later caps the entered amount.
 * Confirm runs local checks, then a fee query, then a two-button dialog; only its positive button
 * sends the withdrawal. On success the form resets and either shows a message or opens
 * BankConfirmWebActivity with a URL built from the response. Single-account mode is fixed in
 * onCreate and hides the pool selector.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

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
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectFundSystemAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FeeQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FundsPoolFundinfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.OutFundsReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FeeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolFundinfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

public class OutFundFragment extends BaseFragment {
    /**
     * Backing list of the bank spinner; after each rebuild in fundBanks() index 0 is a
     * placeholder, so spinner positions map directly onto this list.
     */
    private List<BanksInfoQueryRepVO.BanksInfo> mBanks;
    /**
     * Backing list of the pool spinner, built by fundSystem() with the same placeholder-at-index-0
     * layout.
     */
    private List<FundsPoolInfoQueryRepVO.FundsPoolInfo> mFundsPool;
    private Spinner mSpnOutfundSelectBank;
    private Spinner mSpnOutfundSelectSys;
    private TextView mTvOutfundAbleMoney;
    private SelectBankAdapter mBanksAdapter;
    private SelectFundSystemAdapter mFundSystemAdapter;
    private EditText mEdtOutfundMoney;
    private LinearLayout mLlOutfundFundPwd;
    private LinearLayout mLlOutfundAbleMoney;
    private EditText mEdtOutfundFundPwd;
    private LinearLayout mLlOutfundBankPwd;
    private EditText mEdtOutfundBankPwd;
    private Button mOutfundReset;
    private Button mOutfundConfirm;
    /**
     * Bank currently chosen, or null while the placeholder is selected; read by the request
     * builders and by inputVerify() for the bank password name.
     */
    private BanksInfoQueryRepVO.BanksInfo mSelectBanksInfo;
    private TextView mTvOutfundBankpwdNm;
    /**
     * Pool currently chosen, or null for the placeholder; its id goes into the balance query and
     * the withdrawal request.
     */
    private FundsPoolInfoQueryRepVO.FundsPoolInfo mSelectFundPool;
    private TextView mTvOutfundTransferTime;
    private LinearLayout mLlTransferTime;

    private LinearLayout m6LlOutfundSelectSys;//选择资金账户布局，单子账户交易时隐藏
    private boolean isSigleTradeMode = false;//M6单子账户交易默认不显示选择资金账户

    public OutFundFragment() {
        pagerTitle = "出金";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBanks = new ArrayList<>();
        mFundsPool = new ArrayList<>();
        // The mode is decided once per fragment instance, so a later change to the single-mode id
        // in MemoryData is not seen until the fragment is recreated.
        if (!TextUtils.isEmpty(MemoryData.getInstance().getSigleModeSysId())) {
            isSigleTradeMode = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m6b_inout_outfund_layout, container, false);

        bindViews(view);

        // Hiding this row also changes validation, because inputVerify() checks the pool choice
        // only while the row is visible.
        if (isSigleTradeMode) {
            m6LlOutfundSelectSys.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are filled before initData() wraps them in adapters, and initData()'s
        // single-mode preselection reads mFundsPool's size, so this order matters. If single mode
        // finds no matching pool, fundSystem() makes the pool row visible again here, overriding
        // the hiding done in onCreateView.
        fundBanks();
        fundSystem();
        bindClick();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both lists are refilled by fundBanks() and fundSystem() on the next onViewCreated.
        mFundsPool.clear();
        mBanks.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the "outFund" update flag that onStart() checks.
        new SharedPreferencesUtil(getActivity()).setUpdateData(false, "outFund");
    }

    private void initData() {

        mBanksAdapter = new SelectBankAdapter(getActivity(), mBanks);
        mSpnOutfundSelectBank.setAdapter(mBanksAdapter);
        mFundSystemAdapter = new SelectFundSystemAdapter(getActivity(), mFundsPool);
        mSpnOutfundSelectSys.setAdapter(mFundSystemAdapter);

        // Selection changes made in code, such as by reset or after a withdrawal, also reach this
        // listener. Each bank change wipes the typed fields, errors and available amount, then
        // moves the pool spinner to index 1 (the only pool) in single mode or to the placeholder
        // otherwise.
        mSpnOutfundSelectBank.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                editTextErrorNull();
                clearInputEditText();
                mTvOutfundAbleMoney.setText("");
                mLlOutfundAbleMoney.setVisibility(View.GONE);
                if (isSigleTradeMode) {
                    mSpnOutfundSelectSys.setSelection(1, true);
                } else {//多资金账户交易需要手动选择资金账户
                    mSpnOutfundSelectSys.setSelection(0);
                }

                //选择请选择银行，隐藏资金密码、银行密码
                if (arg2 == 0) {
                    mSelectBanksInfo = null;
                    mLlOutfundFundPwd.setVisibility(View.GONE);
                    mLlOutfundBankPwd.setVisibility(View.GONE);
                    mTvOutfundBankpwdNm.setText(getString(R.string.m6b_bank_pwd));
                    mLlTransferTime.setVisibility(View.GONE);
                    return;
                }

                BanksInfoQueryRepVO.BanksInfo banksInfo = mBanks.get(arg2);
                // The transfer-time row is shown only when both getSTT() and getETT() are
                // non-empty; the text reads as STT-ETT.
                if (!TextUtils.isEmpty(banksInfo.getSTT()) && !TextUtils.isEmpty(banksInfo.getETT())) {
                    mLlTransferTime.setVisibility(View.VISIBLE);
                    mTvOutfundTransferTime.setText("出金时间为" + banksInfo.getSTT() + "-" + banksInfo.getETT());
                }
                //填写资金密码
                if ("0".equals(banksInfo.getOIFP())) {
                    mLlOutfundFundPwd.setVisibility(View.VISIBLE);
                } else {
                    //出金不需要填写资金密码
                    mLlOutfundFundPwd.setVisibility(View.GONE);
                    //避免输入资金密码后，切换为不需要填写资金密码的协议，导致不满足条件无法发送的问题
                    mEdtOutfundFundPwd.getText().clear();
                }

                // Same rule for the bank password through getOIBP(); a non-empty getBPN() becomes
                // the row's label and is passed to the bank password check.
                if ("0".equals(banksInfo.getOIBP())) {
                    //需要填写银行密码
                    mLlOutfundBankPwd.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(banksInfo.getBPN())) {
                        mTvOutfundBankpwdNm.setText(banksInfo.getBPN());
                    }
                } else {
                    //不需要填写银行密码
                    mLlOutfundBankPwd.setVisibility(View.GONE);
                    mEdtOutfundBankPwd.getText().clear();
                }
                mSelectBanksInfo = banksInfo;
                // In single mode the pool is fixed, so the available amount is queried when the
                // bank is chosen; in multi-account mode the query waits for the pool choice
                // instead.
                if (isSigleTradeMode) {
                    queryFundsPoolFundinfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mSpnOutfundSelectSys.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder drops the pool and hides the available amount, so
                // inputVerify() skips the cap check.
                if (position == 0) {
                    mSelectFundPool = null;
                    mTvOutfundAbleMoney.setText("");
                    mLlOutfundAbleMoney.setVisibility(View.GONE);
                    mTvOutfundAbleMoney.setText("");
                    return;
                }
                FundsPoolInfoQueryRepVO.FundsPoolInfo fundsPoolInfo = mFundsPool.get(position);

                mSelectFundPool = fundsPoolInfo;
                //单资金账户交易在选择银行时查询可出余额
                if (!isSigleTradeMode) {
                    queryFundsPoolFundinfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the single pool at start. The size check keeps index 1 in range, since the
        // list holds only the placeholder, or nothing, when no pools were loaded.
        if (isSigleTradeMode && mFundsPool.size() > 1) {
            mSpnOutfundSelectSys.setSelection(1, true);
        }
    }


    /**
     * 更新资金账户
     */
    private synchronized void fundSystem() {
        // When MemoryData holds no pools this returns without touching mFundsPool, so the old
        // entries stay. In single mode the first pool for which tradeMode2FundPool(sysId, poolId)
        // is true becomes the only entry after the placeholder. Otherwise, or if none matches,
        // every pool is added. Example: pools A, B, C with B matching gives [placeholder, B]; with
        // no match it gives [placeholder, A, B, C].
        ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool = MemoryData.getInstance().getFundsPool();
        if (fundsPool == null || fundsPool.size() == 0) {
            return;
        }
        mFundsPool.clear();
        FundsPoolInfoQueryRepVO.FundsPoolInfo fundPool = new FundsPoolInfoQueryRepVO.FundsPoolInfo();
        fundPool.setFundPoolNm(getString(R.string.m6b_please_select_sys));
        mFundsPool.add(fundPool);

        // Stays true unless single mode found its pool, in which case the full list is skipped.
        boolean addAll = true;
        String sigleModeSysId = MemoryData.getInstance().getSigleModeSysId();
        if (!TextUtils.isEmpty(sigleModeSysId)) {
            for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundsPoolInfo : fundsPool) {
                if (StrConvertUtil.tradeMode2FundPool(sigleModeSysId, fundsPoolInfo.getFundPoolId())) {
                    mFundsPool.add(fundsPoolInfo);
                    addAll = false;
                    break;
                }
            }
        }
        if (addAll) {
            for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundsPoolInfo : fundsPool) {
                mFundsPool.add(fundsPoolInfo);
            }
            // The null check covers calls made before bindViews() has run.
            if (m6LlOutfundSelectSys != null) {
                m6LlOutfundSelectSys.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears only the three text fields; spinner choices and the available amount are left as they
     * are.
     */
    private void clearInputEditText() {
        mEdtOutfundBankPwd.getText().clear();
        mEdtOutfundFundPwd.getText().clear();
        mEdtOutfundMoney.getText().clear();
    }

    /**
     * The null checks let this run before bindViews() has assigned the fields.
     */
    @Override
    protected void editTextErrorNull() {
        super.editTextErrorNull();
        if (mEdtOutfundBankPwd != null) {
            mEdtOutfundBankPwd.setError(null);
        }
        if (mEdtOutfundFundPwd != null) {
            mEdtOutfundFundPwd.setError(null);
        }
        if (mEdtOutfundMoney != null) {
            mEdtOutfundMoney.setError(null);
        }
    }

    @Override
    protected void resetInitView() {
        super.resetInitView();
        // The spinner stands in for all views being bound, since mOutfundReset is assigned in the
        // same bindViews() pass; the reset itself reuses the reset button's click handler.
        if (mSpnOutfundSelectBank != null) {
            mOutfundReset.performClick();
        }
    }

    /**
     * 更新银行
     */
    private synchronized void fundBanks() {
        // An empty source returns early and leaves the current list unchanged.
        ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
        if (bankInfos == null || bankInfos.size() == 0) {
            //银行列表为空或长度为0,则直接返回
            return;
        }
        mBanks.clear();
        BanksInfoQueryRepVO.BanksInfo bankInfo = new BanksInfoQueryRepVO.BanksInfo();
        bankInfo.setBKN(getString(R.string.m6b_please_select_bank));
        mBanks.add(bankInfo);

        for (BanksInfoQueryRepVO.BanksInfo banksInfo : bankInfos) {
            // Only banks whose getRegestState() is "1" and whose getIMO() is "0" are listed.
            // Example: three banks, one with getRegestState() "0", give the placeholder plus two
            // entries.
            if ("1".equals(banksInfo.getRegestState()) && "0".equals(banksInfo.getIMO())) {
                mBanks.add(banksInfo);
            }
        }
    }

    /**
     * Must run before any other method touches these fields; onCreateView calls it right after
     * inflation.
     */
    private void bindViews(View view) {
        m6LlOutfundSelectSys = view.findViewById(R.id.m6b_ll_outfund_select_sys);
        mSpnOutfundSelectBank = view.findViewById(R.id.m6b_spn_outfund_select_bank);
        mSpnOutfundSelectSys = view.findViewById(R.id.m6b_spn_outfund_select_sys);
        mTvOutfundAbleMoney = view.findViewById(R.id.m6b_edt_outfund_able_money);
        mEdtOutfundMoney = view.findViewById(R.id.m6b_edt_outfund_money);
        mLlOutfundFundPwd = view.findViewById(R.id.m6b_ll_outfund_fund_pwd);
        mLlOutfundAbleMoney = view.findViewById(R.id.m6b_ll_outfund_able_money);
        mEdtOutfundFundPwd = view.findViewById(R.id.m6b_edt_outfund_fund_pwd);
        mLlOutfundBankPwd = view.findViewById(R.id.m6b_ll_outfund_bank_pwd);
        mEdtOutfundBankPwd = view.findViewById(R.id.m6b_edt_outfund_bank_pwd);
        mTvOutfundBankpwdNm = view.findViewById(R.id.m6b_tv_outfund_bankpwd_nm);
        mOutfundReset = view.findViewById(R.id.m6b_outfund_reset);
        mOutfundConfirm = view.findViewById(R.id.m6b_outfund_confirm);
        mLlTransferTime = view.findViewById(R.id.m6b_ll_transfer_time);
        mTvOutfundTransferTime = view.findViewById(R.id.m6b_tv_outfund_transfer_time);//转账时间
    }

    private void bindClick() {
        OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                if (view.getId() == R.id.m6b_outfund_reset) {
                    //重置操作
                    colseInputMethod();
                    clearInputEditText();//重置后将输入框内容清空
                    editTextErrorNull();
                    // Moving the bank spinner to the placeholder fires the bank listener, which
                    // clears the selection, password rows and available amount. Single mode then
                    // reselects its pool explicitly.
                    mSpnOutfundSelectBank.setSelection(0);
                    if (isSigleTradeMode) {
                        mSpnOutfundSelectSys.setSelection(1, true);
                    }
                } else if (view.getId() == R.id.m6b_outfund_confirm) {
                    //确定操作
                    colseInputMethod();
                    // The fee query is sent only when every local check passes; the withdrawal
                    // itself waits for the confirmation dialog.
                    if (inputVerify()) {
                        queryFee();
                    }
                }

            }
        };
        mOutfundReset.setOnClickListener(onViewClickListener);
        mOutfundConfirm.setOnClickListener(onViewClickListener);
    }

    /**
     * 组织提示语句，提示用户确认交易
     *
     * @param sBankName     银行名称
     * @param sSystemName   资金账户名称
     * @param sAmount       金额
     * @param sPoundageRate 手续费
     * @return 提示语句
     */
    private String confirmPrompt(String sBankName, String sSystemName, String sAmount, String sPoundageRate) {
        // Both templates take four arguments in the same order: bank, pool name, amount and fee.
        // Only the template differs between the two modes.
        String sPromptRet = "";
        if (isSigleTradeMode) {
            sPromptRet += String.format(getActivity().getString(R.string.m6b_outfund_prompt_single), sBankName, sSystemName, sAmount, sPoundageRate);
        } else {
            sPromptRet += String.format(getActivity().getString(R.string.m6b_outfund_prompt), sBankName, sSystemName, sAmount, sPoundageRate);
        }
        return sPromptRet;
    }

    /**
     * Checks run in order and stop at the first failure: bank, pool (only while its row is
     * visible), amount, fund password and bank password (each only while visible), then the amount
     * against the available amount. Each VerifyUtil check is given the field it checks.
     */
    private boolean inputVerify() {
        boolean result = true;
        //验证银行
        result = VerifyUtil.verifyIsSelectBank(mSpnOutfundSelectBank, getActivity());
        if (result && m6LlOutfundSelectSys.getVisibility() == View.VISIBLE) {
            //验证资金账户，M6单子账户交易不验证资金账户
            result = VerifyUtil.verifyIsSelectSys(mSpnOutfundSelectSys, getActivity());
        }
        //验证出金金额
        if (result) {
            result = VerifyUtil.verifyMoney(mEdtOutfundMoney, getActivity());
        }
        //验证资金密码
        if (result && mLlOutfundFundPwd.getVisibility() == View.VISIBLE) {
            result = VerifyUtil.verifyFundPwd(mEdtOutfundFundPwd, getActivity());
        }
        //验证银行密码
        if (result && mLlOutfundBankPwd.getVisibility() == View.VISIBLE) {
            result = VerifyUtil.verifyBankPwd(mEdtOutfundBankPwd, getActivity(), mSelectBanksInfo.getBPN());
        }
        //验证出金额度是否大于可出金额（可出金额为空的情况后端会验证）
        if (result && !TextUtils.isEmpty(mTvOutfundAbleMoney.getText().toString())) {
            double money = Double.parseDouble(mEdtOutfundMoney.getText().toString());
            double abMoney = Double.parseDouble(mTvOutfundAbleMoney.getText().toString());
            if (money > abMoney) {
                mEdtOutfundMoney.setError("出金金额大于可出金额");
                mEdtOutfundMoney.requestFocus();
                result = false;
            }
        }
        return result;
    }

    /**
     * 费率查询协议,点击确定时查询此协议，通过后显示确认框
     */
    private void queryFee() {
        // runOnPost() builds the request and runOnUI() receives the response together with that
        // request. The amount is sent as the raw field text.
        new PostThread(OutFundFragment.this) {
            @Override
            protected ReqVO runOnPost() {
                FeeQueryReqVO feeQueryReqVO = new FeeQueryReqVO();
                feeQueryReqVO.setUserId(MemoryData.getInstance().getUserId());
                feeQueryReqVO.setSessionId(MemoryData.getInstance().getSessionId());
                if (mSelectBanksInfo != null) {
                    feeQueryReqVO.setBankId(mSelectBanksInfo.getBankId());
                }
                feeQueryReqVO.setOIT("1");//出金
                feeQueryReqVO.setOIM(mEdtOutfundMoney.getText().toString());
                return feeQueryReqVO;
            }

            @Override
            protected void runOnUI(RepVO vo, ReqVO request) {
                final FeeQueryRepVO feeQueryRepVO = (FeeQueryRepVO) vo;
                // A retcode of 0 or more counts as success. The returned fee is shown formatted in
                // the prompt but passed unformatted to outFund().
                if (feeQueryRepVO.getResult().getRetcode() >= 0) {
                    String promptinfo = confirmPrompt(mSelectBanksInfo.getBankNm(), mSelectFundPool.getFundPoolNm(),
                            StrConvertUtil.fmtDoublen(mEdtOutfundMoney.getText().toString()),
                            StrConvertUtil.fmtDoublen(feeQueryRepVO.getResult().getFEE()));

                    OnDialogClickListener onDialogClickListener = new OnDialogClickListener() {
                        @Override
                        public void onClicke(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                outFund(feeQueryRepVO.getResult().getFEE());
                            } else {
                                //取消操作
                                dialog.dismiss();
                            }
                        }
                    };
                    DialogUtil.showDialog(getActivity(), promptinfo, DialogUtil.E_BtnType.DoubleBtn, onDialogClickListener);
                } else {
                    DialogUtil.showDialog(getActivity(), feeQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(tag, "查询手续费协议失败");
                }
            }
        };
    }

    private void outFund(final String outFundFee) {
        // The request again reads the current selections and fields, so they are the ones shown in
        // the confirmation dialog unless changed in between.
        new PostThread(OutFundFragment.this, true, false) {
            @Override
            protected ReqVO runOnPost() {
                OutFundsReqVO outFundsReqVO = new OutFundsReqVO();
                outFundsReqVO.setUserId(MemoryData.getInstance().getUserId());
                outFundsReqVO.setBankId(mSelectBanksInfo.getBankId());
                outFundsReqVO.setFPI(mSelectFundPool.getFundPoolId());
                outFundsReqVO.setOM(mEdtOutfundMoney.getText().toString());
                outFundsReqVO.setSessionId(MemoryData.getInstance().getSessionId());
                // Passwords are sent only when non-empty. Hidden password fields are cleared on
                // each bank change, so a hidden field sends nothing.
                if (!TextUtils.isEmpty(mEdtOutfundFundPwd.getText().toString())) {
                    outFundsReqVO.setFundPwd(mEdtOutfundFundPwd.getText().toString());
                }
                if (!TextUtils.isEmpty(mEdtOutfundBankPwd.getText().toString())) {
                    outFundsReqVO.setBankPwd(mEdtOutfundBankPwd.getText().toString());
                }
                return outFundsReqVO;
            }

            @Override
            protected void runOnUI(RepVO vo, ReqVO request) {
                InfoListMessagRepVO infoListMessagRepVO = (InfoListMessagRepVO) vo;
                if (infoListMessagRepVO.getResult().getRetcode() >= 0) {
                    // An empty bank URL means the request is complete and only a message is shown.
                    // Otherwise the bank's confirmation page is opened. Both paths clear the
                    // inputs and reset both spinners to their placeholders, which through the
                    // listeners also drops the selected bank and pool.
                    if (TextUtils.isEmpty(infoListMessagRepVO.getResult().getBankURl())) {
                        //银行返回的链接为空，提示申请成功
                        clearInputEditText();//重置后将输入框内容清空
                        DialogUtil.showDialog(getActivity(), "向银行提交申请成功", DialogUtil.E_BtnType.SingleBtn);
                        mSpnOutfundSelectBank.setSelection(0, true);
                        mSpnOutfundSelectSys.setSelection(0, true);
                    } else {
                        //加载银行确认网页
                        loadBankUrlConfirmWeb(infoListMessagRepVO, mSelectBanksInfo.getBankNm());
                        clearInputEditText();//重置后将输入框内容清空
                        mSpnOutfundSelectBank.setSelection(0, true);
                        mSpnOutfundSelectSys.setSelection(0, true);
                    }
                    exectBaseFragmentUpdate();

                } else {
                    DialogUtil.showDialog(getActivity(), infoListMessagRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(tag, "出金操作协议失败");
                }
            }

        };
    }


    /**
     * Requests data for mSelectFundPool's id with IQA "0" and shows getOF() of the first returned
     * record. If that value is empty the row stays hidden, as the selection listeners left it.
     */
    private void queryFundsPoolFundinfo() {
        new PostThread(OutFundFragment.this) {
            @Override
            protected ReqVO runOnPost() {
                FundsPoolFundinfoQueryReqVO fundsPoolFundinfoQueryReqVO = new FundsPoolFundinfoQueryReqVO();
                fundsPoolFundinfoQueryReqVO.setSessionId(MemoryData.getInstance().getSessionId());
                fundsPoolFundinfoQueryReqVO.setUserId(MemoryData.getInstance().getUserId());
                fundsPoolFundinfoQueryReqVO.setFPID(mSelectFundPool.getFundPoolId());
                fundsPoolFundinfoQueryReqVO.setIQA("0");
                return fundsPoolFundinfoQueryReqVO;
            }

            @Override
            protected void runOnUI(RepVO vo, ReqVO request) {
                FundsPoolFundinfoQueryRepVO fundsPoolFundinfoQueryRepVO = (FundsPoolFundinfoQueryRepVO) vo;
                if (fundsPoolFundinfoQueryRepVO.getResult().getRetcode() >= 0) {
                    List<FundsPoolFundinfoQueryRepVO.FundsPoolFundinfo> fundsPoolFundinfos = fundsPoolFundinfoQueryRepVO.getResultList().getREC();
                    String ofMoney = fundsPoolFundinfos.get(0).getOF();
                    if (!TextUtils.isEmpty(ofMoney)) {
                        mLlOutfundAbleMoney.setVisibility(View.VISIBLE);
                        mTvOutfundAbleMoney.setText(StrConvertUtil.fmtDoublen(ofMoney));
                    }
                } else {
                    GnntLog.e(tag, "查询可出余额议失败");
                    GnntLog.e(tag, fundsPoolFundinfoQueryRepVO.getResult().getRetMessage());
                    GnntLog.e(tag, request.toString());
                }
            }
        };
    }

    /**
     * 跳转到银行确认页
     *
     * @param infoListMessagRepVO 出金返回结果
     * @param bankNm              银行名称
     */
    private void loadBankUrlConfirmWeb(InfoListMessagRepVO infoListMessagRepVO, String bankNm) {
        // Appends each K=V pair from INFOLIST after a "?", joined by "&". Example: URL u with
        // pairs (a,1) and (b,2) becomes u?a=1&b=2. With no pairs the URL is used unchanged.
        String bankURl = infoListMessagRepVO.getResult().getBankURl();
        ArrayList<InfoListMessagRepVO.UrlInfo> infos = infoListMessagRepVO.getResult().getINFOLIST().getInfos();
        if (infos != null && infos.size() > 0) {
            bankURl += "?";
            for (int i = 0; i < infos.size(); i++) {
                InfoListMessagRepVO.UrlInfo urlInfo = infos.get(i);
                bankURl += urlInfo.getK() + "=" + urlInfo.getV();
                if (i < infos.size() - 1) {
                    bankURl += "&";
                }
            }
            GnntLog.e(tag, "确认网页url 银行" + bankNm + "  " + bankURl);
        }
        // BankConfirmWebActivity receives the URL, the bank name as title, and "outFund" as the
        // type under these three extra keys.
        Intent intent = new Intent(getActivity(), BankConfirmWebActivity.class);
        intent.putExtra("ADDURL", bankURl);
        intent.putExtra("BankConfirmWebActivityTitle", bankNm);
        intent.putExtra("BankConfirmWebType", "outFund");
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the "outFund" flag is set, it is cleared first and then the inputs are emptied. Any
        // exception is logged and not rethrown, so onStart still completes.
        try {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
            //检测是否需要更新界面
            if (sharedPreferencesUtil.getUpdateData("outFund")) {
                //改为不需要更新
                sharedPreferencesUtil.setUpdateData(false, "outFund");
                //更新界面
                clearInputEditText();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    @Override
    public void update() {
        super.update();
        // A non-null bank adapter means initData() has run, so the pool adapter and spinners exist
        // too. The lists are rebuilt in place and both adapters are told to redraw.
        if (mBanksAdapter != null) {
            fundBanks();
            fundSystem();
            mBanksAdapter.notifyDataSetChanged();
            mFundSystemAdapter.notifyDataSetChanged();
            // Rebuilding the pool list resets the choice, so single-account mode reselects its
            // only pool at index 1. Its selector is hidden and never laid out, so after a second
            // rebuild it no longer reports the choice; the pool is taken here as well.
            if (isSigleTradeMode) {
                mSpnOutfundSelectSys.setSelection(1, true);
                if (mFundsPool.size() > 1) {
                    mSelectFundPool = mFundsPool.get(1);
                }
            }
        }
    }
}
