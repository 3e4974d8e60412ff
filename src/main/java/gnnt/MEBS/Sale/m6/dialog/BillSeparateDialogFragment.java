/*
 * Shows a bottom-anchored dialog in which the user splits a bill's remaining quantity into several
 * numeric parts, one per input field. The bill number, type, total quantity and remaining quantity
 * come in through the argument bundle and are shown read-only. Each quantity field carries a
 * watcher that re-sums all fields and updates the remaining-quantity label, holding the sum at or
 * below the starting remaining quantity. Confirming asks for a second confirmation, then joins the
 * positive parts with semicolons and passes them with the bill number to the registered listener.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

public class BillSeparateDialogFragment extends BaseDialogFragment {

    public static final String TAG = "BillSeparateDialogFragment";

    private ImageButton mImgBtnClose;
    private TextView mTvBillNo;
    private TextView mTvBillType;
    private TextView mTvQuantity;
    private TextView mTvSurplusQty;
    private EditText mEdtSeparateNum;
    private EditText mEdtSeparateNum1;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private ImageButton mImgBtnPlus;
    private ImageButton mImgBtnMinus;
    private LinearLayout mLlSeparateEdt;

    /**
     * Receives the bill number and joined parts once the second confirmation is accepted; it may
     * be left unset, in which case the dialog just closes.
     */
    private OnConfirmButtonClickListener mOnConfirmButtonClickListener;

    private String mBillNo;
    private String mBillType;
    private int mQuantity;
    /**
     * Upper bound for the sum of all parts; every watcher subtracts the running total from this
     * value for the label.
     */
    private int mSurplusQty;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_close || id == R.id.btn_cancel) {
                dismiss();
            } else if (id == R.id.btn_confirm) {
                // Only the dynamically held children of mLlSeparateEdt are checked for blanks;
                // mEdtSeparateNum is not, and a blank or zero value there is simply left out of
                // the result later.
                int count = mLlSeparateEdt.getChildCount();

                for (int i = 0; i < count; i++) {
                    EditText edt = (EditText) mLlSeparateEdt.getChildAt(i);
                    if (TextUtils.isEmpty(edt.getText().toString().trim())) {
                        edt.setError("数量不能为空！");
                        return;
                    }
                }

                BillOperateConfirmDialogFragment dialogFragment = BillOperateConfirmDialogFragment
                        .newInstance("您确定要拆", mBillNo, "号仓单吗？");
                dialogFragment.setOnConfirmButtonClickListener(new BillOperateConfirmDialogFragment.OnConfirmButtonClickListener() {
                    @Override
                    public void onClick() {
                        // Builds e.g. "3;4;5" from children holding 3 and 4 and mEdtSeparateNum
                        // holding 5; children come first in layout order, and entries equal to
                        // zero are skipped rather than sent.
                        StringBuilder separateNums = new StringBuilder();
                        int count = mLlSeparateEdt.getChildCount();

                        for (int i = 0; i < count; i++) {
                            EditText edt = (EditText) mLlSeparateEdt.getChildAt(i);
                            if (!TextUtils.isEmpty(edt.getText().toString().trim()) && Integer.parseInt(edt.getText().toString()) > 0) {
                                if (separateNums.length() > 0) separateNums.append(";");
                                separateNums.append(edt.getText().toString().trim());
                            }
                        }

                        if (!TextUtils.isEmpty(mEdtSeparateNum.getText().toString().trim())
                                && Integer.parseInt(mEdtSeparateNum.getText().toString()) > 0) {
                            if (separateNums.length() > 0) separateNums.append(";");
                            separateNums.append(mEdtSeparateNum.getText().toString().trim());
                        }

                        // dismiss() runs even with no listener, so the dialog closes after
                        // confirmation either way.
                        if (mOnConfirmButtonClickListener != null)
                            mOnConfirmButtonClickListener.onClick(mBillNo, separateNums.toString());

                        dismiss();
                    }
                });
                dialogFragment.show(getChildFragmentManager(), "BillOperateConfirmDialogFragment");
            } else if (id == R.id.imgBtn_plus) {
                addSeparateEditText();
            } else if (id == R.id.imgBtn_minus) {
                removeSeparateEditText();
            }
        }
    };

    /**
     * Arguments go through a Bundle so they are still available when onCreate reads them after the
     * fragment is recreated.
     */
    public static BillSeparateDialogFragment newInstance(String billNo, String billType, int quantity, int surplusQty) {
        Bundle args = new Bundle();
        args.putString("billNo", billNo);
        // The key "bullType" must match the one read in onCreate, or the bill type arrives as
        // null.
        args.putString("bullType", billType);
        args.putInt("quantity", quantity);
        args.putInt("surplusQty", surplusQty);

        BillSeparateDialogFragment fragment = new BillSeparateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 as the theme keeps the default theme while removing the title bar.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle argument = getArguments();
        if (argument != null) {
            mBillNo = argument.getString("billNo");
            mBillType = argument.getString("bullType");
            mQuantity = argument.getInt("quantity");
            mSurplusQty = argument.getInt("surplusQty");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window attributes are set here because getDialog() already returns the dialog by the
        // time onCreateView runs.
        initWindowParams();
        // Keeps the keyboard hidden on open and resizes the window when it appears, so the
        // bottom-anchored buttons stay reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.im6_dialog_fragment_bill_separate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImgBtnClose = (ImageButton) view.findViewById(R.id.imgBtn_close);
        mTvBillNo = (TextView) view.findViewById(R.id.tv_bill_no);
        mTvBillType = (TextView) view.findViewById(R.id.tv_bill_type);
        mTvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        mTvSurplusQty = (TextView) view.findViewById(R.id.tv_surplus_qty);
        mEdtSeparateNum = (EditText) view.findViewById(R.id.edt_separate_num);
        mEdtSeparateNum1 = (EditText) view.findViewById(R.id.edt_separate_num1);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mImgBtnPlus = (ImageButton) view.findViewById(R.id.imgBtn_plus);
        mImgBtnMinus = (ImageButton) view.findViewById(R.id.imgBtn_minus);
        mLlSeparateEdt = (LinearLayout) view.findViewById(R.id.ll_separate_edt);

        mTvBillNo.setText(mBillNo);
        mTvBillType.setText(mBillType);
        mTvQuantity.setText(mQuantity + "");
        mTvSurplusQty.setText(mSurplusQty + "");

        // mEdtSeparateNum and mEdtSeparateNum1 each get their own watcher, so editing either one
        // updates the remaining-quantity label.
        mEdtSeparateNum.addTextChangedListener(new QuantityTextWatcher(mEdtSeparateNum));
        mEdtSeparateNum1.addTextChangedListener(new QuantityTextWatcher(mEdtSeparateNum1));

        mImgBtnClose.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);
        mBtnConfirm.setOnClickListener(mOnClickListener);
        mImgBtnPlus.setOnClickListener(mOnClickListener);
        mImgBtnMinus.setOnClickListener(mOnClickListener);
    }

    /**
     * Moves the value typed in mEdtSeparateNum into a new field appended to mLlSeparateEdt, then
     * clears mEdtSeparateNum for the next part.
     */
    private void addSeparateEditText() {
        EditText edtSeparateNum = new EditText(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DisplayUtil.dip2px(mContext, 30));
        lp.topMargin = DisplayUtil.dip2px(mContext, 11);
        lp.rightMargin = DisplayUtil.dip2px(mContext, 45);
        edtSeparateNum.setPadding(DisplayUtil.dip2px(mContext, 5), 0, DisplayUtil.dip2px(mContext, 5), 0);
        // A 9-digit limit keeps each single value within int range for Integer.parseInt, for
        // example 999999999.
        edtSeparateNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        edtSeparateNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtSeparateNum.setBackgroundResource(R.drawable.im6_edit_corners_stroke_gray);
        edtSeparateNum.setLayoutParams(lp);
        edtSeparateNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The value is copied before this field's watcher is attached, so the copy does not
        // trigger a recalculation from the new field.
        edtSeparateNum.setText(mEdtSeparateNum.getText());
        edtSeparateNum.setHint("请输入");
        mEdtSeparateNum.setText("");
        edtSeparateNum.requestFocus();
        edtSeparateNum.addTextChangedListener(new QuantityTextWatcher(edtSeparateNum));
        mLlSeparateEdt.addView(edtSeparateNum);
    }

    /**
     * Shared watcher for every quantity field; it recomputes the total from all fields rather than
     * tracking deltas, so added or removed fields need no extra bookkeeping.
     */
    private class QuantityTextWatcher implements TextWatcher {
        private EditText editText;

        /**
         * Accepts a View so any field can be passed, and casts it to EditText because the clamping
         * step rewrites its text.
         */
        public QuantityTextWatcher(View view) {
            if (view instanceof TextView)
                editText = (EditText) view;
            else
                throw new ClassCastException("view must be an instance Of TextView");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Sums every child of mLlSeparateEdt and then mEdtSeparateNum, skipping empty ones as
            // zero.
            int count = mLlSeparateEdt.getChildCount();
            int qty = 0;
            for (int i = 0; i < count; i++) {
                EditText edt = (EditText) mLlSeparateEdt.getChildAt(i);
                if (!TextUtils.isEmpty(edt.getText()))
                    qty += Integer.parseInt(edt.getText().toString());
            }

            if (!TextUtils.isEmpty(mEdtSeparateNum.getText()))
                qty += Integer.parseInt(mEdtSeparateNum.getText().toString());

            // Worked case with a remaining quantity of 10: children 3 and 4, and the edited field
            // typed as 5, give a total of 12.
            if (qty > mSurplusQty) {
                showToast("拆单数量总和不能大于商品数量");
                // clamp the edited field so the total equals the surplus quantity
                int qt = Integer.parseInt(editText.getText().toString());
                // Continuing the example, the other fields sum to 12 - 5 = 7, so the edited field
                // is set to 10 - 7 = 3. That setText fires this watcher again, where the total is
                // now 10 and the else branch shows 0.
                qt = qty - qt;
                editText.setText((mSurplusQty - qt) + "");
                setCursorToEnd(editText);
                // The clamped total equals the remaining quantity exactly, so nothing is left.
                mTvSurplusQty.setText("0");
            } else {
                mTvSurplusQty.setText((mSurplusQty - qty) + "");
            }
        }
    }

    /**
     * Used after a programmatic setText, which would otherwise place the cursor at the start of
     * the field.
     */
    public void setCursorToEnd(EditText edt) {
        int length = edt.getText().toString().length();
        edt.setSelection(length);
    }

    private void removeSeparateEditText() {
        int count = mLlSeparateEdt.getChildCount();
        // At least one child always stays, so the last remaining field can never be removed.
        if (count > 1) {
            mLlSeparateEdt.removeView(mLlSeparateEdt.getChildAt(count - 1));
        }
    }

    /**
     * Clears the decor view padding and sets a full-width, content-height window at the bottom of
     * the screen, so the dialog appears as a bottom sheet.
     */
    private void initWindowParams() {
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Register this before the user confirms; it is read only inside the second confirmation's
     * callback.
     */
    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener onConfirmButtonClickListener) {
        mOnConfirmButtonClickListener = onConfirmButtonClickListener;
    }

    /**
     * separateNums is a semicolon-joined list of positive integers and may be empty if every field
     * held zero.
     */
    public interface OnConfirmButtonClickListener {
        void onClick(String billNo, String separateNums);
    }
}
