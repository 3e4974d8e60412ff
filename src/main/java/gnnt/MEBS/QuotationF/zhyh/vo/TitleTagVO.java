/*
 * Defines integer tags from 100 to 121 for quotation columns, ready-made ordered column lists for
 * several screens, and two lookups on a tag. getResByTag turns a tag into a string resource for
 * its column heading. getSortTypeByTag turns it into a byte sort code, or -1 when the column has
 * no sort code.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.R;

public class TitleTagVO {
  public static final int NO = 100;
  public static final int NAME = 101;
  public static final int CODE = 102;
  public static final int CUR_PRICE = 103;
  public static final int CUR_AMOUNT = 104;
  public static final int SELL_PRICE = 105;
  public static final int SELL_AMOUNT = 106;
  public static final int BUY_PRICE = 107;
  public static final int BUY_AMOUNT = 108;
  public static final int TOTAL_AMOUNT = 109;
  public static final int UP_VALUE = 110;
  public static final int UP_RATE = 111;
  public static final int REVERSE_COUNT = 112;
  public static final int BALANCE = 113;
  public static final int OPEN_PRICE = 114;
  public static final int HIGH_PRICE = 115;
  public static final int LOW_PRICE = 116;
  public static final int YESTERDAY_BALANCE = 117;
  public static final int TOTAL_MONEY = 118;
  public static final int AMOUNT_RATE = 119;
  public static final int CONSIGN_RATE = 120;
  public static final int TURNOVER_RATE = 121;

  /**
   * Holds all 21 tags from NO to CONSIGN_RATE in numeric order; TURNOVER_RATE is the only tag left
   * out.
   */
  public static final int[] TOTAL_MULTI_QUOTE_ITEMS = new int[]{
      NO,
      NAME,
      CODE,
      CUR_PRICE,
      CUR_AMOUNT,
      SELL_PRICE,
      SELL_AMOUNT,
      BUY_PRICE,
      BUY_AMOUNT,
      TOTAL_AMOUNT,
      UP_VALUE,
      UP_RATE,
      REVERSE_COUNT,
      BALANCE,
      OPEN_PRICE,
      HIGH_PRICE,
      LOW_PRICE,
      YESTERDAY_BALANCE,
      TOTAL_MONEY,
      AMOUNT_RATE,
      CONSIGN_RATE
  };
  /**
   * Contains 14 value columns with no NO, NAME, CODE, UP_RATE, TOTAL_MONEY, AMOUNT_RATE or
   * CONSIGN_RATE.
   */
  public static final int[] DEFAULT_MULTI_QUOTE_ITEMS = new int[]{
      CUR_PRICE,
      CUR_AMOUNT,
      SELL_PRICE,
      SELL_AMOUNT,
      BUY_PRICE,
      BUY_AMOUNT,
      TOTAL_AMOUNT,
      UP_VALUE,
      REVERSE_COUNT,
      BALANCE,
      OPEN_PRICE,
      HIGH_PRICE,
      LOW_PRICE,
      YESTERDAY_BALANCE
  };
  /**
   * Contains 19 columns and is the only list here that includes TURNOVER_RATE.
   */
  public static final int[] DEFAULT_ISSUE_ITEMS = new int[]{
      CUR_PRICE,
      UP_VALUE,
      UP_RATE,
      BUY_PRICE,
      BUY_AMOUNT,
      SELL_PRICE,
      SELL_AMOUNT,
      CUR_AMOUNT,
      OPEN_PRICE,
      HIGH_PRICE,
      LOW_PRICE,
      BALANCE,
      YESTERDAY_BALANCE,
      TOTAL_MONEY,
      TOTAL_AMOUNT,
      REVERSE_COUNT,
      AMOUNT_RATE,
      CONSIGN_RATE,
      TURNOVER_RATE
  };

  /**
   * Contains 9 price and change columns and no amount columns.
   */
  public static final int[] DEFAULT_QUOTE_ITEMS = new int[]{
      CUR_PRICE,
      UP_VALUE,
      UP_RATE,
      BUY_PRICE,
      SELL_PRICE,
      OPEN_PRICE,
      HIGH_PRICE,
      LOW_PRICE,
      YESTERDAY_BALANCE
  };

  /**
   * Uses the same columns and order as DEFAULT_ISSUE_ITEMS, minus the final TURNOVER_RATE.
   */
  public static final int[] DEFAULT_ORDER_ITEMS = new int[]{
      CUR_PRICE,
      UP_VALUE,
      UP_RATE,
      BUY_PRICE,
      BUY_AMOUNT,
      SELL_PRICE,
      SELL_AMOUNT,
      CUR_AMOUNT,
      OPEN_PRICE,
      HIGH_PRICE,
      LOW_PRICE,
      BALANCE,
      YESTERDAY_BALANCE,
      TOTAL_MONEY,
      TOTAL_AMOUNT,
      REVERSE_COUNT,
      AMOUNT_RATE,
      CONSIGN_RATE
  };

  public static final int getResByTag(int tag) {
    // Passing -1 as the type always takes the non-issue label for BALANCE and REVERSE_COUNT.
    return getResByTag(tag, -1);
  }

  /**
   * Only BALANCE and REVERSE_COUNT read type, and only the value 1 changes their label. For
   * example, (BALANCE, 1) gives hq_Balance_issue, while (BALANCE, 0) gives hq_Balance.
   */
  public static final int getResByTag(int tag, int type) {
    switch (tag) {
      case NO:
        return R.string.hq_No;

      case NAME:
        return R.string.hq_Name;

      case CODE:
        return R.string.hq_Code;

      case CUR_PRICE:
        return R.string.hq_CurPrice;

      case LOW_PRICE:
        return R.string.hq_LowPrice;

      case HIGH_PRICE:
        return R.string.hq_HighPrice;

      case BALANCE:
        if (type == 1) {
          return R.string.hq_Balance_issue;
        } else {
          return R.string.hq_Balance;
        }

      case YESTERDAY_BALANCE:
        return R.string.hq_YesterBalance;

      case OPEN_PRICE:
        return R.string.hq_OpenPrice;

      case BUY_PRICE:
        return R.string.hq_BuyPrice;

      case SELL_PRICE:
        return R.string.hq_SellPrice;

      case UP_VALUE:
        return R.string.hq_UpValue;

      case UP_RATE:
        return R.string.hq_UpRate;

      case TOTAL_AMOUNT:
        return R.string.hq_TotalAmount;

      case BUY_AMOUNT:
        return R.string.hq_BuyAmount;

      case SELL_AMOUNT:
        return R.string.hq_SellAmount;

      case CUR_AMOUNT:
        return R.string.hq_CurAmount;

      case REVERSE_COUNT:
        if (type == 1) {
          return R.string.hq_ReverseCount_issue;
        } else {
          return R.string.hq_ReverseCount;
        }

      case TOTAL_MONEY:
        return R.string.hq_TotalMoney;

      case AMOUNT_RATE:
        return R.string.hq_AmountRate;

      case CONSIGN_RATE:
        return R.string.hq_ConsignRate;

      case TURNOVER_RATE:
        return R.string.hq_TurnoverRate;

    }

    // Any tag outside the cases above, for example 99 or 122, falls through to this default label
    // and does not throw.
    return R.string.hq_default_string;
  }

  /**
   * Nine tags have codes: CODE gives 0, TOTAL_MONEY gives 6, and TURNOVER_RATE gives 11. The codes
   * are not consecutive, and 4, 8 and 10 never come out of this method. Every other tag, such as
   * NAME or BUY_PRICE, keeps the starting value of -1.
   */
  public static byte getSortTypeByTag(int tag) {
    byte sortType = -1;

    switch (tag) {
      case CODE:
        sortType = 0;
        break;

      case CUR_PRICE:
        sortType = 1;
        break;

      case UP_VALUE:
        sortType = 2;
        break;

      case UP_RATE:
        sortType = 3;
        break;

      case TOTAL_MONEY:
        sortType = 6;
        break;

      case AMOUNT_RATE:
        sortType = 5;
        break;

      case CONSIGN_RATE:
        sortType = 7;
        break;

      case TOTAL_AMOUNT:
        sortType = 9;
        break;

      case TURNOVER_RATE:
        sortType = 11;
        break;
    }

    return sortType;
  }

}
