/*
 * Collects the details for a warehouse-receipt out-of-stock request. The bill number from the
 * arguments is shown, and the form is checked when the user confirms. A
 * BillOperateConfirmDialogFragment then opens as a child for a second confirmation. Only when that
 * is confirmed does the listener receive the trimmed fields, with the out way encoded as
 * OUT_WAY_SELF or OUT_WAY_POST, and this dialog then dismisses itself. Close and cancel just
 * dismiss.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;

/**
 * 仓单出库申请框：填写提货人、身份证号、出库方式（自提/配送）、收货地址、邮编和电话，
 * 确认后交给监听者发送申请
 */
public class BillOutApplyDialogFragment extends BaseDialogFragment {

    public static final String TAG = "BillOutApplyDialogFragment";

    /**
     * 出库方式：自提
     */
    public static final String OUT_WAY_SELF = "0";
    /**
     * 出库方式：配送
     */
    public static final String OUT_WAY_POST = "1";

    private EditText mEdtName;
    private EditText mEdtIdCard;
    private RadioGroup mRgOutWay;
    private EditText mEdtAddress;
    private EditText mEdtPostcode;
    private EditText mEdtPhone;

    /**
     * A plain field, not part of the arguments, so it is lost if the system recreates the dialog.
     */
    private OnConfirmButtonClickListener mOnConfirmButtonClickListener;

    private String mBillNo;

    public static BillOutApplyDialogFragment newInstance(String billNo) {
        Bundle args = new Bundle();
        args.putString("billNo", billNo);

        BillOutApplyDialogFragment fragment = new BillOutApplyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle argument = getArguments();
        if (argument != null) {
            mBillNo = argument.getString("billNo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im6_dialog_fragment_bill_out_apply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_bill_no)).setText(mBillNo);
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mEdtIdCard = (EditText) view.findViewById(R.id.edt_id_card);
        mRgOutWay = (RadioGroup) view.findViewById(R.id.rg_out_way);
        mEdtAddress = (EditText) view.findViewById(R.id.edt_address);
        mEdtPostcode = (EditText) view.findViewById(R.id.edt_postcode);
        mEdtPhone = (EditText) view.findViewById(R.id.edt_phone);

        // One listener serves all three buttons and acts on the clicked view's ID.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.imgBtn_close || id == R.id.btn_cancel) {
                    dismiss();
                } else if (id == R.id.btn_confirm) {
                    confirm();
                }
            }
        };
        view.findViewById(R.id.imgBtn_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
    }

    /**
     * 检查必填项（配送时地址必填），再确认一次后交给监听者
     */
    private void confirm() {
        // Anything other than rb_post counts as self pickup, including no selection at all.
        final boolean isPost = mRgOutWay.getCheckedRadioButtonId() == R.id.rb_post;
        // Checked in the order name, ID card, phone. The first empty field, whitespace-only
        // counting as empty, gets an error and focus, and the rest are not checked.
        for (EditText edt : new EditText[]{mEdtName, mEdtIdCard, mEdtPhone}) {
            if (TextUtils.isEmpty(edt.getText().toString().trim())) {
                edt.setError(getString(R.string.sm6_is_not_empty));
                edt.requestFocus();
                return;
            }
        }
        // The address is required only for delivery; the postcode is never required.
        if (isPost && TextUtils.isEmpty(mEdtAddress.getText().toString().trim())) {
            mEdtAddress.setError(getString(R.string.sm6_is_not_empty));
            mEdtAddress.requestFocus();
            return;
        }

        // Shown through the child fragment manager, so the second confirmation belongs to this
        // dialog and closes with it.
        BillOperateConfirmDialogFragment dialogFragment = BillOperateConfirmDialogFragment
                .newInstance("您确定申请出库", mBillNo, "号仓单吗？");
        dialogFragment.setOnConfirmButtonClickListener(new BillOperateConfirmDialogFragment.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // The fields are read again when the second dialog is confirmed. The address goes
                // through even for self pickup.
                if (mOnConfirmButtonClickListener != null) {
                    mOnConfirmButtonClickListener.onClick(mBillNo,
                            mEdtName.getText().toString().trim(),
                            mEdtIdCard.getText().toString().trim(),
                            isPost ? OUT_WAY_POST : OUT_WAY_SELF,
                            mEdtAddress.getText().toString().trim(),
                            mEdtPostcode.getText().toString().trim(),
                            mEdtPhone.getText().toString().trim());
                }
                // Dismissing after the listener lets the listener read this dialog's state first.
                dismiss();
            }
        });
        dialogFragment.show(getChildFragmentManager(), BillOperateConfirmDialogFragment.TAG);
    }

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener onConfirmButtonClickListener) {
        mOnConfirmButtonClickListener = onConfirmButtonClickListener;
    }

    public interface OnConfirmButtonClickListener {
        /**
         * Arguments arrive in this order: bill number, name, ID card, out way, address, postcode,
         * phone, each trimmed, matching the call in confirm.
         */
        void onClick(String bii, String dp, String in, String oat, String da, String pc, String tel);
    }
}
