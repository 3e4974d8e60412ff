/*
 * A TextView preset as a list group header: 10dp horizontal and 4dp vertical padding, left and
 * vertically centred, 14dp text on one line. No colours are set here.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 自选列表中的市场行（分组标题），也用作列表顶部悬浮的市场名称
 */
public class MarketView extends TextView {

    public MarketView(Context context) {
        this(context, null);
    }

    public MarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DisplayUtil.dip2px(context, 10);
        setPadding(padding, DisplayUtil.dip2px(context, 4), padding, DisplayUtil.dip2px(context, 4));
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Keeps long market names on one line so every header has the same height.
        setSingleLine();
    }
}
