/*
 * Shows a titleless yes/no dialog whose message is prefix, bill number and suffix, with the bill
 * number in red. newInstance puts the three strings in the argument bundle, and onCreate reads
 * them back, so they survive recreation. onViewCreated builds the styled text and wires the
 * buttons. Confirm dismisses the dialog and then calls the listener set through
 * setOnConfirmButtonClickListener; cancel only dismisses.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;

/**
 * 仓单操作确认框：提示为 前缀 + 仓单号 + 后缀，仓单号突出显示
 */
public class BillOperateConfirmDialogFragment extends BaseDialogFragment {

    public static final String TAG = "BillOperateConfirmDialogFragment";

    /**
     * A plain field, not part of the arguments, so a dialog recreated by the system has no
     * listener and confirm then only dismisses.
     */
    private OnConfirmButtonClickListener mOnConfirmButtonClickListener;

    private String mPrefix;
    private String mBillNo;
    private String mSuffix;

    public static BillOperateConfirmDialogFragment newInstance(String prefix, String billNo, String suffix) {
        Bundle args = new Bundle();
        args.putString("prefix", prefix);
        args.putString("billNo", billNo);
        args.putString("suffix", suffix);

        BillOperateConfirmDialogFragment fragment = new BillOperateConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar; theme 0 leaves DialogFragment to choose its default theme.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle argument = getArguments();
        if (argument != null) {
            mPrefix = argument.getString("prefix");
            mBillNo = argument.getString("billNo");
            mSuffix = argument.getString("suffix");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im6_dialog_fragment_bill_operate_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

        // Null parts show as empty strings, so the text can be built even when arguments are
        // missing.
        SpannableStringBuilder content = new SpannableStringBuilder(mPrefix == null ? "" : mPrefix);
        // The start offset is taken before the bill number is appended. For example, a 4-character
        // prefix and a 3-character bill number give a span from 4 to 7.
        int start = content.length();
        content.append(mBillNo == null ? "" : mBillNo);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the suffix appended next from taking the red colour.
        content.setSpan(new ForegroundColorSpan(Color.RED), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(mSuffix == null ? "" : mSuffix);
        tvContent.setText(content);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener is free to open
                // another dialog.
                dismiss();
                if (mOnConfirmButtonClickListener != null) {
                    mOnConfirmButtonClickListener.onClick();
                }
            }
        });
    }

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener onConfirmButtonClickListener) {
        mOnConfirmButtonClickListener = onConfirmButtonClickListener;
    }

    public interface OnConfirmButtonClickListener {
        void onClick();
    }
}
