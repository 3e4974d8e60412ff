/*
 * A plain LinearLayout whose only extra behaviour is hideKeyboard, which sets it GONE so it also
 * gives up its layout space.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 交易键盘，放在主页面布局中，由交易模块通过框架接口取得
 */
public class TradeKeyBoard extends LinearLayout {

    public TradeKeyBoard(Context context) {
        this(context, null);
    }

    public TradeKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        setVisibility(GONE);
    }
}
