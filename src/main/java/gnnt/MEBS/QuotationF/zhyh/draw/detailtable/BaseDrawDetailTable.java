/*
 * Shared base for the detail tables drawn beside the time-sharing and K-line charts. The
 * constructor measures one text paint and reads the orientation once. Subclasses build lists of
 * positioned text units in their set...Texts methods and replay them in paintDetailTable. The set
 * calls must therefore run before painting, and again whenever the data or the rectangle changes.
 * Helpers here lay out label-and-value quote cells, recent-trade rows and divider lines, and
 * colour prices against the previous settlement price.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.detailtable;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * @desc: 分时、K线页顶部（横屏时右侧）的详细行情表：实时行情、分笔成交、买卖盘
 */
public abstract class BaseDrawDetailTable {
    /** 表格文字字号（sp） */
    protected static final int TEXT_SIZE_SP = 10;

    protected Context mContext;
    protected Resources mResources;
    protected RHColor mColor;
    protected Paint mPaint;
    protected Paint.FontMetrics mFontMetrics;
    /** 一行文字的高度 */
    protected int mFontHeight;
    /** 一个半角字符（"a"）的宽度 */
    protected float mFontWidth1;
    /** 一个汉字（"中"）的宽度 */
    protected float mFontWidth2;
    /** 左右两栏之间的间距 */
    protected int mHGap;
    /** 行间距 */
    protected int mVGap;
    /** 文字与表格边框的间距 */
    protected int mSideGap;
    /** 是否横屏 */
    protected boolean mIsH;
    /** 没有数据时显示的文字 */
    protected String defaultStr = "--";

    public BaseDrawDetailTable(Context context, RHColor color) {
        mContext = context;
        mResources = context.getResources();
        mColor = color;
        // Read only here, so mIsH keeps the orientation the table was created in.
        mIsH = mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        mPaint = createPaint(context);
        mFontMetrics = mPaint.getFontMetrics();
        // FontMetrics.top is negative, so bottom minus top gives the full line height; rows are
        // laid out at this pitch.
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
        mFontWidth1 = mPaint.measureText("a");
        mFontWidth2 = mPaint.measureText("中");
        mHGap = DisplayUtil.dip2px(context, 2);
        mVGap = DisplayUtil.dip2px(context, 1);
        mSideGap = DisplayUtil.dip2px(context, 2);
    }

