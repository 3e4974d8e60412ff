/*
 * Converts the watch list, grouped by trade type and then by market, to and from JSON with Gson.
 * Both conversions catch every exception and pass its message to GnntLog.e, returning null or an
 * empty string instead of throwing.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 一个交易类型下的自选商品（按市场分组），以JSON保存，框架也用同样的JSON做云端同步
 */
public class MyCommodityVO
{
  public String tradeType;
  public List<MyCommodityMarket> marketList;

  /**
   * 空字符串或无法解析时返回null
   */
  public static final List<MyCommodityVO> getMyCommodityListFromJson(String myCommodityString)
  {
    if (!TextUtils.isEmpty(myCommodityString)) {
      try
      {
        // The anonymous TypeToken subclass keeps the generic element type that List.class would
        // lose, so Gson builds MyCommodityVO objects rather than plain maps.
        Type type = new TypeToken<List<MyCommodityVO>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(myCommodityString, type);
      }
      catch (Exception e)
      {
        GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
      }
    }
    return null;
  }

  /**
   * 未设置时返回Integer.MIN_VALUE
   */
  public int getTradeType()
  {
    if (TextUtils.isEmpty(tradeType)) {
      return Integer.MIN_VALUE;
    }
    // A non-numeric value makes parseInt throw NumberFormatException, which is not caught here.
    return Integer.parseInt(tradeType);
  }

  /**
   * 失败时返回空字符串
   */
  public static final String getJSONString(List<MyCommodityVO> myCommodityList)
  {
    String myCommodityString = "";
    try
    {
      Gson gson = new Gson();
      myCommodityString = gson.toJson(myCommodityList);
    }
    catch (Exception e)
    {
      GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
    }
    return myCommodityString;
  }

  /**
   * 一个市场的自选商品
   */
  public static class MyCommodityMarket
  {
    public String marketId;
    public List<String> commodityIdList;

    public MyCommodityMarket() {
    }
  }
}
