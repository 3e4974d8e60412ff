/*
 * A NumberPicker that shows strings for values 0 to length minus 1, so each value is directly an
 * array position. Child focus is blocked so the value cannot be typed, and the wheel does not
 * wrap.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 字符串滚轮选择器，位置从0开始
 */
public class StringPicker extends NumberPicker {

    public StringPicker(Context context) {
        this(context, null);
    }

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 只能滚动选择，不弹出输入法编辑
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /**
     * 设置显示的字符串，选中第一项
     */
    public void setDisplayString(String[] strings) {
        setDisplayString(strings, 0);
    }

    /**
     * 设置显示的字符串及选中位置
     */
    public void setDisplayString(String[] strings, int selectedPosition) {
        // 先清掉旧的字符串，否则新数组比旧的短时设置最大值会出错
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(strings.length - 1);
        setDisplayedValues(strings);
        setWrapSelectorWheel(false);
        setSelectionPosition(selectedPosition, false);
    }

    /**
     * 设置选中位置，超出范围时取最近的一端
     *
     * @param animate 是否滚动到该位置（NumberPicker不支持动画定位，直接定位）
     */
    public void setSelectionPosition(int position, boolean animate) {
        // The animate flag is ignored. With wrapping off, NumberPicker clamps out-of-range values,
        // e.g. 7 with five strings selects 4.
        setValue(position);
    }

    /**
     * 取得选中位置
     */
    public int getSelectionPosition() {
        return getValue();
    }
}
