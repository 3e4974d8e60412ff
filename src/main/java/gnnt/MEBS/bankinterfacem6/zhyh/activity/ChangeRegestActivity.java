/*
 * A form for changing the bank card and branch number of an existing bank signing. Callers build
 * the intent with getStartIntent, which passes bank id, old card and branch as extras. The screen
 * shows the bank name and old card, prefills the branch, and checks the new card and the fund
 * password. It then sends ChangeRegestReqVO with the MemoryData user and session on a worker
 * thread and shows the result in a dialog on the UI thread.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StateConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.VerifyUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.ChangeRegestReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 变更签约：更换签约银行卡号、开户行号
 */
public class ChangeRegestActivity extends Activity {
    /**
     * Extra keys shared by getStartIntent and onCreate, so both must use the same names.
     */
    private static final String BANK_ID = "bankId";
    private static final String BANK_CARD = "bankCard";
    private static final String BRANCH = "branch";
    private String mBankId;
    private EditText mEdtNewCard;
    private EditText mEdtBranch;
    private EditText mEdtFundPwd;

    public static Intent getStartIntent(Context context, String bankId, String bankCard, String branch) {
        Intent intent = new Intent(context, ChangeRegestActivity.class);
        intent.putExtra(BANK_ID, bankId);
        intent.putExtra(BANK_CARD, bankCard);
        intent.putExtra(BRANCH, branch);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m6b_activity_change_regest);
        mBankId = getIntent().getStringExtra(BANK_ID);
        ((TextView) findViewById(R.id.m6b_tv_change_bank_nm)).setText(StateConvertUtil.convertBankCode2Nm(mBankId));
        ((TextView) findViewById(R.id.m6b_tv_change_old_card)).setText(getIntent().getStringExtra(BANK_CARD));
        mEdtNewCard = (EditText) findViewById(R.id.m6b_edt_change_new_card);
        mEdtBranch = (EditText) findViewById(R.id.m6b_edt_change_branch);
        mEdtFundPwd = (EditText) findViewById(R.id.m6b_edt_change_fund_pwd);
        // The branch is prefilled from the old signing and may be sent unchanged.
        mEdtBranch.setText(getIntent().getStringExtra(BRANCH));
        findViewById(R.id.m6b_iv_title_back).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                finish();
            }
        });
        findViewById(R.id.m6b_btn_change_confirm).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                // A card of only spaces counts as empty. The error shows on the field and focus
                // moves there.
                if (TextUtils.isEmpty(mEdtNewCard.getText().toString().trim())) {
                    mEdtNewCard.setError("请输入新银行卡号");
                    mEdtNewCard.requestFocus();
                } else if (VerifyUtil.verifyFundPwd(mEdtFundPwd, ChangeRegestActivity.this)) {
                    changeRegest();
                }
            }
        });
    }

    private void changeRegest() {
        final ChangeRegestReqVO reqVO = new ChangeRegestReqVO();
        reqVO.setUserId(MemoryData.getInstance().getUserId());
        reqVO.setSessionID(MemoryData.getInstance().getSessionId());
        reqVO.setBankID(mBankId);
        reqVO.setBankCard(mEdtNewCard.getText().toString().trim());
        // Card and branch are trimmed, while the fund password is sent exactly as typed.
        reqVO.setBranchID(mEdtBranch.getText().toString().trim());
        reqVO.setFundPassword(mEdtFundPwd.getText().toString());
        // The network call runs off the main thread, and the reply is handled back on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                final OnlyMessagRepVO repVO = (OnlyMessagRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dialog if the user left while the request was running, since
                        // the screen is already going away.
                        if (isFinishing()) {
                            return;
                        }
                        // A non-negative retcode is success, and the dialog's button closes this
                        // screen.
                        if (repVO.getResult().getRetcode() >= 0) {
                            DialogUtil.showDialog(ChangeRegestActivity.this, "变更签约成功", DialogUtil.E_BtnType.SingleBtn, new OnDialogClickListener() {
                                @Override
                                public void onClicke(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            // On failure the server message is shown and the form stays open for
                            // another try.
                            DialogUtil.showDialog(ChangeRegestActivity.this, repVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                        }
                    }
                });
            }
        }.start();
    }
}
