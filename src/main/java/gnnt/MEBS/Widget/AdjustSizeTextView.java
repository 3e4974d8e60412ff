/*
 * Shrinks its text size one pixel at a time from a maximum until the whole text fits on one line.
 * The available width is the view width minus compound padding. When the text gets shorter, the
 * size grows back up to that maximum. Refitting runs on every text change and every width change.
 * The maximum follows the latest setTextSize until setMaxTextSize pins it.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动调整字号的TextView：文字放不下一行时缩小字号，直到一行能放下；字号不会超过最大字号。
 * 最大字号默认取布局或setTextSize设置的字号，setMaxTextSize设置后以它为准。
 */
public class AdjustSizeTextView extends TextView {

    /** 最小字号（像素） */
    private static final float MIN_TEXT_SIZE = 1;

    /** 最大字号（像素） */
    private float mMaxTextSize;
    /** 是否调用过setMaxTextSize */
    private boolean mMaxTextSizeSet;
    /**
     * A scratch copy of the view's paint, used only for measuring, so trial sizes never touch the
     * paint used for drawing.
     */
    private Paint mTestPaint;

    public AdjustSizeTextView(Context context) {
        this(context, null);
    }

    public AdjustSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AdjustSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTestPaint = new Paint();
        // Starts at whatever size the style and XML attributes gave the superclass.
        mMaxTextSize = getTextSize();
    }

    /**
     * 设置最大字号
     *
     * @param maxTextSize 像素
     */
    public void setMaxTextSize(int maxTextSize) {
        mMaxTextSize = maxTextSize;
        mMaxTextSizeSet = true;
        if (getTextSize() > mMaxTextSize) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
        }
        refitText(getText(), getWidth());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // 构造TextView时字段还未初始化
        if (mTestPaint == null) {
            return;
        }
        if (!mMaxTextSizeSet) {
            mMaxTextSize = getTextSize();
        } else if (getTextSize() > mMaxTextSize) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
        }
        refitText(getText(), getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText(), w);
        }
    }

    /**
     * 从最大字号开始缩小，直到文字在可用宽度内放得下一行
     */
    private void refitText(CharSequence text, int viewWidth) {
        // Before layout the width is 0, so fitting waits for onSizeChanged.
        if (mTestPaint == null || text == null || viewWidth <= 0) {
            return;
        }
        int availableWidth = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (availableWidth <= 0) {
            return;
        }
        String str = text.toString();
        float size = mMaxTextSize;
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        // E.g. with a maximum of 40 and text too wide at 40, it tries 39, 38 and so on. It stops
        // at the first size that fits, or at 1 even if the text is still too wide.
        while (size > MIN_TEXT_SIZE && mTestPaint.measureText(str) > availableWidth) {
            size -= 1;
            mTestPaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // Goes through super so the override does not treat the fitted size as a new maximum.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
