/*
 * Lays out and paints the detail table for quote-only markets. It holds quote cells in two
 * columns, a bid/ask block and the latest trades under a divider. Each set call stores its
 * rectangle and rebuilds one text list. paintDetailTable draws the border, then each area with a
 * non-null rectangle, adding a vertical divider when the quote area does not start at the table's
 * left edge. Touch lookup on bid/ask rows reads back the positions and texts stored by the last
 * setBuySellTexts call.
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

import java.util.ArrayList;
import java.util.Vector;

/**
 * @desc: 只有报价的市场（市场类型 3、5）的明细表：实时行情 4 行，一档买卖，最新两笔成交
 */
public class DrawQuoteDetailTable extends BaseDrawDetailTable {
    /** 竖屏时的行数：右边行情 4 行，左边买卖盘 2 行加分笔 2 行 */
    private static final int ROWS = 4;

    private Rect mQuoteRect;
    private ArrayList<TextPaintUnit> mQuoteTexts = new ArrayList<>();
    private Rect mBillRect;
    private ArrayList<TextPaintUnit> mBillTexts = new ArrayList<>();
    private Rect mBuySellRect;
    /** 每档一行：名称、价格、数量；先卖盘后买盘 */
    private ArrayList<TextPaintUnit> mBuySellTexts = new ArrayList<>();
    /**
     * Circled numbers label levels one to five; deeper levels fall back to plain digits.
     */
    private String[] bsNum = {"①", "②", "③", "④", "⑤"};

    public DrawQuoteDetailTable(Context context, RHColor clColor) {
        super(context, clColor);
    }

    /**
     * 竖屏时表格的高度（引导图按它定位）
     */
    public static int getHeightStatic(Context context) {
        return getHeightStatic(context, ROWS);
    }

    @Override
    public void paintDetailTable(Canvas canvas, Rect rect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clDivider);
        canvas.drawRect(rect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        if (mQuoteRect != null) {
            // A quote area starting right of the border has other content to its left, so a
            // vertical divider separates them.
            if (mQuoteRect.left > rect.left) {
                paintLine(canvas, mQuoteRect.left, mQuoteRect.top, mQuoteRect.left, mQuoteRect.bottom);
            }
            paintTexts(canvas, mQuoteTexts);
        }
        if (mBuySellRect != null) {
            paintTexts(canvas, mBuySellTexts);
        }
        if (mBillRect != null) {
            paintLine(canvas, mBillRect.left, mBillRect.top, mBillRect.right, mBillRect.top);
            paintTexts(canvas, mBillTexts);
        }
    }

    @Override
    public int getHeight() {
        return (mFontHeight + mVGap) * ROWS;
    }

    @Override
    public int getWidth() {
        // Landscape width: four full-width and twenty half-width characters, two column gaps and
        // two side gaps. Character widths are truncated before multiplying.
        return (int) mFontWidth2 * 4 + (int) mFontWidth1 * 20 + mHGap * 2 + mSideGap * 2;
    }

    @Override
    public void setQuoteTexts(Rect rect, QuoteResponseVO.Quote quoteData, int marketType, int digit) {
        mQuoteRect = rect;
        mQuoteTexts.clear();
        if (rect == null) {
            return;
        }
        QuoteResponseVO.Quote q = quoteData;
        float yb = q == null ? 0 : q.yesterBalancePrice;
        // Current price, change and change rate need both prices above zero, which keeps the rate
        // from dividing by zero.
        boolean hasCur = q != null && q.curPrice > 0 && yb > 0;

        // Rows 0 to 3 pair current price with open, change with high, change rate with low, and
        // previous settlement with average.
        addQuoteCell(mQuoteTexts, rect, 0, false, R.string.hq_other_cur_price,
                hasCur ? CommonUtils.FloatToString(q.curPrice, digit) : null, hasCur ? priceColor(q.curPrice, yb) : 0);
        addQuoteCell(mQuoteTexts, rect, 0, true, R.string.hq_other_open_price,
                q != null && yb > 0 ? priceText(q.openPrice, digit) : null, q == null ? 0 : priceColor(q.openPrice, yb));
        addQuoteCell(mQuoteTexts, rect, 1, false, R.string.hq_other_value_change,
                hasCur ? CommonUtils.FloatToString(q.curPrice - yb, digit) : null, hasCur ? priceColor(q.curPrice, yb) : 0);
        addQuoteCell(mQuoteTexts, rect, 1, true, R.string.hq_other_high_price,
                q != null && yb > 0 ? priceText(q.highPrice, digit) : null, q == null ? 0 : priceColor(q.highPrice, yb));
        addQuoteCell(mQuoteTexts, rect, 2, false, R.string.hq_other_value_change_rate,
                hasCur ? CommonUtils.FloatToString((q.curPrice - yb) / yb * 100, 2) + "%" : null, hasCur ? priceColor(q.curPrice, yb) : 0);
        addQuoteCell(mQuoteTexts, rect, 2, true, R.string.hq_other_low_price,
                q != null && yb > 0 ? priceText(q.lowPrice, digit) : null, q == null ? 0 : priceColor(q.lowPrice, yb));
        addQuoteCell(mQuoteTexts, rect, 3, false, R.string.hq_other_yesterday_balance,
                yb > 0 ? CommonUtils.FloatToString(yb, digit) : null, mColor.clNumber);
        addQuoteCell(mQuoteTexts, rect, 3, true, R.string.hq_other_average,
                q != null && yb > 0 ? priceText(q.balancePrice, digit) : null, q == null ? 0 : priceColor(q.balancePrice, yb));
    }

