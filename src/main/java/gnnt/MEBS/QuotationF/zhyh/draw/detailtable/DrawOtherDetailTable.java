/*
 * Builds and paints a market detail table with three regions: a two-column quote summary, a short
 * list of recent trades, and a five-level order book. Each set method stores its region's Rect and
 * rebuilds a list of TextPaintUnit entries. Every entry carries its own text, color and baseline
 * position, so painting only walks the lists. paintDetailTable draws the outer border and then the
 * three regions in order, skipping any region whose Rect has not been set yet. setBuySellTexts
 * also keeps the order-book rows in triples, which getEveryBSIndex, getEveryBSRect and
 * getEveryBSPrice use to map a touch point to a level, so it must run before those lookups.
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
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * @desc: 明细表绘制
 */
public class DrawOtherDetailTable extends BaseDrawDetailTable {
    private final String TAG = "DrawOtherDetailTable";
    /**
     * Stays null until setQuoteTexts runs; paintQuote returns early while it is null.
     */
    private Rect mQuoteRect; //区域
    /**
     * Filled in row order, alternating label and value units. The first unit is the top row's left
     * label and the last is the total-money value, which paintQuote uses to place its two
     * horizontal dividers.
     */
    private ArrayList<TextPaintUnit> mQuoteTexts = new ArrayList<>();
    private Rect mBillRect;
    /**
     * Holds four units per displayed trade, in the order time, price, volume, direction.
     * setBillTexts positions later rows by reading back four or three entries, so that order must
     * not change.
     */
    private ArrayList<TextPaintUnit> mBillTexts = new ArrayList<>();
    private Rect mBuySellRect;
    /**
     * The first four entries are always the header (rate label, rate value, difference label,
     * difference value). Any sell-level triples follow, then the buy-level triples.
     */
    private ArrayList<TextPaintUnit> mBuySellTexts = new ArrayList<>(); //买卖文字集合
    /**
     * Entries of mBuySellTexts from index 4 on, in triples of label, price and amount. With n
     * levels, triples 0 to n-1 are sell levels and n to 2n-1 are buy levels.
     */
    private ArrayList<TextPaintUnit> mBuySellPartTexts = new ArrayList<>(); //买卖明细Item文字
    /**
     * Indexed by level, so only levels 0 to 4 have a label suffix; showRow is expected to stay at
     * five or below.
     */
    private String[] bsNum = {"①", "②", "③", "④", "⑤"};

    /**
     * The horizontal gap between the two half-columns is one dip in either branch.
     */
    public DrawOtherDetailTable(Context context, RHColor clColor) {
        super(context, clColor);
        if (mIsH) {
            mHGap = DisplayUtil.dip2px(context, 1);
        } else {
            mHGap = DisplayUtil.dip2px(context, 1);
        }
    }

    @Override
    public void paintDetailTable(Canvas canvas, Rect rect) {
        // 画表外边框
        mPaint.setStyle(Paint.Style.STROKE);
        // Anti-aliasing is turned off for the stroke so one-pixel borders stay sharp. It is turned
        // back on, together with FILL, before the region painters run, because their text drawing
        // relies on that state.
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clDivider);
        canvas.drawRect(rect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        paintQuote(canvas);
        paintBill(canvas);
        paintBuySell(canvas);
    }

