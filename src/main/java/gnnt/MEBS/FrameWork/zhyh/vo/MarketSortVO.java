/*
 * Holds one trade type together with its chosen market list, and converts lists of these to and
 * from JSON with Gson. getMarketSortListFromJson and getJSONString are the two ends of that round
 * trip. tradeType stays a string so Gson maps it directly, and getTradeType turns it into a number
 * on demand.
 */
package gnnt.MEBS.FrameWork.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.reflect.Type;
import java.util.List;

public class MarketSortVO
{
  public String tradeType;
  public List<String> selectedMarketList;
  
  public static final List<MarketSortVO> getMarketSortListFromJson(String sortVOs)
  {
    // Returns null rather than an empty list when the input is empty or Gson fails, so callers
    // must check for null.
    if (!TextUtils.isEmpty(sortVOs)) {
      try
      {
        // The anonymous TypeToken subclass keeps the List<MarketSortVO> element type that erasure
        // would drop, so Gson builds MarketSortVO objects rather than maps.
        Type type = new TypeToken<List<MarketSortVO>>() {}.getType();
        Gson gson = new Gson();
        return (List)gson.fromJson(sortVOs, type);
      }
      catch (Exception e)
      {
        GnntLog.e(MarketSortVO.class.getSimpleName(), e.getMessage());
      }
    }
    return null;
  }
  
  public int getTradeType()
  {
    if (TextUtils.isEmpty(tradeType)) {
      // Integer.MIN_VALUE marks a null or empty tradeType. A non-numeric value still makes
      // parseInt throw NumberFormatException.
      return Integer.MIN_VALUE;
    }
    return Integer.parseInt(tradeType);
  }
  
  public static final String getJSONString(List<MarketSortVO> marketSortList)
  {
    String marketSortString = "";
    try
    {
      Gson gson = new Gson();
      marketSortString = gson.toJson(marketSortList);
    }
    catch (Exception e)
    {
      GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
    }
    return marketSortString;
  }
}