    @Override
    public void setBillTexts(Rect rect, QuoteResponseVO.Quote quoteData, Vector<BillDataResponseVO.BillData> data, int digit) {
        mBillRect = rect;
        // Portrait shows the latest 2 trades; landscape fits as many whole lines as the
        // rectangle's height allows.
        int billLine = rect == null ? 0 : (mIsH ? rect.height() / mFontHeight : 2);
        makeBillTexts(mBillTexts, rect, quoteData, data, digit, billLine);
    }

    /**
     * 卖盘从下往上（卖一在中线之上），买盘从上往下（买一在中线之下）
     */
    @Override
    public void setBuySellTexts(Rect rect, QuoteResponseVO.Quote quoteData, int digit, int showRow) {
        mBuySellRect = rect;
        mBuySellTexts.clear();
        // A null quote leaves the list empty, so touch lookup finds no row.
        if (rect == null || quoteData == null) {
            return;
        }
        // Never more levels than the quote carries, even if showRow asks for more.
        int levels = Math.min(showRow, quoteData.bsList.size());
        for (int side = 0; side < 2; side++) {
            for (int i = 0; i < levels; i++) {
                QuoteResponseVO.BuySell bs = quoteData.bsList.get(i);
                float price = side == 0 ? bs.sellPrice : bs.buyPrice;
                long amount = side == 0 ? bs.sellAmount : bs.buyAmount;
                // Sells count upward from the middle and buys downward. With 2 levels, sell 2 is
                // row 0, sell 1 row 1, buy 1 row 2 and buy 2 row 3.
                int row = side == 0 ? levels - 1 - i : levels + i;
                float y = rect.top + mFontHeight * row - mFontMetrics.top;

                TextPaintUnit pu = new TextPaintUnit();
                // Each level adds three units in name, price, amount order; the touch methods rely
                // on this stride of three.
                pu.text = mResources.getString(side == 0 ? R.string.hq_other_sell : R.string.hq_other_buy) + (i < bsNum.length ? bsNum[i] : String.valueOf(i + 1));
                pu.color = mColor.clItem;
                pu.x = rect.left + mSideGap;
                pu.y = y;
                mBuySellTexts.add(pu);

                pu = new TextPaintUnit();
                // A zero price shows the placeholder in the number colour instead of a rising or
                // falling colour.
                pu.text = price > 0 ? CommonUtils.FloatToString(price, digit) : defaultStr;
                pu.color = price > 0 ? priceColor(price, quoteData.yesterBalancePrice) : mColor.clNumber;
                // The price is centred on the block's midline.
                pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) / 2;
                pu.y = y;
                mBuySellTexts.add(pu);

                pu = new TextPaintUnit();
                pu.text = amount > 0 ? String.valueOf(amount) : defaultStr;
                pu.color = mColor.clVolume;
                pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
                pu.y = y;
                mBuySellTexts.add(pu);
            }
        }
    }

    @Override
    public int getEveryBSIndex(float x, float y) {
        if (mBuySellRect == null) {
            return -1;
        }
        // The index follows list order, not screen order. With 2 levels, index 0 is sell 1 drawn
        // on row 1, and index 2 is buy 1.
        for (int i = 0; i < mBuySellTexts.size() / 3; i++) {
            if (getEveryBSRect(i).contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Rect getEveryBSRect(int i) {
        Rect rect = new Rect(mBuySellRect);
        // The row box runs from the name's baseline plus its descent up one line height, and spans
        // the whole bid/ask width.
        rect.bottom = (int) (mBuySellTexts.get(i * 3).y + mFontMetrics.bottom);
        rect.top = rect.bottom - mFontHeight;
        return rect;
    }

    @Override
    public String getEveryBSPrice(int i) {
        // The middle unit of each triple is the price text, which may be the placeholder.
        return mBuySellTexts.get(i * 3 + 1).text;
    }
}
