/*
 * Holds one row of quote values, copied from either a sort-list entry or a watch-list entry, and
 * turns a column tag into display text and a colour. The two from() factories copy the same
 * seventeen fields, so getText and getColor serve both lists alike. Prices are judged against the
 * previous settlement price. A price at or below zero shows as "--" and is coloured as unchanged.
 * The change columns need both the current and the previous settlement price above zero.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 列表一行的行情数据（排序行情和自选行情的列相同），按列标签（TitleTagVO）给出显示的文字和颜色
 */
class QuoteColumn {

    /**
     * Shown for missing prices, for change columns with no base, and for unknown tags.
     */
    private static final String DEFAULT_STR = "--";

    /**
     * Previous settlement price; every colour and change value is measured against it.
     */
    float yesterBalancePrice;
    float openPrice;
    float highPrice;
    float lowPrice;
    float curPrice;
    float balancePrice;
    long totalAmount;
    /**
     * The only amount kept as a double; it is passed to formatBigNumber as a double.
     */
    double totalMoney;
    long curAmount;
    long reserveCount;
    float buyPrice;
    long buyAmount;
    float sellPrice;
    long sellAmount;
    float amountRate;
    float consignRate;
    float turnoverRate;

    /**
     * Field-for-field copy. A field added here must also be added to the other factory, or that
     * list's column will read zero.
     */
    static QuoteColumn from(SortNewResponseVO.Sort sort) {
        QuoteColumn c = new QuoteColumn();
        c.yesterBalancePrice = sort.yesterBalancePrice;
        c.openPrice = sort.openPrice;
        c.highPrice = sort.highPrice;
        c.lowPrice = sort.lowPrice;
        c.curPrice = sort.curPrice;
        c.balancePrice = sort.balancePrice;
        c.totalAmount = sort.totalAmount;
        c.totalMoney = sort.totalMoney;
        c.curAmount = sort.curAmount;
        c.reserveCount = sort.reserveCount;
        c.buyPrice = sort.buyPrice;
        c.buyAmount = sort.buyAmount;
        c.sellPrice = sort.sellPrice;
        c.sellAmount = sort.sellAmount;
        c.amountRate = sort.amountRate;
        c.consignRate = sort.consignRate;
        c.turnoverRate = sort.turnoverRate;
        return c;
    }

    static QuoteColumn from(MyCommodityResponseVO.MyCommodityQuote quote) {
        QuoteColumn c = new QuoteColumn();
        c.yesterBalancePrice = quote.yesterBalancePrice;
        c.openPrice = quote.openPrice;
        c.highPrice = quote.highPrice;
        c.lowPrice = quote.lowPrice;
        c.curPrice = quote.curPrice;
        c.balancePrice = quote.balancePrice;
        c.totalAmount = quote.totalAmount;
        c.totalMoney = quote.totalMoney;
        c.curAmount = quote.curAmount;
        c.reserveCount = quote.reserveCount;
        c.buyPrice = quote.buyPrice;
        c.buyAmount = quote.buyAmount;
        c.sellPrice = quote.sellPrice;
        c.sellAmount = quote.sellAmount;
        c.amountRate = quote.amountRate;
        c.consignRate = quote.consignRate;
        c.turnoverRate = quote.turnoverRate;
        return c;
    }