    /**
     * 绘制实时行情
     */
    private void paintQuote(Canvas canvas) {
        if (mQuoteRect == null) {
            return;
        }
        // 画竖线
        mPaint.setColor(mColor.clDivider);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        // Vertical divider on the region's left edge, separating it from the region beside it.
        canvas.drawLine(mQuoteRect.left, mQuoteRect.top, mQuoteRect.left, mQuoteRect.bottom, mPaint);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Each unit already holds its final baseline, so drawing needs no layout work here.
        for (int i = 0; i < mQuoteTexts.size(); i++) {
            mPaint.setColor(mQuoteTexts.get(i).color);
            canvas.drawText(mQuoteTexts.get(i).text, mQuoteTexts.get(i).x, mQuoteTexts.get(i).y, mPaint);

            // 背景分割线
            if (i == 0 || i == mQuoteTexts.size() - 1) {
                mPaint.setColor(mColor.clDivider);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(false);
                // baseline plus mFontMetrics.bottom is the lowest pixel of that text line. The
                // lines therefore fall under the first row (unit 0) and under the last row (the
                // total-money value).
                canvas.drawLine(mQuoteRect.left, mQuoteTexts.get(i).y + mFontMetrics.bottom, mQuoteRect.right, mQuoteTexts.get(i).y + mFontMetrics.bottom, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
            }
        }
    }

    /**
     * 绘制分时成交
     */
    private void paintBill(Canvas canvas) {
        if (mBillRect == null) {
            return;
        }
        // 画竖线
        mPaint.setColor(mColor.clDivider);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        // Drawn before the empty check below, so the divider still appears when there are no
        // trades.
        canvas.drawLine(mBillRect.left, mBillRect.top, mBillRect.left, mBillRect.bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        if (mBillTexts.size() == 0) {
            return;
        }

        for (int i = 0; i < mBillTexts.size(); i++) {
            mPaint.setColor(mBillTexts.get(i).color);
            canvas.drawText(mBillTexts.get(i).text, mBillTexts.get(i).x, mBillTexts.get(i).y, mPaint);
        }
    }

    /**
     * 绘制买卖盘
     */
    private void paintBuySell(Canvas canvas) {
        if (mBuySellRect == null) {
            return;
        }

        mPaint.setColor(mColor.clDivider);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);

        // 绘制分割线
        canvas.drawLine(mBuySellRect.left, mBuySellRect.top + mFontHeight, mBuySellRect.right, mBuySellRect.top + mFontHeight, mPaint);
        canvas.drawLine(mBuySellRect.left, mBuySellRect.top + mFontHeight * 6, mBuySellRect.right, mBuySellRect.top + mFontHeight * 6, mPaint);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < mBuySellTexts.size(); i++) {
            mPaint.setColor(mBuySellTexts.get(i).color);
            canvas.drawText(mBuySellTexts.get(i).text, mBuySellTexts.get(i).x, mBuySellTexts.get(i).y, mPaint);
        }
    }


    /**
     * 获取表高度
     */
    @Override
    public int getHeight() {
        // Eleven text lines, each with the vertical gap added. For example, a font height of 30
        // and a gap of 4 give 34 × 11 = 374.
        int visbleColumnCount = 11;
        return (int) ((mFontHeight + mVGap) * visbleColumnCount);
    }

    /**
     * 获取表宽度
     */
    @Override
    public int getWidth() {
        // Each float width is truncated to int before it is multiplied, and the two horizontal
        // gaps are added at the end.
        return (int) mFontWidth2 * 9 + (int) mFontWidth1 * 28 + mHGap * 2;
    }


    /**
     * 计算委比，委差
     */
    private float[] computeConsignDiffRate(QuoteResponseVO.Quote mQuoteData, int showRow) {
        // Sums the first showRow levels of bsList. CD[1] = bid total − offer total, and CD[0] =
        // CD[1] ÷ (bid + offer) × 100. For example, bids 300 and offers 100 give CD[1] = 200 and
        // CD[0] = 50. Returns null when the quote or its level list is missing or empty.
        float totalBid = 0, totalOffer = 0;
        float[] CD = new float[2];
        if (mQuoteData == null || mQuoteData.bsList == null || mQuoteData.bsList.size() <= 0) {
            return null;
        }
        // Stops at whichever is smaller, showRow or the list size, so a short list never indexes
        // out of range.
        for (int i = 0; (i < showRow) && (i < mQuoteData.bsList.size()); i++) {
            totalBid += mQuoteData.bsList.get(i).buyAmount;
            totalOffer += mQuoteData.bsList.get(i).sellAmount;
        }

        // If both totals are zero the division would be 0/0 and give NaN, so both results are set
        // to zero instead.
        if (totalBid != 0 || totalOffer != 0) {
            CD[1] = totalBid - totalOffer;
            CD[0] = CD[1] / (totalBid + totalOffer) * 100;
        } else {
            CD[1] = 0.0f;
            CD[0] = 0.0f;
        }

        return CD;
    }

