/*
 * A title-bar strip of radio buttons, one per market, each tagged with its FrameMarketInfo.
 * setMarketList rebuilds the buttons. Selection comes from a touch or from checkRadioByMarketID.
 * The constructor installs its own checked-change listener, which passes only real selections on
 * to the single OnMarketChangeListener. Button ids are list positions plus one, so they stay
 * meaningful only until the next rebuild.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.List;

/**
 * 标题栏上的市场选择：每个市场一个按钮，只有一个市场时按钮上显示页面标题
 */
public class MarketRadioGroup extends RadioGroup {

    /**
     * 市场切换回调
     */
    public interface OnMarketChangeListener {
        void onMarketChanged(QuotationStartInfoVO.FrameMarketInfo marketInfo);
    }

    private OnMarketChangeListener mOnMarketChangeListener;

    public MarketRadioGroup(Context context) {
        this(context, null);
    }

    public MarketRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Set through super so this group owns the RadioGroup listener; outside code registers
        // through setOnMarketChangedListener, and a later setOnCheckedChangeListener call would
        // replace this one and stop market callbacks.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View child = group.findViewById(checkedId);
                // 重建按钮时清除选中也会回调，此时没有对应的按钮
                if (child == null || !((RadioButton) child).isChecked()) {
                    return;
                }
                if (mOnMarketChangeListener != null) {
                    // The tag is always the FrameMarketInfo attached in setMarketList, so the cast
                    // holds for every button.
                    mOnMarketChangeListener.onMarketChanged((QuotationStartInfoVO.FrameMarketInfo) child.getTag());
                }
            }
        });
    }

    public void setOnMarketChangedListener(OnMarketChangeListener listener) {
        mOnMarketChangeListener = listener;
    }

    /**
     * 按市场列表重建按钮
     *
     * @param title 只有一个市场时显示的标题
     */
    public void setMarketList(List<QuotationStartInfoVO.FrameMarketInfo> marketList, String title) {
        // Unchecking before removing the buttons keeps the group from holding the id of a removed
        // button; the callback this fires with id -1 finds no child and is dropped.
        clearCheck();
        removeAllViews();
        if (marketList == null) {
            return;
        }
        int padding = DisplayUtil.dip2px(getContext(), 8);
        for (int i = 0; i < marketList.size(); i++) {
            QuotationStartInfoVO.FrameMarketInfo marketInfo = marketList.get(i);
            RadioButton radioButton = new RadioButton(getContext());
            // Ids 1..n follow list order and are what the checked-change callback receives.
            radioButton.setId(i + 1);
            radioButton.setTag(marketInfo);
            // With a single market the button shows the page title instead, so the strip reads as
            // a plain title.
            if (marketList.size() == 1) {
                radioButton.setText(title);
            } else {
                // Falls back to hqMarketID when the market has no name.
                radioButton.setText(TextUtils.isEmpty(marketInfo.marketName) ? marketInfo.hqMarketID : marketInfo.marketName);
            }
            // A transparent button drawable hides the radio circle; the selection shows only
            // through the text colour selector.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackgroundResource(R.color.hq_transparent);
            radioButton.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_title));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(padding, 0, padding, 0);
            addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 选中市场，选中变化时回调OnMarketChangeListener
     */
    public void checkRadioByMarketID(String marketID) {
        // Matches by tag, not by id. No match leaves the selection as it is and fires no callback.
        // An already checked button also fires nothing, because setChecked(true) on it changes no
        // state.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            QuotationStartInfoVO.FrameMarketInfo marketInfo = (QuotationStartInfoVO.FrameMarketInfo) child.getTag();
            if (marketInfo != null && TextUtils.equals(marketInfo.hqMarketID, marketID)) {
                // RadioGroup.check会回调两次，选中按钮本身只回调一次
                ((RadioButton) child).setChecked(true);
                return;
            }
        }
    }
}
