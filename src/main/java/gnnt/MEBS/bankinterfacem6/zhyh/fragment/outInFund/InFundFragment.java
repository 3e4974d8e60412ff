/*
 * Moves money from a signed bank into a fund account. The bank list and the fund-account list are
 * built from MemoryData, each with a placeholder at index 0, and fed to the two spinners. Choosing
 * a bank decides whether the fund-password and bank-password rows appear. Confirm runs
 * inputVerify, asks in a dialog, and only then posts the request. Success clears the form and
 * calls update on the sibling pages. update refills both lists in place, so the adapters, which
 * hold those same lists, see the change.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

import android.content.DialogInterface;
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
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectBankAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SelectFundSystemAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnSpinnerItemSelectListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.InFundsReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO.BanksInfo;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO.FundsPoolInfo;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 入金：从已签约银行转入资金账户
 */
public class InFundFragment extends BaseFragment {
    /**
     * Once filled, index 0 is a placeholder and real banks start at 1. Spinner positions index
     * this list directly.
     */
    private List<BanksInfo> mBanks = new ArrayList<>();
    private List<FundsPoolInfo> mFundsPool = new ArrayList<>();
    private SelectBankAdapter mBanksAdapter;
    private SelectFundSystemAdapter mFundSystemAdapter;
    private Spinner mSpnSelectBank;
    private Spinner mSpnSelectSys;
    private LinearLayout mLlSelectSys;
    private EditText mEdtMoney;
    private LinearLayout mLlFundPwd;
    private EditText mEdtFundPwd;
    private LinearLayout mLlBankPwd;
    private TextView mTvBankPwdNm;
    private EditText mEdtBankPwd;
    private Button mBtnReset;
    private Button mBtnConfirm;
    /**
     * Set by the bank spinner listener, and null while the placeholder is selected. The
     * bank-password row is shown only when it is non-null.
     */
    private BanksInfo mSelectBank;
    /** 单子账户交易时只有一个资金账户，不显示选择 */
    private boolean isSigleTradeMode;

