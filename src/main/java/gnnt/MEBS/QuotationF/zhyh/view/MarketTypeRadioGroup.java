/*
 * A title-bar strip of radio buttons for trade types, each tagged with its Integer code and
 * labelled from string resources. An internal listener passes the tag of the newly checked button
 * to the single OnTypeCheckedChangeListener. Buttons are rebuilt by setMarketTypes, and selection
 * comes from a touch or a check by id, which is position plus one.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 自选页标题栏上的交易类型选择：每个交易类型一个按钮，只有一个类型时按钮上显示页面标题
 */
public class MarketTypeRadioGroup extends RadioGroup {

    /**
     * 交易类型切换回调
     */
    public interface OnTypeCheckedChangeListener {
        void onTypeCheckedChange(int tradeType);
    }

    private OnTypeCheckedChangeListener mOnTypeCheckedChangeListener;

    public MarketTypeRadioGroup(Context context) {
        this(context, null);
    }

    public MarketTypeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Set through super so the group owns the RadioGroup listener; outside code registers
        // through setmOnTypeCheckedChangedListener instead.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View child = group.findViewById(checkedId);
                // The -1 id sent while clearCheck runs during a rebuild finds no child, so no type
                // change is reported.
                if (child == null || !((RadioButton) child).isChecked()) {
                    return;
                }
                if (mOnTypeCheckedChangeListener != null) {
                    // Unboxes the Integer tag that setMarketTypes puts on every button.
                    mOnTypeCheckedChangeListener.onTypeCheckedChange((Integer) child.getTag());
                }
            }
        });
    }

    public void setmOnTypeCheckedChangedListener(OnTypeCheckedChangeListener listener) {
        mOnTypeCheckedChangeListener = listener;
    }

    /**
     * 按交易类型重建按钮
     *
     * @param tradeTypes 交易类型：1 发行、3 行情、4 委托，其他为大宗
     * @param title      只有一个类型时显示的标题
     */
    public void setMarketTypes(int[] tradeTypes, String title) {
        // Unchecks before the buttons are removed so no stale checked id survives the rebuild.
        clearCheck();
        removeAllViews();
        if (tradeTypes == null) {
            return;
        }
        int padding = DisplayUtil.dip2px(getContext(), 8);
        for (int i = 0; i < tradeTypes.length; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(i + 1);
            radioButton.setTag(Integer.valueOf(tradeTypes[i]));
            // A single type shows the page title instead of a type name.
            radioButton.setText(tradeTypes.length == 1 ? title : getTypeName(tradeTypes[i]));
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackgroundResource(R.color.hq_transparent);
            radioButton.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_title));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(padding, 0, padding, 0);
            addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private String getTypeName(int tradeType) {
        // Codes 1, 3 and 4 are the values quotationTypeToTradeType produces; any other code,
        // including 0, gets the general label.
        switch (tradeType) {
            case 1:
                return getContext().getString(R.string.hq_trade_type_issue);
            case 3:
                return getContext().getString(R.string.hq_trade_type_quote);
            case 4:
                return getContext().getString(R.string.hq_trade_type_order);
            default:
                return getContext().getString(R.string.hq_trade_type_other);
        }
    }
}