    static Paint createPaint(Context context) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The instance and getHeightStatic both build their paint here, so their font heights
        // match.
        paint.setTextSize(DisplayUtil.sp2px(context, TEXT_SIZE_SP));
        return paint;
    }

    /**
     * 不创建表格时计算表格高度（行数 × (行高 + 行间距)），与实例的 getHeight 一致
     */
    static int getHeightStatic(Context context, int rows) {
        Paint.FontMetrics fm = createPaint(context).getFontMetrics();
        int fontHeight = (int) (fm.bottom - fm.top);
        // Uses the same 1 dp row gap as mVGap, which keeps this equal to a subclass getHeight of
        // (mFontHeight + mVGap) * rows.
        return (fontHeight + DisplayUtil.dip2px(context, 1)) * rows;
    }

    /**
     * 在 rect 内画出整张表
     */
    public abstract void paintDetailTable(Canvas canvas, Rect rect);

    /**
     * 竖屏时表格需要的高度
     */
    public abstract int getHeight();

    /**
     * 横屏时表格需要的宽度
     */
    public abstract int getWidth();

    /**
     * 设置实时行情
     *
     * @param marketType 市场类型
     * @param digit      价格小数位数
     */
    public abstract void setQuoteTexts(Rect rect, QuoteResponseVO.Quote quoteData, int marketType, int digit);

    /**
     * 设置分笔成交（最新的几笔）
     */
    public abstract void setBillTexts(Rect rect, QuoteResponseVO.Quote quoteData, Vector<BillDataResponseVO.BillData> data, int digit);

    /**
     * 设置买卖盘
     *
     * @param showRow 显示的档数
     */
    public abstract void setBuySellTexts(Rect rect, QuoteResponseVO.Quote quoteData, int digit, int showRow);

    /**
     * 手指所在的买卖盘行（卖盘在前、买盘在后），不在任何一行上时为 -1
     */
    public abstract int getEveryBSIndex(float x, float y);

    /**
     * 买卖盘第 i 行的区域（点击时高亮）
     */
    public abstract Rect getEveryBSRect(int i);

    /**
     * 买卖盘第 i 行显示的价格
     */
    public abstract String getEveryBSPrice(int i);

    /**
     * 价格相对参考价（昨结算）的颜色：涨、跌、平
     */
    int priceColor(float price, float basePrice) {
        // The comparison is exact; a price equal to the base, or both zero, gives the unchanged
        // colour.
        if (price > basePrice) {
            return mColor.clIncrease;
        } else if (price < basePrice) {
            return mColor.clDecrease;
        }
        return mColor.clEqual;
    }

    /**
     * 行情区的一格：名称靠左，数值右对齐；right 为 true 时在右半栏
     */
    void addQuoteCell(ArrayList<TextPaintUnit> texts, Rect rect, int row, boolean right, int labelRes, String value, int valueColor) {
        // Baseline of the row. Subtracting the negative top puts the text's top at the row's top;
        // rows step by mFontHeight without the row gap.
        float y = rect.top + mFontHeight * row - mFontMetrics.top;
        TextPaintUnit pu = new TextPaintUnit();
        pu.text = mResources.getString(labelRes);
        pu.color = mColor.clItem;
        // Labels start at the left edge of their half; the right half begins half a gap past the
        // midline.
        pu.x = right ? rect.left + rect.width() / 2 + mHGap / 2 : rect.left + mSideGap;
        pu.y = y;
        texts.add(pu);

        pu = new TextPaintUnit();
        // A null value becomes the placeholder in the number colour, so the passed colour is
        // ignored whenever there is no value.
        pu.text = value == null ? defaultStr : value;
        pu.color = value == null ? mColor.clNumber : valueColor;
        // The value is right-aligned by subtracting its measured width from the right edge of its
        // half. That edge is half a gap before the midline, or a side gap before the table edge.
        pu.x = (right ? rect.right - mSideGap : rect.left + rect.width() / 2 - mHGap / 2) - mPaint.measureText(pu.text);
        pu.y = y;
        texts.add(pu);
    }

    /**
     * 价格文字，没有价格（不大于0）时为 null
     */
    String priceText(float price, int digit) {
        // Returning null lets addQuoteCell show the placeholder.
        return price > 0 ? CommonUtils.FloatToString(price, digit) : null;
    }

    /**
     * 最新的 billLine 笔成交，每行依次为时间、价格、现量、方向（与 DrawOtherDetailTable 的排法相同）
     */
    void makeBillTexts(ArrayList<TextPaintUnit> texts, Rect rect, QuoteResponseVO.Quote quoteData,
            Vector<BillDataResponseVO.BillData> data, int digit, int billLine) {
        // Cleared first, so a null rect or empty data leaves nothing from the previous call to
        // paint.
        texts.clear();
        if (rect == null || data == null || data.size() == 0 || quoteData == null) {
            return;
        }
        // Index of the oldest trade shown. With 10 trades and billLine 3 it is 7, so trades 7 to 9
        // fill rows 0 to 2.
        int first = data.size() > billLine ? data.size() - billLine : 0;
        for (int i = first; i < data.size(); i++) {
            BillDataResponseVO.BillData bill = data.get(i);
            float y = rect.top + mFontHeight * (i - first) - mFontMetrics.top;

            String time = String.valueOf(bill.tradeTime);
            // The trade time is an HHmmss number that has lost its leading zero: 93005 is padded
            // to 093005 and shown as 09:30:05.
            while (time.length() < 6) {
                time = "0" + time;
            }
            TextPaintUnit pu = new TextPaintUnit();
            pu.text = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
            pu.color = mColor.clNumber;
            pu.x = rect.left + mSideGap;
            pu.y = y;
            texts.add(pu);

            pu = new TextPaintUnit();
            pu.text = CommonUtils.FloatToString(bill.curPrice, digit);
            pu.color = priceColor(bill.curPrice, quoteData.yesterBalancePrice);
            // The price is centred on the table's midline.
            pu.x = rect.left + rect.width() / 2 - mPaint.measureText(pu.text) / 2;
            pu.y = y;
            texts.add(pu);

            // 累计成交量之差为这一笔的量
            pu = new TextPaintUnit();
            // Only the first trade of the whole list has no predecessor, so its cumulative total
            // is shown as is.
            pu.text = String.valueOf(i == 0 ? bill.totalAmount : bill.totalAmount - data.get(i - 1).totalAmount);
            pu.color = mColor.clVolume;
            // The volume is right-aligned two half-width characters before the direction mark's
            // column.
            pu.x = rect.right - mFontWidth1 * 2 - mPaint.measureText(pu.text) - mSideGap;
            pu.y = y;
            texts.add(pu);

            pu = new TextPaintUnit();
            // The default mark, kept for the first trade and for a price exactly halfway between
            // the previous quotes.
            pu.text = "-";
            pu.color = mColor.clEqual;
            if (i > 0) {
                BillDataResponseVO.BillData pre = data.get(i - 1);
                // 成交价达到上一笔的卖价为主动买（↑），不高于上一笔的买价为主动卖（↓），
                // 在两者之间时看离哪一边近
                float toSell = pre.sellPrice - bill.curPrice;
                float toBuy = bill.curPrice - pre.buyPrice;
                // With a previous buy of 10 and sell of 12: a trade at 9.5 gives toBuy -0.5, so
                // down. At 11.8, toSell 0.2 is below toBuy 1.8, so up. At 11 both are 1, neither
                // branch runs and "-" stays. A previous buy at or below 0.001 always gives down.
                if (pre.buyPrice <= 0.001f || toBuy <= 0 || (toSell > 0 && toSell > toBuy)) {
                    pu.text = "↓";
                    pu.color = mColor.clDecrease;
                } else if (toSell <= 0 || toSell < toBuy) {
                    pu.text = "↑";
                    pu.color = mColor.clIncrease;
                }
            }
            pu.x = rect.right - mPaint.measureText(pu.text) - mSideGap;
            pu.y = y;
            texts.add(pu);
        }
    }

    void paintTexts(Canvas canvas, ArrayList<TextPaintUnit> texts) {
        // FILL is set so text is never outlined, even if the paint was left in STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < texts.size(); i++) {
            mPaint.setColor(texts.get(i).color);
            canvas.drawText(texts.get(i).text, texts.get(i).x, texts.get(i).y, mPaint);
        }
    }

    void paintLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        mPaint.setColor(mColor.clDivider);
        mPaint.setStyle(Paint.Style.STROKE);
        // The line is drawn without anti-aliasing; style and anti-aliasing are then restored for
        // the text that follows.
        mPaint.setAntiAlias(false);
        canvas.drawLine(startX, startY, endX, endY, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }
}