    /**
     * 获取单个价格的颜色
     */
    private int getPriceColor(float price, float ybalancePrice) {
        // Returns the increase color above the reference, the decrease color below it and the
        // equal color on a tie. The reference is yesterday's settlement price for prices, and 0
        // when coloring by the sign of the order difference.
        int color = 0;
        if (price > ybalancePrice) {
            color = (mColor.clIncrease);
        } else if (price < ybalancePrice) {
            color = (mColor.clDecrease);
        } else {
            color = (mColor.clEqual);
        }
        return color;
    }

    /**
     * 获取成交方向
     */
    private byte getArrow(BillDataResponseVO.BillData bd0, BillDataResponseVO.BillData bd) {
        // bd0 is the previous trade and bd the current one; the previous bid and ask decide the
        // direction. The result is 0 for an up arrow, 1 for a down arrow and 2 for neutral. With
        // no previous trade the result is neutral.
        if (bd0 != null) {
            // A previous bid at or below 0.001 counts as no bid, and such a trade is classed as
            // down before any price comparison.
            if (bd0.buyPrice <= 0.001f) {
                return 1;
            }
            if ((bd.curPrice >= bd0.sellPrice)) {
                return 0;
            } else if (bd.curPrice <= bd0.buyPrice) {
                return 1;
            } else {
                // Between the bid and ask, the distances are scaled by 1000 and truncated to int,
                // and the nearer side wins. For example, bid 10, ask 11 and current 10.8 give a ≈
                // 200 and b ≈ 800, so the result is 0 (up). Equal truncated distances give 2.
                int a = (int) ((bd0.sellPrice - bd.curPrice) * 1000);
                int b = (int) ((bd.curPrice - bd0.buyPrice) * 1000);
                if (a < b) {
                    return 0;
                } else if (a > b) {
                    return 1;
                } else {
                    return 2;
                }
            }
        } else {
            return 2;
        }
    }