    /**
     * 列的文字；价格为0（未成交）时显示"--"
     */
    String getText(int tag, int precision) {
        switch (tag) {
            case TitleTagVO.CUR_PRICE:
                return price(curPrice, precision);
            case TitleTagVO.OPEN_PRICE:
                return price(openPrice, precision);
            case TitleTagVO.HIGH_PRICE:
                return price(highPrice, precision);
            case TitleTagVO.LOW_PRICE:
                return price(lowPrice, precision);
            case TitleTagVO.BALANCE:
                return price(balancePrice, precision);
            case TitleTagVO.YESTERDAY_BALANCE:
                return price(yesterBalancePrice, precision);
            case TitleTagVO.BUY_PRICE:
                return price(buyPrice, precision);
            case TitleTagVO.SELL_PRICE:
                return price(sellPrice, precision);
            case TitleTagVO.UP_VALUE:
                // Without both prices the difference would be taken against zero, so the cell
                // shows "--".
                if (!hasChange()) {
                    return DEFAULT_STR;
                }
                return CommonUtils.FloatToString(curPrice - yesterBalancePrice, precision);
            case TitleTagVO.UP_RATE:
                if (!hasChange()) {
                    return DEFAULT_STR;
                }
                // Percent change with two decimals. A current price of 105 and a base of 100 give
                // (105 - 100) / 100 * 100 = 5, then "%" is appended; hasChange has already ruled
                // out a zero divisor.
                return CommonUtils.FloatToString((curPrice - yesterBalancePrice) / yesterBalancePrice * 100, 2) + "%";
            case TitleTagVO.TOTAL_AMOUNT:
                return StrConvertTool.formatBigNumber(totalAmount);
            case TitleTagVO.CUR_AMOUNT:
                return StrConvertTool.formatBigNumber(curAmount);
            case TitleTagVO.BUY_AMOUNT:
                return StrConvertTool.formatBigNumber(buyAmount);
            case TitleTagVO.SELL_AMOUNT:
                return StrConvertTool.formatBigNumber(sellAmount);
            case TitleTagVO.REVERSE_COUNT:
                return StrConvertTool.formatBigNumber(reserveCount);
            case TitleTagVO.TOTAL_MONEY:
                return StrConvertTool.formatBigNumber(totalMoney);
            case TitleTagVO.AMOUNT_RATE:
                return CommonUtils.FloatToString(amountRate, 2);
            case TitleTagVO.CONSIGN_RATE:
                // Consign and turnover rates get a "%" suffix; the amount rate is shown without
                // one.
                return CommonUtils.FloatToString(consignRate, 2) + "%";
            case TitleTagVO.TURNOVER_RATE:
                return CommonUtils.FloatToString(turnoverRate, 2) + "%";
            default:
                return DEFAULT_STR;
        }
    }

    /**
     * 列的颜色：价格和涨跌与昨结算价比较，量用成交量色，其余用数字色
     */
    int getColor(int tag, RHColor color) {
        switch (tag) {
            case TitleTagVO.CUR_PRICE:
            // Both change columns take the colour of the current price, so a positive change is
            // drawn in the rising colour.
            case TitleTagVO.UP_VALUE:
            case TitleTagVO.UP_RATE:
                return compare(curPrice, color);
            case TitleTagVO.OPEN_PRICE:
                return compare(openPrice, color);
            case TitleTagVO.HIGH_PRICE:
                return compare(highPrice, color);
            case TitleTagVO.LOW_PRICE:
                return compare(lowPrice, color);
            case TitleTagVO.BALANCE:
                return compare(balancePrice, color);
            case TitleTagVO.BUY_PRICE:
                return compare(buyPrice, color);
            case TitleTagVO.SELL_PRICE:
                return compare(sellPrice, color);
            case TitleTagVO.YESTERDAY_BALANCE:
                // The base price itself is always drawn in the unchanged colour.
                return color.clEqual;
            case TitleTagVO.TOTAL_AMOUNT:
            case TitleTagVO.CUR_AMOUNT:
            case TitleTagVO.BUY_AMOUNT:
            case TitleTagVO.SELL_AMOUNT:
            case TitleTagVO.REVERSE_COUNT:
                return color.clVolume;
            // Money, the three rates and any unknown tag fall here.
            default:
                return color.clNumber;
        }
    }

    private boolean hasChange() {
        // A zero current price means no trade yet, and a zero base would divide by zero in the
        // rate.
        return curPrice > 0 && yesterBalancePrice > 0;
    }

    private int compare(float price, RHColor color) {
        // Missing prices count as unchanged. With a base of 100, an open of 98 gives the falling
        // colour and an open of 100 gives the unchanged one.
        if (price <= 0 || yesterBalancePrice <= 0 || price == yesterBalancePrice) {
            return color.clEqual;
        }
        return price > yesterBalancePrice ? color.clIncrease : color.clDecrease;
    }

    private static String price(float price, int precision) {
        // Zero or negative means there is no price yet, so "--" is returned instead of a number.
        return price > 0 ? CommonUtils.FloatToString(price, precision) : DEFAULT_STR;
    }
}
