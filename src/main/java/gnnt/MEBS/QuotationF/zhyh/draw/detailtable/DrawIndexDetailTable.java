/*
 * Lays out and paints the detail table for an index. It shows quote cells in label-value pairs
 * over two columns and, below a divider, the latest trades, with no bid/ask book. setQuoteTexts
 * and setBillTexts store their rectangles and rebuild their text lists. paintDetailTable draws the
 * border, then only the areas whose rectangle was set. The bid/ask methods answer as if no row
 * exists.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.detailtable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Vector;

/**
 * @desc: 指数（以及停牌、未开盘状态）的明细表：只有实时行情和分笔成交，没有买卖盘
 */
public class DrawIndexDetailTable extends BaseDrawDetailTable {
    /** 竖屏时的行数：行情 8 行，分笔 3 行 */
    private static final int ROWS = 11;

    private Rect mQuoteRect;
    private ArrayList<TextPaintUnit> mQuoteTexts = new ArrayList<>();
    private Rect mBillRect;
    private ArrayList<TextPaintUnit> mBillTexts = new ArrayList<>();

    public DrawIndexDetailTable(Context context, RHColor clColor) {
        super(context, clColor);
    }

    /**
     * 竖屏时表格的高度（引导图按它定位）
     */
    public static int getHeightStatic(Context context) {
        // Static, so a caller can size the table before any instance exists; it matches getHeight
        // for the same context.
        return getHeightStatic(context, ROWS);
    }

    @Override
    public void paintDetailTable(Canvas canvas, Rect rect) {
        // The border is drawn in the divider colour with anti-aliasing off, then the paint is put
        // back to FILL for the text.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clDivider);
        canvas.drawRect(rect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // A null rectangle from the last set call means the area is not shown, so its texts are
        // skipped.
        if (mQuoteRect != null) {
            paintTexts(canvas, mQuoteTexts);
        }
        if (mBillRect != null) {
            paintLine(canvas, mBillRect.left, mBillRect.top, mBillRect.right, mBillRect.top);
            paintTexts(canvas, mBillTexts);
        }
    }

    @Override
    public int getHeight() {
        // Each row takes one line of text plus the row gap.
        return (mFontHeight + mVGap) * ROWS;
    }

    @Override
    public int getWidth() {
        // Landscape width: nine full-width and twenty-eight half-width characters plus two gaps.
        // Each character width is truncated to int before multiplying.
        return (int) mFontWidth2 * 9 + (int) mFontWidth1 * 28 + mHGap * 2;
    }

    @Override
    public void setQuoteTexts(Rect rect, QuoteResponseVO.Quote quoteData, int marketType, int digit) {
        mQuoteRect = rect;
        // Cleared before the null check, so an area that is not shown keeps no stale cells.
        mQuoteTexts.clear();
        if (rect == null) {
            return;
        }
        QuoteResponseVO.Quote q = quoteData;
        // A missing quote gives a base of 0, and every price cell below then falls back to the
        // placeholder.
        float yb = q == null ? 0 : q.yesterBalancePrice;
        // Current price, change and change rate need both prices above zero, which also keeps the
        // rate from dividing by zero.
        boolean hasCur = q != null && q.curPrice > 0 && yb > 0;

        // Cells fill rows 0 to 5, left then right. A colour of 0 is passed only when the value is
        // null, so it is never drawn.
        addQuoteCell(mQuoteTexts, rect, 0, false, R.string.hq_other_cur_price,
                hasCur ? CommonUtils.FloatToString(q.curPrice, digit) : null, hasCur ? priceColor(q.curPrice, yb) : 0);
        addQuoteCell(mQuoteTexts, rect, 0, true, R.string.hq_other_average,
                q != null && yb > 0 ? priceText(q.balancePrice, digit) : null, q == null ? 0 : priceColor(q.balancePrice, yb));
        addQuoteCell(mQuoteTexts, rect, 1, false, R.string.hq_other_value_change,
                hasCur ? CommonUtils.FloatToString(q.curPrice - yb, digit) : null, hasCur ? priceColor(q.curPrice, yb) : 0);
        addQuoteCell(mQuoteTexts, rect, 1, true, R.string.hq_other_open_price,
                q != null && yb > 0 ? priceText(q.openPrice, digit) : null, q == null ? 0 : priceColor(q.openPrice, yb));
        addQuoteCell(mQuoteTexts, rect, 2, false, R.string.hq_other_value_change_rate,
                hasCur ? CommonUtils.FloatToString((q.curPrice - yb) / yb * 100, 2) + "%" : null, hasCur ? priceColor(q.curPrice, yb) : 0);
        addQuoteCell(mQuoteTexts, rect, 2, true, R.string.hq_other_high_price,
                q != null && yb > 0 ? priceText(q.highPrice, digit) : null, q == null ? 0 : priceColor(q.highPrice, yb));
        // Amount cells show the placeholder for zero.
        addQuoteCell(mQuoteTexts, rect, 3, false, R.string.hq_other_cur_amount,
                q != null && q.curAmount > 0 ? String.valueOf(q.curAmount) : null, mColor.clVolume);
        addQuoteCell(mQuoteTexts, rect, 3, true, R.string.hq_other_low_price,
                q != null && yb > 0 ? priceText(q.lowPrice, digit) : null, q == null ? 0 : priceColor(q.lowPrice, yb));
        addQuoteCell(mQuoteTexts, rect, 4, false, R.string.hq_other_total_amount,
                q != null && q.totalAmount > 0 ? StrConvertTool.formatBigNumber(q.totalAmount) : null, mColor.clVolume);
        addQuoteCell(mQuoteTexts, rect, 4, true, R.string.hq_other_amount_rate,
                q != null && q.amountRate > 0 ? CommonUtils.FloatToString(q.amountRate, 2) : null, mColor.clVolume);
        addQuoteCell(mQuoteTexts, rect, 5, false, R.string.hq_other_yesterday_balance,
                yb > 0 ? CommonUtils.FloatToString(yb, digit) : null, mColor.clNumber);
        addQuoteCell(mQuoteTexts, rect, 5, true, R.string.hq_other_total_money,
                q != null && q.totalMoney > 0 ? StrConvertTool.formatBigNumber(q.totalMoney) : null, mColor.clVolume);
    }

    @Override
    public void setBillTexts(Rect rect, QuoteResponseVO.Quote quoteData, Vector<BillDataResponseVO.BillData> data, int digit) {
        mBillRect = rect;
        // Landscape shows as many trades as whole lines fit: a 100 px rectangle with 14 px lines
        // gives 7. Portrait always shows 3.
        int billLine = rect == null ? 0 : (mIsH ? rect.height() / mFontHeight : 3);
        makeBillTexts(mBillTexts, rect, quoteData, data, digit, billLine);
    }

    /**
     * 指数没有买卖盘
     */
    @Override
    public void setBuySellTexts(Rect rect, QuoteResponseVO.Quote quoteData, int digit, int showRow) {
    }

    @Override
    public int getEveryBSIndex(float x, float y) {
        // There are no bid/ask rows, so no touch ever lands on one.
        return -1;
    }

    @Override
    public Rect getEveryBSRect(int i) {
        return new Rect();
    }

    @Override
    public String getEveryBSPrice(int i) {
        // Placeholder price, since no bid/ask row exists.
        return defaultStr;
    }
}