    /**
     * 设置实时行情
     */
    @Override
    public void setQuoteTexts(Rect rect, QuoteResponseVO.Quote quoteData, int spotprice, int digit) {
        // Rebuilds the whole list on each call. Row r has its baseline at rect.top + r × font
        // height − mFontMetrics.top; since top is negative, this puts the glyph tops on the row
        // boundary. In each row the left value is right-aligned to the centre minus half the gap,
        // and the right label starts at the centre plus half the gap. For example, with left 0,
        // width 200, a gap of 2 and a value 40 wide, x = 100 − 40 − 1 = 59.
        mQuoteRect = rect;
        mQuoteTexts.clear();

        TextPaintUnit pu;

        // 出库量
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_out_amount);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top - mFontMetrics.top;
        mQuoteTexts.add(pu);
        pu = new TextPaintUnit();
        // Volume values appear only when positive; zero or below shows defaultStr.
        if (quoteData != null && quoteData.outAmount > 0) {
            pu.text = String.valueOf(quoteData.outAmount);
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clVolume;
        // Measured with mPaint's current text size, so the paint's font must match the one used in
        // painting.
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 入库量
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_in_amount);
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top - mFontMetrics.top;
        mQuoteTexts.add(pu);
        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.inAmount > 0) {
            pu.text = String.valueOf(quoteData.inAmount);
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clVolume;
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 现价
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_cur_price);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top + mFontHeight - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        // Price values need both the price and yesterday's settlement price to be positive.
        // Otherwise defaultStr is shown in the neutral number color.
        if (quoteData != null && quoteData.curPrice > 0 && quoteData.yesterBalancePrice > 0) {
            pu.color = getPriceColor(quoteData.curPrice, quoteData.yesterBalancePrice);
            pu.text = CommonUtils.FloatToString(quoteData.curPrice, digit);
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top + mFontHeight - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 均价
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_average);
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top + mFontHeight - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.balancePrice > 0 && quoteData.yesterBalancePrice > 0) {
            pu.color = getPriceColor(quoteData.balancePrice, quoteData.yesterBalancePrice);
            pu.text = CommonUtils.FloatToString(quoteData.balancePrice, digit);
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top + mFontHeight - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 涨跌
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_value_change);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top + mFontHeight * 2 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.curPrice > 0 && quoteData.yesterBalancePrice > 0) {
            pu.color = getPriceColor(quoteData.curPrice, quoteData.yesterBalancePrice);
            // The change is the current price minus yesterday's settlement price. For example, 105
            // − 100 gives "5.00" with digit = 2.
            pu.text = CommonUtils.FloatToString(quoteData.curPrice - quoteData.yesterBalancePrice, digit);
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top + mFontHeight * 2 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 开盘
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_open_price);
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top + mFontHeight * 2 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.openPrice > 0 && quoteData.yesterBalancePrice > 0) {
            pu.color = getPriceColor(quoteData.openPrice, quoteData.yesterBalancePrice);
            pu.text = CommonUtils.FloatToString(quoteData.openPrice, digit);
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top + mFontHeight * 2 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 涨幅
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_value_change_rate);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top + mFontHeight * 3 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.curPrice > 0 && quoteData.yesterBalancePrice > 0) {
            pu.color = getPriceColor(quoteData.curPrice, quoteData.yesterBalancePrice);
            // Always two decimals, whatever digit is. For example, (105 − 100) ÷ 100 × 100 gives
            // "5.00%".
            pu.text = CommonUtils.FloatToString((quoteData.curPrice - quoteData.yesterBalancePrice) / (quoteData.yesterBalancePrice) * 100, 2) + "%";
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top + mFontHeight * 3 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 最高
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_high_price);
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top + mFontHeight * 3 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.highPrice > 0 && quoteData.yesterBalancePrice > 0) {
            pu.color = getPriceColor(quoteData.highPrice, quoteData.yesterBalancePrice);
            pu.text = CommonUtils.FloatToString(quoteData.highPrice, digit);
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top + mFontHeight * 3 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 现量
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_cur_amount);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top + mFontHeight * 4 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.curAmount > 0) {
            pu.text = String.valueOf(quoteData.curAmount);
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clVolume;
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top + mFontHeight * 4 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 最低
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_low_price);
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top + mFontHeight * 4 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.lowPrice > 0 && quoteData.yesterBalancePrice > 0) {
            pu.color = getPriceColor(quoteData.lowPrice, quoteData.yesterBalancePrice);
            pu.text = CommonUtils.FloatToString(quoteData.lowPrice, digit);
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top + mFontHeight * 4 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 总量
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_total_amount);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top + mFontHeight * 5 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.totalAmount > 0) {
            pu.text = String.valueOf(quoteData.totalAmount);
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clVolume;
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top + mFontHeight * 5 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 换手率
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_amount_rate);
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top + mFontHeight * 5 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.amountRate > 0) {
            // Printed with two decimals and no percent sign, unlike the change rate.
            pu.text = CommonUtils.FloatToString(quoteData.amountRate, 2);
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clVolume;
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top + mFontHeight * 5 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 昨平
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_yesterday_balance);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top + mFontHeight * 6 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        // This row is always drawn in the neutral number color, because it is the reference the
        // other prices are colored against.
        if (quoteData != null && quoteData.yesterBalancePrice > 0) {
            pu.text = CommonUtils.FloatToString(quoteData.yesterBalancePrice, digit);
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clNumber;
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top + mFontHeight * 6 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 汇率 / 库存差
        pu = new TextPaintUnit();
        // spotprice values 1 and 6 switch both this label and the value computed below.
        if (spotprice == 1 || spotprice == 6) {
            pu.text = mResources.getString(R.string.hq_other_reserve_difference);
        } else {
            pu.text = mResources.getString(R.string.hq_other_exchange_rate);
        }
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top + mFontHeight * 6 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();

        if (quoteData != null) {
            if (spotprice == 1 || spotprice == 6) {
                // Printed as is, with no positivity check, so zero or negative values appear as
                // numbers.
                pu.text = String.valueOf(quoteData.reserveChange);
            } else {
                if (quoteData.reserveCount > 0) {
                    // Dividing by a double forces floating-point division. For example, a total of
                    // 500 and a reserve count of 2000 give "25.00%".
                    pu.text = (CommonUtils.FloatToString((quoteData.totalAmount / (double) (quoteData.reserveCount)) * 100, 2) + "%");
                } else {
                    pu.text = defaultStr;
                }
            }
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clVolume;
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top + mFontHeight * 6 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        // 总金额
        pu = new TextPaintUnit();
        // The last row has a single label and value pair; its value is right-aligned to the rect
        // edge, and as the final unit it gets paintQuote's bottom divider.
        pu.text = mResources.getString(R.string.hq_other_total_money);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top + mFontHeight * 7 - mFontMetrics.top;
        mQuoteTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData != null && quoteData.totalMoney > 0) {
            pu.text = CommonUtils.FloatToString(quoteData.totalMoney, digit);
        } else {
            pu.text = defaultStr;
        }
        pu.color = mColor.clVolume;
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top + mFontHeight * 7 - mFontMetrics.top;
        mQuoteTexts.add(pu);
    }

    /**
     * 设置分时成交
     */
    @Override
    public void setBillTexts(Rect rect, QuoteResponseVO.Quote quoteData, Vector<BillDataResponseVO.BillData> data, int digit) {
        // The Rect is stored before the empty check, so paintBill still draws its divider when
        // this returns with an empty list.
        mBillRect = rect;
        mBillTexts.clear();

        TextPaintUnit pu;

        if (data == null || data.size() == 0 || quoteData == null) {
            return;
        }

        // In the mode flagged by mIsH, as many whole lines fit as the height allows (integer
        // division); otherwise three. i is the first trade shown, so only the last billLine trades
        // are listed. For example, 10 trades and 3 lines give i = 7, showing trades 7 to 9.
        int billLine = (mIsH) ? (rect.height() / mFontHeight) : 3;
        int i = data.size() > billLine ? (data.size() - billLine) : 0;
        // tradeTime is left-padded with zeros to six digits and split into HH:MM:SS. For example,
        // 93005 becomes "093005" and then "09:30:05". Longer values keep only their first six
        // characters.
        String itemData = String.valueOf(data.get(i).tradeTime);
        while (itemData.length() < 6) {
            itemData = "0" + itemData;
        }
        String time = String.format("%s:%s:%s", itemData.substring(0, 2), itemData.substring(2, 4), itemData.substring(4, 6));

        // 时间
        pu = new TextPaintUnit();
        pu.text = time;
        pu.color = mColor.clNumber;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top - mFontMetrics.top;
        mBillTexts.add(pu);

        // 单价
        pu = new TextPaintUnit();
        pu.text = CommonUtils.FloatToString(data.get(i).curPrice, digit);
        pu.color = getPriceColor(data.get(i).curPrice, quoteData.yesterBalancePrice);
        // The price is centred on rect.left + mSideGap + (width − 15·mFontWidth1)/2 +
        // 8·mFontWidth1, because half its measured width is subtracted.
        pu.x = rect.left + mSideGap + ((rect.width() - 8 * mFontWidth1 - 7 * mFontWidth1) / 2) + (8 * mFontWidth1 - mPaint.measureText(pu.text) / 2);
        pu.y = rect.top - mFontMetrics.top;
        mBillTexts.add(pu);

        // 总量
        pu = new TextPaintUnit();
        // Volume is the increase in cumulative totalAmount since the previous trade. For example,
        // 1200 then 1250 gives 50. The first trade in the data has no predecessor, so its
        // cumulative total is shown.
        if (i == 0) {
            pu.text = String.valueOf(data.get(0).totalAmount);
        } else {
            pu.text = String.valueOf(data.get(i).totalAmount - data.get(i - 1).totalAmount);
        }
        pu.color = mColor.clVolume;
        // One mFontWidth1 is left free at the right for the direction column.
        pu.x = rect.right - mFontWidth1 - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top - mFontMetrics.top;
        mBillTexts.add(pu);

        // 方向
        pu = new TextPaintUnit();
        // The first trade in data has no earlier trade to compare with, so it is shown as neutral.
        if (i == 0) {
            pu.text = "-";
            pu.color = mColor.clNumber;
        } else {
            byte type = getArrow(data.get(i - 1), data.get(i));
            if (type == 0) {
                pu.text = "↑";
                pu.color = mColor.clIncrease;
            } else if (type == 1) {
                pu.text = "↓";
                pu.color = mColor.clDecrease;
            } else {
                pu.text = "-";
                pu.color = mColor.clEqual;
            }
        }
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        if (!pu.text.equals("-")) {
            // Arrow glyphs are nudged right by 1.25 dip, while "-" keeps its right-aligned
            // position.
            pu.x += DisplayUtil.dip2px(mContext, 1.25f);
        }
        pu.y = rect.top - mFontMetrics.top;
        mBillTexts.add(pu);

        // Continues with the same i, so the loop covers the remaining shown trades in time order,
        // each one a line lower.
        for (i = i + 1; i < data.size(); i++) {
            itemData = String.valueOf(data.get(i).tradeTime);
            while (itemData.length() < 6) {
                itemData = "0" + itemData;
            }
            time = String.format("%s:%s:%s", itemData.substring(0, 2), itemData.substring(2, 4), itemData.substring(4, 6));
            // 时间
            pu = new TextPaintUnit();
            pu.text = time;
            pu.color = mColor.clNumber;
            // Each row adds four units, so size − 4 here is the previous row's time unit; copying
            // its x and adding one line height stacks the columns.
            pu.x = mBillTexts.get(mBillTexts.size() - 4).x;
            pu.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(pu);

            // 单价
            pu = new TextPaintUnit();
            pu.text = CommonUtils.FloatToString(data.get(i).curPrice, digit);
            pu.color = getPriceColor(data.get(i).curPrice, quoteData.yesterBalancePrice);
            // After this row's time unit is added, size − 4 is the previous row's price unit.
            pu.x = mBillTexts.get(mBillTexts.size() - 4).x;
            pu.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(pu);

            // 总量
            pu = new TextPaintUnit();
            pu.text = String.valueOf(data.get(i).totalAmount - data.get(i - 1).totalAmount);
            pu.color = mColor.clVolume;
            // The x is recomputed rather than copied, because volume is right-aligned and depends
            // on this text's width.
            pu.x = rect.right - mFontWidth1 - mPaint.measureText(pu.text) - mSideGap;
            pu.y = mBillTexts.get(mBillTexts.size() - 4).y + mFontHeight;
            mBillTexts.add(pu);

            // 方向
            pu = new TextPaintUnit();
            byte type = getArrow(data.get(i - 1), data.get(i));
            if (type == 0) {
                pu.text = "↑";
                pu.color = mColor.clIncrease;
            } else if (type == 1) {
                pu.text = "↓";
                pu.color = mColor.clDecrease;
            } else {
                pu.text = "-";
                pu.color = mColor.clEqual;
            }
            pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
            if (!pu.text.equals("-")) {
                pu.x += DisplayUtil.dip2px(mContext, 1.25f);
            }
            // 与本行时间同一行
            pu.y = mBillTexts.get(mBillTexts.size() - 3).y;
            mBillTexts.add(pu);
        }
    }

    /**
     * 设置买卖盘
     */
    @Override
    public void setBuySellTexts(Rect rect, QuoteResponseVO.Quote quoteData, int digit, int showRow) {
        mBuySellRect = rect;
        mBuySellTexts.clear();

        // CD stays null when there is no quote data or the level list is empty; the header then
        // shows defaultStr.
        float[] CD = null;
        if (quoteData != null) {
            CD = computeConsignDiffRate(quoteData, showRow);
        }
        TextPaintUnit pu;

        // 委比
        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_entrust_rate);
        pu.color = mColor.clItem;
        pu.x = rect.left + mSideGap;
        pu.y = rect.top - mFontMetrics.top;
        mBuySellTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData == null) {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        } else if (CD != null) {
            // Rate and difference are colored by the sign of the difference against zero. The
            // difference is printed as an absolute value, so color alone shows the side. For
            // example, bids 300 and offers 100 give "50.00%" and "200" in the increase color.
            pu.color = getPriceColor(CD[1], 0);
            pu.text = CommonUtils.FloatToString(CD[0], 2) + "%";
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) - mHGap / 2;
        pu.y = rect.top - mFontMetrics.top;
        mBuySellTexts.add(pu);

        pu = new TextPaintUnit();
        pu.text = mResources.getString(R.string.hq_other_entrust_difference);
        pu.color = mColor.clItem;
        pu.x = rect.left + rect.width() / 2 + mHGap / 2;
        pu.y = rect.top - mFontMetrics.top;
        mBuySellTexts.add(pu);

        pu = new TextPaintUnit();
        if (quoteData == null) {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        } else if (CD != null) {
            pu.color = getPriceColor(CD[1], 0);
            pu.text = CommonUtils.FloatToString(Math.abs(CD[1]), 0);
        } else {
            pu.color = mColor.clNumber;
            pu.text = defaultStr;
        }
        pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
        pu.y = rect.top - mFontMetrics.top;
        mBuySellTexts.add(pu);

        // 无行情数据时不显示买卖明细
        if (quoteData == null) {
            return;
        }

        // 卖盘
        for (int i = 0; (i < showRow) && (quoteData == null || (quoteData.bsList != null && i < quoteData.bsList.size())); i++) {
            // 卖盘文字
            pu = new TextPaintUnit();
            // The loop runs for the smaller of showRow and the list size. With levels 0 to 4 this
            // reaches the last bsNum entry.
            pu.text = mResources.getString(R.string.hq_other_sell) + bsNum[i];
            pu.color = mColor.clItem;
            pu.x = rect.left + mSideGap;
            // The centre of the area below the header is top + fh + (height − fh)/2. Sell
            // baselines sit one descent above it and climb one line per level, so level 1 is
            // nearest the middle and the highest level is on top. For example, with top 0, height
            // 330 and fh 30, the centre is 180 and level i's baseline is 180 − bottom − 30i.
            pu.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.bottom - mFontHeight * i;
            mBuySellTexts.add(pu);

            // 卖盘价格
            pu = new TextPaintUnit();
            if (quoteData == null
                    || quoteData.bsList == null
                    || quoteData.bsList.size() <= 0
                    || i >= quoteData.bsList.size()
                    || quoteData.bsList.get(i).sellPrice <= 0.0f) {
                pu.color = mColor.clNumber;
                pu.text = defaultStr;
            } else {
                pu.color = getPriceColor(quoteData.bsList.get(i).sellPrice, quoteData.yesterBalancePrice);
                pu.text = (CommonUtils.FloatToString(quoteData.bsList.get(i).sellPrice, digit));
            }
            // The price is centred in the column that starts after mSideGap + 2·mFontWidth2 and
            // spans the width left after subtracting 2·mFontWidth2 and 6·mFontWidth1.
            pu.x = rect.left + mSideGap + mFontWidth2 * 2 + ((rect.width() - mFontWidth2 * 2 - mFontWidth1 * 6) / 2) - (mPaint.measureText(pu.text) / 2);
            pu.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.bottom - mFontHeight * i;
            mBuySellTexts.add(pu);

            // 卖盘数量
            pu = new TextPaintUnit();
            if (quoteData == null
                    || quoteData.bsList == null
                    || quoteData.bsList.size() <= 0
                    || i >= quoteData.bsList.size()
                    || quoteData.bsList.get(i).sellAmount <= 0) {
                pu.text = defaultStr;
            } else {
                pu.text = String.valueOf(quoteData.bsList.get(i).sellAmount);
            }
            pu.color = mColor.clVolume;
            // The amount is right-aligned to the region's inner edge.
            pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
            pu.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.bottom - mFontHeight * i;
            mBuySellTexts.add(pu);
        }

        // 买盘
        for (int i = 0; (i < showRow) && (quoteData == null || (quoteData.bsList != null && i < quoteData.bsList.size())); i++) {
            // 买盘文字
            pu = new TextPaintUnit();
            pu.text = mResources.getString(R.string.hq_other_buy) + bsNum[i];
            pu.color = mColor.clItem;
            pu.x = rect.left + mSideGap;
            // Buy baselines start one ascent below the centre and step down one line per level,
            // mirroring the sell rows above.
            pu.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.top + mFontHeight * i;
            mBuySellTexts.add(pu);

            // 买盘价格
            pu = new TextPaintUnit();
            if (quoteData == null
                    || quoteData.bsList == null
                    || quoteData.bsList.size() <= 0
                    || i >= quoteData.bsList.size()
                    || quoteData.bsList.get(i).buyPrice <= 0.0f) {
                pu.color = mColor.clNumber;
                pu.text = defaultStr;
            } else {
                pu.color = getPriceColor(quoteData.bsList.get(i).buyPrice, quoteData.yesterBalancePrice);
                pu.text = (CommonUtils.FloatToString(quoteData.bsList.get(i).buyPrice, digit));
            }
            pu.x = rect.left + mSideGap + mFontWidth2 * 2 + ((rect.width() - mFontWidth2 * 2 - mFontWidth1 * 6) / 2) - (mPaint.measureText(pu.text) / 2);
            pu.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.top + mFontHeight * i;
            mBuySellTexts.add(pu);

            // 买盘数量
            pu = new TextPaintUnit();
            if (quoteData == null
                    || quoteData.bsList == null
                    || quoteData.bsList.size() <= 0
                    || i >= quoteData.bsList.size()
                    || quoteData.bsList.get(i).buyAmount <= 0) {
                pu.text = defaultStr;
            } else {
                pu.text = String.valueOf(quoteData.bsList.get(i).buyAmount);
            }
            pu.color = mColor.clVolume;
            pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
            pu.y = rect.top + mFontHeight + (rect.height() - mFontHeight) / 2 - mFontMetrics.top + mFontHeight * i;
            mBuySellTexts.add(pu);
        }

        // Skips the four header units. With n levels this holds 6n units: sell triples first, then
        // buy triples. A copy is taken so that later clears of mBuySellTexts leave it intact.
        this.mBuySellPartTexts = new ArrayList<>(mBuySellTexts.subList(4, mBuySellTexts.size()));
    }

    /**
     * 获取手指在买卖明细Item的Index
     */
    @Override
    public int getEveryBSIndex(float x, float y) {
        // Returns −1 before setBuySellTexts has run.
        if (mBuySellRect == null) {
            return -1;
        }
        Rect rect = new Rect();
        rect.left = mBuySellRect.left;
        rect.right = mBuySellRect.right;
        // Steps through the label unit of each triple. The row box runs from one font height above
        // the line's lowest pixel (baseline + descent) down to that pixel. Touch coordinates are
        // truncated to int, and Rect.contains excludes the right and bottom edges.
        for (int i = 0; i < mBuySellPartTexts.size(); i += 3) {
            rect.bottom = (int) (mBuySellPartTexts.get(i).y + mFontMetrics.bottom);
            rect.top = rect.bottom - mFontHeight;
            if (rect.contains((int) x, (int) y)) {
                // Returns the triple number: 0 to n−1 for sell levels, n to 2n−1 for buy levels.
                return i / 3;
            }
        }
        return -1;
    }

    /**
     * 获取每个买卖明细的Rect
     */
    @Override
    public Rect getEveryBSRect(int i) {
        // Expects setBuySellTexts to have run, and i to be an index getEveryBSIndex can return; it
        // builds the same row box that method tests against.
        Rect rect = new Rect();
        rect.left = mBuySellRect.left;
        rect.right = mBuySellRect.right;
        rect.bottom = (int) (mBuySellPartTexts.get(i * 3).y + mFontMetrics.bottom);
        rect.top = rect.bottom - mFontHeight;
        return rect;
    }


    /**
     * 获取每个买卖明细的Price
     */
    @Override
    public String getEveryBSPrice(int i) {
        // Offset 1 in each triple is the price unit. The displayed text is returned, so a level
        // without a price gives defaultStr.
        return mBuySellPartTexts.get(i * 3 + 1).text;
    }
}
