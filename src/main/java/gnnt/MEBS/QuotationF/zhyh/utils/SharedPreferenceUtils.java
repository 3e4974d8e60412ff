/*
 * Stores quotation screen settings and the user's watch list in one private SharedPreferences
 * file, with most keys prefixed by the current user ID so each user keeps separate values. Most
 * getters and setters call refreshUserId first, which fills the ID lazily from the
 * QuotationManager start info once that exists. The watch list is held as a JSON string and turned
 * into nested MyCommodityVO objects: trade type, then market, then a list of commodity IDs. Add
 * and delete load the whole list, change it in memory and, after a change, save the whole list
 * again. Every write uses commit, so it finishes before the setter returns.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.FrameWork.zhyh.vo.MarketSortVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceUtils {
    /**
     * Name of the single preference file; every key below lives in it, most of them prefixed with
     * the user ID.
     */
    private static final String SHARE_NAME = "QuotationFSharedPreferences";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MY_COMMODITY = "myCommodity";
    private static final String KEY_ASK_DATA_FOR_TIME_SPACE = "askDataForTimeSpace";
    private static final String KEY_MARKET_SORT = "marketSort";
    private static final String KEY_LAST_CHECKED_MARKET_ID = "lastCheckedMarketId";
    private static final String KEY_LAST_CHECKED_TYPE = "lastCheckedType";
    private static final String IS_FIRST_GO_MINLINE = "isFirstGoMinLine";
    private static final String KEY_KLINE_CYCLE = "kLineCycle";
    private static final String KEY_KLINE_INDICATOR = "kLineIndicator";
    private static final String KEY_KLINE_TYPE = "kLineType";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_NAME_CACHE = "nameCache";
    private static final String KEY_COLOR_STYLE = "colorStyle";

    /**
     * Joins and splits the title list; String.split reads it as a regular expression, where ';'
     * has no special meaning.
     */
    public static final String REGULAR_EXPRESSION = ";";
    private static final int MY_COMMODITY_MAX_SIZE = 100; //最大自选100

    private SharedPreferences mSharedPreferences;
    //构造时可能还获取不到Startinfo，所以使用时再刷新
    private String mUserId;

    /**
     * Reads the user ID eagerly but swallows any failure, e.g. a null start info, leaving mUserId
     * null so refreshUserId can try again on the first access.
     */
    public SharedPreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        try {
            mUserId = QuotationManager.getInstance().getQuotationStartInfo().getUserID();
        } catch (Exception e) {
        }
    }

    /**
     * 可选数据项的title
     *
     * @return array
     */
    public int[] getTitleArray() {
        refreshUserId();
        // Until a user ID is known, mUserId is null and string concatenation gives keys such as
        // "nulltitle", so values written then sit apart from those written under the real ID.
        String str = mSharedPreferences.getString(mUserId + KEY_TITLE, "");
        if (TextUtils.isEmpty(str)) {
            return TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
        }
        // e.g. "3;1;7" gives {3, 1, 7}; a value of only separators such as ";;" splits to an empty
        // array and falls back to the defaults below. A non-numeric part makes parseInt throw
        // NumberFormatException to the caller.
        String[] titleArray = str.split(REGULAR_EXPRESSION);
        int[] temp = null;
        if (titleArray != null && titleArray.length != 0) {
            temp = new int[titleArray.length];
            for (int i = 0; i < titleArray.length; i++) {
                temp[i] = Integer.parseInt(titleArray[i]);
            }
        } else {
            temp = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
        }
        return temp;
    }

    public void setTitleArray(String[] titleArray) {
        // Null or empty input leaves the stored titles as they were, so they cannot be cleared
        // through this method.
        if (titleArray == null || titleArray.length == 0) {
            return;
        }
        StringBuffer titleBuffer = new StringBuffer();
        // Joins with ';' and no trailing separator, e.g. {"3","1","7"} becomes "3;1;7", the form
        // getTitleArray splits.
        for (int i = 0; i < titleArray.length; i++) {
            titleBuffer.append(titleArray[i]);
            if (i < titleArray.length - 1) {
                titleBuffer.append(REGULAR_EXPRESSION);
            }
        }
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_TITLE, titleBuffer.toString());
        editor.commit();
    }


    // 我的自选---------------------------------------------------------------------------------

    /**
     * 获取本地保存的自选字符串（JSON）
     */
    public String getMyCommodityString() {
        refreshUserId();
        // A null result means nothing was ever saved for this user; an empty string means the list
        // was saved empty.
        return mSharedPreferences.getString(mUserId + KEY_MY_COMMODITY, null);
    }

    /**
     * 保存自选字符串（JSON）
     */
    public boolean setMyCommodityString(String myCommodityString) {
        // Null is turned into an empty string so the key holds a string after every save, keeping
        // it distinct from never saved.
        if (TextUtils.isEmpty(myCommodityString)) {
            myCommodityString = "";
        }
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_MY_COMMODITY, myCommodityString);
        return editor.commit();
    }

    /**
     * 获取本地保存的自选商品列表
     */
    public List<MyCommodityVO> getMyCommodityVOList() {
        String myCommodityString = getMyCommodityString();
        // Both a missing and an empty saved string give null, not an empty list, so callers must
        // check for null.
        if (!TextUtils.isEmpty(myCommodityString)) {
            return MyCommodityVO.getMyCommodityListFromJson(myCommodityString);
        }
        return null;
    }

    /**
     * 保存自选商品列表
     *
     */
    public boolean setMyCommodityVOList(List<MyCommodityVO> myCommodityList) {
        // A null or empty list is stored as an empty string rather than being passed to
        // getJSONString.
        return setMyCommodityString(myCommodityList != null && myCommodityList.size() > 0 ? MyCommodityVO
                .getJSONString(myCommodityList) : "");
    }

    /**
     * 添加自选商品
     *
     * @return 需要弹出toast的字符串ID（成功、失败或已达上限）
     */
    public int addMyCommodity(int tradeType, String marketId, String commodityId) {
        if (TextUtils.isEmpty(marketId) || TextUtils.isEmpty(commodityId)) {
            return R.string.hq_my_commodity_add_fail; //商品参数有误，操作取消
        }

        // Loads a fresh copy of the list; changes below only take effect through the save at the
        // end.
        List<MyCommodityVO> myCommodityList = getMyCommodityVOList();
        if (myCommodityList == null) {
            myCommodityList = new ArrayList<>();
        }

        // Counts IDs over every trade type and market together, so the cap covers the whole watch
        // list. With 99 stored the add goes ahead and may reach 100; with 100 stored even a repeat
        // of an ID already present is refused.
        int size = 0; //已收藏的商品数量
        for (MyCommodityVO commodityTypeItem : myCommodityList) {
            if (commodityTypeItem.marketList != null) {
                for (MyCommodityVO.MyCommodityMarket commodityMarket : commodityTypeItem.marketList) {
                    if (commodityMarket.commodityIdList != null) {
                        size += commodityMarket.commodityIdList.size();
                    }
                }
            }
        }
        if (size >= MY_COMMODITY_MAX_SIZE) {
            return R.string.hq_my_commodity_add_max; //已达到自选最大个数，不能再添加
        }

        // Finds the group for this trade type or creates one; a new group is added to the list at
        // once, and the market and ID added below reach it through the same object reference.
        MyCommodityVO myCommodityType = null;
        for (MyCommodityVO commodityTypeVO : myCommodityList) {
            if(commodityTypeVO.getTradeType() == tradeType){
                myCommodityType = commodityTypeVO;
                break;
            }
        }
        if (myCommodityType == null) {
            myCommodityType = new MyCommodityVO();
            // tradeType is kept as text, while the lookup above compares getTradeType() with the
            // int argument.
            myCommodityType.tradeType = String.valueOf(tradeType);
            myCommodityList.add(myCommodityType);
        }

        // A missing market list is created and attached before use, so the add below never works
        // on null.
        List<MyCommodityVO.MyCommodityMarket> marketList = myCommodityType.marketList;
        MyCommodityVO.MyCommodityMarket commodityMarket = null;
        if (marketList != null) {
            for (MyCommodityVO.MyCommodityMarket commodityMarketVO : myCommodityType.marketList) {
                if (TextUtils.equals(marketId, commodityMarketVO.marketId)) {
                    //找到对应的市场项
                    commodityMarket = commodityMarketVO;
                    break;
                }
            }
        } else {
            marketList = new ArrayList<>();
            myCommodityType.marketList = marketList;
        }

        if (commodityMarket == null) {
            commodityMarket = new MyCommodityVO.MyCommodityMarket();
            commodityMarket.marketId = marketId;
            marketList.add(commodityMarket);
        }

        List<String> commodityIdList = commodityMarket.commodityIdList;
        if (commodityIdList == null) {
            commodityIdList = new ArrayList<>();
            commodityMarket.commodityIdList = commodityIdList;
        }
        // A repeat ID is not added twice, but the list is still saved and the success string is
        // returned.
        if (!commodityIdList.contains(commodityId)) {
            //商品未被收藏，往收藏列表中添加信息
            commodityIdList.add(commodityId);
        }

        setMyCommodityVOList(myCommodityList);

        return R.string.hq_my_commodity_add_success;
    }

    /**
     * 删除自选商品
     */
    public boolean deleteMyCommodity(String marketId, String commodityId) {
        // Unlike add, delete searches every trade type, because no trade type is passed in.
        if (TextUtils.isEmpty(marketId) || TextUtils.isEmpty(commodityId)) {
            return false;
        }

        List<MyCommodityVO> myCommodityList = getMyCommodityVOList();
        if (myCommodityList == null) {
            return false;
        }

        boolean marketFound = false;
        for (MyCommodityVO myCommodityType : myCommodityList) {
            List<MyCommodityVO.MyCommodityMarket> marketList = myCommodityType.marketList;
            if (marketList != null) {
                for (MyCommodityVO.MyCommodityMarket commodityMarket : marketList) {
                    if (TextUtils.equals(marketId, commodityMarket.marketId)) {
                        //找到对应的市场项
                        List<String> commodityIdList = commodityMarket.commodityIdList;
                        // A market that matches but does not hold the ID is skipped, and the
                        // search goes on in the next trade type. If no trade type holds the ID,
                        // true is returned without saving.
                        if ((commodityIdList != null) && commodityIdList.remove(commodityId)) {
                            // Removing the last ID also removes its market entry, so empty markets
                            // are not stored; the trade type group itself stays even when its
                            // market list becomes empty.
                            if (commodityIdList.isEmpty()) {
                                //删除商品后，如果对应市场的列表为空，则删除该市场项
                                marketList.remove(commodityMarket);
                            }
                            // Returns the commit result, so false here means the removal was not
                            // saved.
                            return setMyCommodityVOList(myCommodityList); //删除自选商品后保存
                        } else {
                            marketFound = true;
                            break;
                        }
                    }
                }
            }
        }
        // False when no market with this ID exists in any trade type.
        return marketFound;
    }

    /**
     * 判断商品是否为自选商品
     *
     * @return 是，返回true；否，返回false
     */
    public boolean isMyCommodity(String marketId, String commodityId) {
        // Reads straight from the JSON string rather than through getMyCommodityVOList; both treat
        // a missing and an empty string the same way.
        String myCommodityString = getMyCommodityString();
        if (TextUtils.isEmpty(myCommodityString)) {
            return false;
        }

        List<MyCommodityVO> myCommodityList = MyCommodityVO.getMyCommodityListFromJson(myCommodityString);
        if (myCommodityList != null && !myCommodityList.isEmpty()) {
            for (MyCommodityVO myCommodityType : myCommodityList) {
                if (myCommodityType.marketList != null && !myCommodityType.marketList.isEmpty()) {
                    for (MyCommodityVO.MyCommodityMarket commodityMarket : myCommodityType.marketList) {
                        // The first market with a matching ID decides the result; a market of the
                        // same ID under a later trade type is not checked.
                        if (TextUtils.equals(commodityMarket.marketId, marketId)) {
                            //找到对应的市场项
                            return commodityMarket.commodityIdList.contains(commodityId);
                        }
                    }
                }
            }
        }


        return false;
    }

    /**
     * 查询数据轮询间隔，毫秒，默认为3000
     */
    public int getAskDataForTimeSpace() {
        refreshUserId();
        // 3000 is returned until a value is saved for this user.
        return mSharedPreferences.getInt(mUserId + KEY_ASK_DATA_FOR_TIME_SPACE, 3000);
    }

    /**
     * 设置数据轮询间隔
     *
     * @param timeSpace 毫秒
     */
    public void setAskDataForTimeSpace(int timeSpace) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_ASK_DATA_FOR_TIME_SPACE, timeSpace);
        editor.commit();
    }

    /**
     * 设置市场排序
     *
     * @param marketSortList 市场排序列表
     */
    public boolean setMarketSort(List<MarketSortVO> marketSortList) {
        return setMarketSortString(marketSortList != null && marketSortList.size() > 0
                ? MarketSortVO.getJSONString(marketSortList) : "");
    }

    /**
     * 获取市场排序列表
     */
    public List<MarketSortVO> getMarketSortList() {
        String MarketSortString = getMarketSortString();
        if (!TextUtils.isEmpty(MarketSortString)) {
            return MarketSortVO.getMarketSortListFromJson(MarketSortString);
        }
        return null;
    }

    /**
     * 获取市场排序字符串（JSON）
     *
     * @return null:从来未有设置过
     */
    public String getMarketSortString() {
        refreshUserId();
        return mSharedPreferences.getString(mUserId + KEY_MARKET_SORT, null);
    }

    /**
     * 保存市场排序字符串（JSON）
     */
    public boolean setMarketSortString(String marketSortString) {
        if (TextUtils.isEmpty(marketSortString)) {
            marketSortString = ""; //保存空字符串，不能保存null值，否则null会被当成默认值显示
        }

        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_MARKET_SORT, marketSortString);
        return editor.commit();
    }

    /**
     * An empty string here and -1 in getLastCheckedType are the defaults returned before anything
     * was saved for this user.
     */
    public String getLastCheckedMarketId() {
        refreshUserId();
        return mSharedPreferences.getString(mUserId + KEY_LAST_CHECKED_MARKET_ID, "");
    }

    public int getLastCheckedType() {
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_LAST_CHECKED_TYPE, -1);
    }

    public void setLastCheckedMarketId(String lastCheckedMarketId) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_LAST_CHECKED_MARKET_ID, lastCheckedMarketId);
        editor.commit();
    }

    public void setLastCheckedType(int lastCheckedType) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_LAST_CHECKED_TYPE, lastCheckedType);
        editor.commit();
    }

    /**
     * This flag is not prefixed with the user ID, so it is shared by every user of the file, and
     * refreshUserId is not called.
     */
    public void setIsFirstGoMinLine(boolean isFirst) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST_GO_MINLINE, isFirst);
        editor.commit();
    }

    public boolean getIsFirstGoMinLine() {
        // Defaults to true until setIsFirstGoMinLine stores a value.
        return mSharedPreferences.getBoolean(IS_FIRST_GO_MINLINE, true);
    }

    /**
     * The K-line cycle, indicator and type are stored per user; their getters fall back to 1, 22
     * and 1 respectively when nothing was saved.
     */
    public void setKLineCycle(int cycle) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_CYCLE, cycle);
        editor.commit();
    }

    public int getKLineCycle() {
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_CYCLE, 1);
    }

    public void setKLineIndicator(int indicator) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_INDICATOR, indicator);
        editor.commit();
    }

    public int getKLineIndicator() {
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_INDICATOR, 22);
    }

    public void setKLineType(int type) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_TYPE, type);
        editor.commit();
    }

    public int getKLineType() {
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_TYPE, 1);
    }

    /**
     * Stored per user, with 0 returned before any style is saved.
     */
    public void setColorStyle(int type) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_COLOR_STYLE, type);
        editor.commit();
    }

    public int getColorStyle() {
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_COLOR_STYLE, 0);
    }

    /**
     * The search history and name cache are stored as given, without any parsing in this class,
     * and both read back as an empty string when unset.
     */
    public String getSearchHistoryString() {
        refreshUserId();
        return mSharedPreferences.getString(mUserId + KEY_SEARCH_HISTORY, "");
    }

    /**
     * Unlike the watch-list setter, null is passed straight to putString, which removes the key.
     */
    public boolean setSearchHistoryString(String searchHistoryString) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_SEARCH_HISTORY, searchHistoryString);
        return editor.commit();
    }

    public String getNameCacheString() {
        refreshUserId();
        return mSharedPreferences.getString(mUserId + KEY_NAME_CACHE, "");
    }

    public boolean setNameCacheString(String nameCacheString) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_NAME_CACHE, nameCacheString);
        return editor.commit();
    }

    //如果mUserId为空就在这里刷新一下（必须是startinfo获取之后）
    private void refreshUserId() {
        // Only fills the ID when it is still null or empty; once set it is kept, so a later change
        // of user in the start info is not picked up by this instance.
        if (TextUtils.isEmpty(mUserId)) {
            // Before start info exists the method returns with mUserId unchanged, and the caller
            // builds its key with that null or empty ID.
            if (QuotationManager.getInstance().getQuotationStartInfo() == null) {
                return;
            }
            mUserId = QuotationManager.getInstance().getQuotationStartInfo().getUserID();
        }
    }

}