    public InFundFragment() {
        pagerTitle = "入金";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m6b_inout_infund_layout, container, false);
        mSpnSelectBank = (Spinner) view.findViewById(R.id.m6b_spn_infund_select_bank);
        mSpnSelectSys = (Spinner) view.findViewById(R.id.m6b_spn_infund_select_sys);
        mLlSelectSys = (LinearLayout) view.findViewById(R.id.m6b_ll_infund_select_sys);
        mEdtMoney = (EditText) view.findViewById(R.id.m6b_edt_infund_money);
        mLlFundPwd = (LinearLayout) view.findViewById(R.id.m6b_ll_infund_fund_pwd);
        mEdtFundPwd = (EditText) view.findViewById(R.id.m6b_edt_infund_fund_pwd);
        mLlBankPwd = (LinearLayout) view.findViewById(R.id.m6b_ll_infund_bank_pwd);
        mTvBankPwdNm = (TextView) view.findViewById(R.id.m6b_tv_infund_bankpwd_nm);
        mEdtBankPwd = (EditText) view.findViewById(R.id.m6b_edt_infund_bank_pwd);
        mBtnReset = (Button) view.findViewById(R.id.m6b_infund_reset);
        mBtnConfirm = (Button) view.findViewById(R.id.m6b_infund_confirm);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are filled before the adapters are built. The adapters wrap these same list
        // objects, so later refills show after notifyDataSetChanged.
        fillBanks();
        fillFundsPool();
        mBanksAdapter = new SelectBankAdapter(getActivity(), mBanks);
        mSpnSelectBank.setAdapter(mBanksAdapter);
        mFundSystemAdapter = new SelectFundSystemAdapter(getActivity(), mFundsPool);
        mSpnSelectSys.setAdapter(mFundSystemAdapter);
        // Must run after setAdapter, because selecting position 1 needs the account entry to be in
        // the adapter already.
        selectSigleFundPool();
        mSpnSelectBank.setOnItemSelectedListener(new OnSpinnerItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                // Changing the bank wipes the typed amount, the passwords and their errors, so a
                // password typed for one bank is not carried over to another.
                editTextErrorNull();
                clearInputEditText();
                // Position 0 is the placeholder and maps to null, which hides both password rows.
                mSelectBank = position > 0 ? mBanks.get(position) : null;
                //出入金是否需要资金密码、银行密码
                mLlFundPwd.setVisibility(mSelectBank != null && "0".equals(mSelectBank.getOIFP()) ? View.VISIBLE : View.GONE);
                // A value of "0" on OIFP or OIBP shows the matching password row. For example,
                // OIFP "0" with OIBP "1" shows only the fund-password row.
                boolean needBankPwd = mSelectBank != null && "0".equals(mSelectBank.getOIBP());
                mLlBankPwd.setVisibility(needBankPwd ? View.VISIBLE : View.GONE);
                // The bank's BPN labels the bank-password row when it is non-empty. Otherwise the
                // default label string is used.
                mTvBankPwdNm.setText(needBankPwd && !TextUtils.isEmpty(mSelectBank.getBPN())
                        ? mSelectBank.getBPN() : getString(R.string.m6b_bank_pwd));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // One listener serves both buttons and tells them apart by view id. Any view other than
        // reset is treated as confirm.
        OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                colseInputMethod();
                if (view.getId() == R.id.m6b_infund_reset) {
                    resetInput();
                } else if (inputVerify()) {
                    confirmInFund();
                }
            }
        };
        mBtnReset.setOnClickListener(onViewClickListener);
        mBtnConfirm.setOnClickListener(onViewClickListener);
    }

    /**
     * 已签约的银行，第 0 项为“请选择银行”
     */
    private void fillBanks() {
        ArrayList<BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
        // When MemoryData has no banks, the method returns before clearing, so the list keeps
        // whatever it held before.
        if (bankInfos == null || bankInfos.size() == 0) {
            return;
        }
        mBanks.clear();
        BanksInfo first = new BanksInfo();
        first.setBKN(getString(R.string.m6b_please_select_bank));
        mBanks.add(first);
        for (BanksInfo info : bankInfos) {
            // Only banks whose getRegestState is "1" are listed.
            if ("1".equals(info.getRegestState())) {
                mBanks.add(info);
            }
        }
    }

    /**
     * 资金账户，第 0 项为“请选择资金账户”；单子账户交易时只保留对应的资金账户
     */
    private void fillFundsPool() {
        ArrayList<FundsPoolInfo> fundsPool = MemoryData.getInstance().getFundsPool();
        // When MemoryData has no fund accounts, the method returns before clearing, and the
        // previous list and mode stay as they were.
        if (fundsPool == null || fundsPool.size() == 0) {
            return;
        }
        mFundsPool.clear();
        // The flag is reset on every refill, so a single-account state from an earlier fill does
        // not linger.
        isSigleTradeMode = false;
        FundsPoolInfo first = new FundsPoolInfo();
        first.setFundPoolNm(getString(R.string.m6b_please_select_sys));
        mFundsPool.add(first);
        String sigleModeSysId = MemoryData.getInstance().getSigleModeSysId();
        for (FundsPoolInfo info : fundsPool) {
            // The first account that tradeMode2FundPool matches against the single-mode id becomes
            // the only choice, and the loop stops there. For example, with three accounts where
            // the second matches, the list becomes [placeholder, second] and the mode is true.
            if (StrConvertUtil.tradeMode2FundPool(sigleModeSysId, info.getFundPoolId())) {
                mFundsPool.add(info);
                isSigleTradeMode = true;
                break;
            }
        }
        // When nothing matches, the list is the placeholder followed by every account in
        // MemoryData order.
        if (!isSigleTradeMode) {
            mFundsPool.addAll(fundsPool);
        }
    }

    private void selectSigleFundPool() {
        // In single mode the selector row is hidden and position 1, the lone account, is
        // preselected. Otherwise the placeholder is selected.
        mLlSelectSys.setVisibility(isSigleTradeMode ? View.GONE : View.VISIBLE);
        mSpnSelectSys.setSelection(isSigleTradeMode ? 1 : 0);
    }

    private boolean inputVerify() {
        // The checks run in order, and each runs only while result is still true, so only the
        // first bad field is flagged.
        boolean result = VerifyUtil.verifyIsSelectBank(mSpnSelectBank, getActivity());
        // The account check is skipped in single mode, because position 1 is already selected and
        // the row is hidden.
        if (result && !isSigleTradeMode) {
            result = VerifyUtil.verifyIsSelectSys(mSpnSelectSys, getActivity());
        }
        if (result) {
            result = VerifyUtil.verifyMoney(mEdtMoney, getActivity());
        }
        // The password checks follow the row visibility that the bank listener set. A hidden row's
        // field is never checked.
        if (result && mLlFundPwd.getVisibility() == View.VISIBLE) {
            result = VerifyUtil.verifyFundPwd(mEdtFundPwd, getActivity());
        }
        if (result && mLlBankPwd.getVisibility() == View.VISIBLE) {
            result = VerifyUtil.verifyBankPwd(mEdtBankPwd, getActivity(), mSelectBank.getBPN());
        }
        return result;
    }

    private void confirmInFund() {
        // The spinner position indexes mFundsPool directly, because the adapter is backed by that
        // same list.
        final FundsPoolInfo fundsPool = mFundsPool.get(mSpnSelectSys.getSelectedItemPosition());
        // The prompt shows the amount formatted by fmtDoublen. inFund, however, sends the raw
        // field text.
        String prompt = "确定从" + mSelectBank.getBankNm() + "入金"
                + StrConvertUtil.fmtDoublen(mEdtMoney.getText().toString()) + "元到" + fundsPool.getFundPoolNm() + "?";
        DialogUtil.showDialog(getActivity(), prompt, DialogUtil.E_BtnType.DoubleBtn, new OnDialogClickListener() {
            @Override
            public void onClicke(DialogInterface dialog, int which) {
                // Only the positive button sends the request. Any other button just dismisses the
                // dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    inFund(mSelectBank, fundsPool);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    private void inFund(final BanksInfo bank, final FundsPoolInfo fundsPool) {
        // The field values are read here, before PostThread is created, so runOnPost never touches
        // the views.
        final String money = mEdtMoney.getText().toString();
        final String fundPwd = mEdtFundPwd.getText().toString();
        final String bankPwd = mEdtBankPwd.getText().toString();
        new PostThread(this, true, false) {
            @Override
            protected ReqVO runOnPost() {
                InFundsReqVO reqVO = new InFundsReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                reqVO.setBankId(bank.getBankId());
                reqVO.setFPI(fundsPool.getFundPoolId());
                reqVO.setIM(money);
                // Empty passwords are left unset on the request. A hidden row's field is empty,
                // because changing the bank clears all fields.
                if (!TextUtils.isEmpty(fundPwd)) {
                    reqVO.setFundPwd(fundPwd);
                }
                if (!TextUtils.isEmpty(bankPwd)) {
                    reqVO.setBankPwd(bankPwd);
                }
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                InfoListMessagRepVO infoListMessagRepVO = (InfoListMessagRepVO) repVO;
                // On success, the server message is shown, or "入金成功" when it is empty. The form is
                // then reset and the sibling pages are told to refresh, so the balance and flow
                // pages query again.
                if (infoListMessagRepVO.getResult().getRetcode() >= 0) {
                    String message = infoListMessagRepVO.getResult().getRetMessage();
                    DialogUtil.showDialog(getActivity(), TextUtils.isEmpty(message) ? "入金成功" : message, DialogUtil.E_BtnType.SingleBtn);
                    resetInput();
                    exectBaseFragmentUpdate();
                } else {
                    // On failure the inputs are kept, so the user can correct them and retry.
                    DialogUtil.showDialog(getActivity(), infoListMessagRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(tag, "入金协议失败");
                }
            }
        };
    }

    /**
     * Returns the form to its state after onViewCreated: empty fields, no errors, the placeholder
     * bank, and the fund-account choice set by single mode.
     */
    private void resetInput() {
        clearInputEditText();
        editTextErrorNull();
        mSpnSelectBank.setSelection(0);
        selectSigleFundPool();
    }

    private void clearInputEditText() {
        mEdtMoney.getText().clear();
        mEdtFundPwd.getText().clear();
        mEdtBankPwd.getText().clear();
    }

    @Override
    protected void editTextErrorNull() {
        super.editTextErrorNull();
        // The field references are null until onCreateView runs. The hooks can be called before
        // that, so checking one field guards all three.
        if (mEdtMoney != null) {
            mEdtMoney.setError(null);
            mEdtFundPwd.setError(null);
            mEdtBankPwd.setError(null);
        }
    }

    @Override
    protected void resetInitView() {
        super.resetInitView();
        // The pager may reset this page before its view is created. A null button means there is
        // nothing to reset.
        if (mBtnReset != null) {
            resetInput();
        }
    }

    @Override
    public void update() {
        super.update();
        // This is skipped until onViewCreated has built the adapters. After a refill, old spinner
        // positions may point at different entries, so the form is reset as well.
        if (mBanksAdapter != null) {
            fillBanks();
            fillFundsPool();
            mBanksAdapter.notifyDataSetChanged();
            mFundSystemAdapter.notifyDataSetChanged();
            resetInput();
        }
    }
}
