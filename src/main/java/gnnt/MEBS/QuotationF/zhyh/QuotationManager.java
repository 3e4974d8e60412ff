/*
 * Singleton facade that the host framework calls for quotation features. init stores the framework
 * callback and startup info and rewrites each market's trade type. After that, each view getter
 * returns either an empty placeholder fragment or the real fragment, depending on whether any
 * market was supplied. The goto methods resolve a commodity to a quotation market id, falling back
 * to a lookup in the stored market list, then start the detail activity. Settings are read and
 * written through SharedPreferenceUtils on each call, and destory drops the singleton so the next
 * getInstance builds a fresh, uninitialised manager.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.EmptyFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MarketRankFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MultiQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MyCommodityFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.List;

public class QuotationManager implements I_QuotationInterface {

    /**
     * Created lazily by getInstance under a class lock and cleared by destory. The second null
     * check inside the lock keeps two threads that both passed the first check from each
     * constructing a manager.
     */
    private static QuotationManager sInstance;
    /**
     * Static so setQuotationSettingVO can reach the fragment built by getQuoteView. Only the most
     * recent instance is kept, and it stays null until getQuoteView builds one with a non-empty
     * market list.
     */
    private static MultiQuoteFragment mMultiQuoteFragment = null;

    //行情启动信息
    private QuotationStartInfoVO quotationStartInfoVO;
    private I_FrameworkInterface frameworkInterface;

    // 页面跳转使用
    private int mJumpToDetailPage;
    private String mJumpMarketId;
    private String mJumpCommodityId;

    private QuotationManager() {
    }

    public static QuotationManager getInstance() {
        if (sInstance == null) {
            synchronized (QuotationManager.class) {
                if (sInstance == null) {
                    sInstance = new QuotationManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(I_FrameworkInterface mI_FrameworkInterface, QuotationStartInfoVO mQuotationStartInfoVO) {
        this.frameworkInterface = mI_FrameworkInterface;
        this.quotationStartInfoVO = mQuotationStartInfoVO;
        // A null info or null market list skips the conversion, so later lookups see the null
        // list.
        if (mQuotationStartInfoVO != null && mQuotationStartInfoVO.getMarketList() != null) {
            for (QuotationStartInfoVO.FrameMarketInfo frameMarketInfo : mQuotationStartInfoVO.getMarketList()) {
                // The framework's value is saved before tradeType is overwritten, because
                // getHqMarketIdByMarketId(int, int) matches against the saved value. Example: a
                // market arriving with tradeType 11 ends with frameworkTradeType 11 and tradeType
                // 3. Values other than 8 to 12 stay the same in both fields.
                frameMarketInfo.frameworkTradeType = frameMarketInfo.tradeType;
                // 接口转换
                if (frameMarketInfo.tradeType == 8)
                    frameMarketInfo.tradeType = 1;
                else if (frameMarketInfo.tradeType == 9)
                    frameMarketInfo.tradeType = 4;
                else if (frameMarketInfo.tradeType == 10)
                    frameMarketInfo.tradeType = 1;
                else if (frameMarketInfo.tradeType == 11)
                    frameMarketInfo.tradeType = 3;
                else if (frameMarketInfo.tradeType == 12)
                    frameMarketInfo.tradeType = 4;
            }
        }
    }


    /**
     * 行情主界面
     */
    @Override
    public Fragment getQuoteView() {
        // Each of the three view getters returns an EmptyFragment titled with the tab name when
        // init got no info or no markets.
        if (quotationStartInfoVO == null || quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty()) {
            return EmptyFragment.newInstance("行情");
        }
        // Each call builds a new fragment and replaces the static reference, so a later settings
        // change refreshes only this latest one.
        mMultiQuoteFragment = new MultiQuoteFragment();
        return mMultiQuoteFragment;
    }

    /**
     * 自选
     */
    @Override
    public Fragment getMyCommodityView() {
        if (quotationStartInfoVO == null || quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty()) {
            return EmptyFragment.newInstance("自选");
        }
        return new MyCommodityFragment();
    }

    /**
     * 排序页面
     */
    @Override
    public Fragment getMarketSortView() {
        if (quotationStartInfoVO == null || quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty()) {
            return EmptyFragment.newInstance("涨跌榜");
        }
        return new MarketRankFragment();
    }


    /**
     * 跳转到商品报价详情（分时）
     */
    @Override
    public void gotoCommodityQuoteSpecial(Context context, CommodityVO commodityVO) {
        gotoCommodityQuoteSpecial(context, commodityVO, E_KLineOrMin.MINLINE);
    }

    /**
     * 跳转到商品报价详情，仅按市场号查找行情市场
     */
    @Override
    public void gotoCommodityQuoteSpecial(Context context, CommodityVO commodityVO, E_KLineOrMin jumpToWhichChart) {
        // Uses the commodity's own quotation market id if set. Otherwise it looks the id up by
        // market number alone, ignoring trade mode, so the first listed market with that number
        // wins when several share it.
        String frameMarketId = commodityVO.getHqMarketId();
        if (TextUtils.isEmpty(frameMarketId)) {
            frameMarketId = getHqMarketIdByMarketId(commodityVO.getMarketId());
            if (TextUtils.isEmpty(frameMarketId)) {
                // No matching market: show a short toast and start nothing.
                Toast.makeText(context, R.string.hq_market_not_find, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Passes no auto-change info and canAutoFinish true, the same defaults the three-argument
        // gotoCommodityQuote uses.
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtras(CommodityDetailActivity.getIntentBundle(-100, // DO NOT show current K Line
                frameMarketId,
                commodityVO.getCommodityId(),
                jumpToWhichChart, null, true));
        context.startActivity(intent);
    }

    /**
     * 跳转到分时
     */
    @Override
    public void gotoCommodityQuote(Context context, CommodityVO commodityVO) {
        // Delegates with the minute-line chart; the next overload adds no auto-change info and
        // canAutoFinish true.
        gotoCommodityQuote(context, commodityVO, E_KLineOrMin.MINLINE);
    }

    @Override
    public void gotoCommodityQuote(Context context, CommodityVO commodityVO, E_KLineOrMin jumpToWhichChart) {
        gotoCommodityQuote(context, commodityVO, jumpToWhichChart, null, true);
    }

    /**
     * 界面简易跳转使用
     *
     * @param context          context
     * @param commodityVO      商品
     * @param jumpToWhichChart 跳转报价那一页
     * @param autoChangeInfo   行情是否自动跳转到下一个交易品种
     * @param canAutoFinish
     */
    @Override
    public void gotoCommodityQuote(Context context, CommodityVO commodityVO, E_KLineOrMin jumpToWhichChart, @Nullable QuotationStartInfoVO.ChangeInfo autoChangeInfo, boolean canAutoFinish) {
        String frameMarketId = commodityVO.getHqMarketId();
        if (TextUtils.isEmpty(frameMarketId)) {
            // Unlike gotoCommodityQuoteSpecial, this fallback also compares the commodity's trade
            // mode with each market's frameworkTradeType, the value init saved before conversion.
            // Example: marketId 5 with trade mode 11 matches a market with marketID 5 and
            // frameworkTradeType 11, even though its tradeType became 3.
            frameMarketId = getHqMarketIdByMarketId(commodityVO.getMarketId(), commodityVO.getTradeMode());
            if (TextUtils.isEmpty(frameMarketId)) {
                Toast.makeText(context, R.string.hq_market_not_find, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtras(CommodityDetailActivity.getIntentBundle(-100, // DO NOT show current K Line
                frameMarketId,
                commodityVO.getCommodityId(),
                jumpToWhichChart, autoChangeInfo, canAutoFinish));
        context.startActivity(intent);
    }

    @Override
    public gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO getQuotationSettings(Context context) {
        // Builds a fresh settings object from stored preferences on every call; nothing is cached
        // in the manager.
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO quotationSettingVO = new gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO();
        quotationSettingVO.setStyle(sharedPreferenceUtils.getColorStyle());
        quotationSettingVO.setAskDataForTimeSpace(sharedPreferenceUtils.getAskDataForTimeSpace());
        quotationSettingVO.setMyCommodity(sharedPreferenceUtils.getMyCommodityString());
        quotationSettingVO.setMarketSort(sharedPreferenceUtils.getMarketSortString());
        return quotationSettingVO;
    }

    @Override
    public void setQuotationSettingVO(Context context, QuotationSettingVO quotationSettingVO) {
        // A null settings object is ignored and the stored preferences stay untouched.
        if (quotationSettingVO == null) return;
        int style = quotationSettingVO.getStyle();
        int timeSpace = quotationSettingVO.getAskDataForTimeSpace();
        String myCommodity = quotationSettingVO.getMyCommodity();
        String marketSort = quotationSettingVO.getMarketSort();
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        sharedPreferenceUtils.setColorStyle(style);
        sharedPreferenceUtils.setAskDataForTimeSpace(timeSpace);
        sharedPreferenceUtils.setMyCommodityString(myCommodity);
        sharedPreferenceUtils.setMarketSortString(marketSort);
        // Only the fragment from the last getQuoteView call is told to refresh. No fragment is
        // refreshed if getQuoteView never built one or destory cleared it.
        if (mMultiQuoteFragment != null) {
            mMultiQuoteFragment.needRefreshMarket();
        }
    }


    public int getJumpToDetailPage() {
        return mJumpToDetailPage;
    }

    public void setJumpToDetailPage(int mJumpToDetailPage) {
        this.mJumpToDetailPage = mJumpToDetailPage;
    }

    public String getJumpMarketId() {
        return mJumpMarketId;
    }

    public void setJumpMarketId(String mJumpMarketId) {
        this.mJumpMarketId = mJumpMarketId;
    }

    public String getJumpCommodityId() {
        return mJumpCommodityId;
    }

    public void setJumpCommodityId(String mJumpCommodityId) {
        this.mJumpCommodityId = mJumpCommodityId;
    }

    /**
     * Resets the page to -100, the same first argument the goto methods pass to getIntentBundle,
     * and clears both ids.
     */
    public void clearJumpData() {
        mJumpToDetailPage = -100;
        mJumpMarketId = null;
        mJumpCommodityId = null;
    }

    @Override
    public void destory() {
        // Stops the connection service and drops both static references. The stored info and
        // callback go away with the discarded manager, so init must be called again on the
        // instance the next getInstance returns.
        QuotationConnectionService.destroy();
        mMultiQuoteFragment = null;
        sInstance = null;
    }

    /**
     * Returns false at the first missing piece: a blank ip, a negative socket port (zero passes),
     * an empty market list or empty trade types. quotationStartInfoVO is read without a null
     * check, so init must have stored a non-null info first.
     */
    public boolean checkParams() {
        if (TextUtils.isEmpty(quotationStartInfoVO.getIp())) return false;
        if (quotationStartInfoVO.getSocketPort() < 0) return false;
        if (quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty())
            return false;
        if (quotationStartInfoVO.getTradeTypes() == null || quotationStartInfoVO.getTradeTypes().length == 0)
            return false;

        return true;
    }

    // 下面都是工具类
    public QuotationStartInfoVO.FrameMarketInfo getMarketInfoById(String frameMarketId) {
        // Matches on hqMarketID rather than marketID. It returns null for an empty id or when
        // nothing matches, and the first match if ids repeat.
        if (TextUtils.isEmpty(frameMarketId))
            return null;
        QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = null;
        if (quotationStartInfoVO.getMarketList() != null) {
            for (QuotationStartInfoVO.FrameMarketInfo item : quotationStartInfoVO.getMarketList()) {
                if (frameMarketId.equals(item.hqMarketID)) {
                    frameMarketInfo = item;
                    break;
                }
            }
        }
        return frameMarketInfo;
    }

    /**
     * 通过交易品种来获取行情品种
     */
    public String getHqMarketIdByMarketId(int marketId, int tradeType) {
        // Returns an empty string rather than null when nothing matches, which the goto methods
        // test with TextUtils.isEmpty.
        String frameMarketId = "";
        if (quotationStartInfoVO.getMarketList() != null) {
            for (QuotationStartInfoVO.FrameMarketInfo item : quotationStartInfoVO.getMarketList()) {
                if (marketId == item.marketID && tradeType == item.frameworkTradeType) {
                    frameMarketId = item.hqMarketID;
                    break;
                }
            }
        }
        return frameMarketId;
    }

    /**
     * The same search without the trade-type check, so the first market with the given number
     * wins.
     */
    public String getHqMarketIdByMarketId(int marketId) {
        String frameMarketId = "";
        if (quotationStartInfoVO.getMarketList() != null) {
            for (QuotationStartInfoVO.FrameMarketInfo item : quotationStartInfoVO.getMarketList()) {
                if (marketId == item.marketID) {
                    frameMarketId = item.hqMarketID;
                    break;
                }
            }
        }
        return frameMarketId;
    }

    public QuotationStartInfoVO getQuotationStartInfo() {
        return quotationStartInfoVO;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return frameworkInterface;
    }

    /**
     * These style and refresh-interval helpers go straight to preferences. Unlike
     * setQuotationSettingVO, they don't ask the multi-quote fragment to refresh.
     */
    public int getStyle(Context context) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        return sharedPreferenceUtils.getColorStyle();
    }

    public void setStyle(Context context, int style) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        sharedPreferenceUtils.setColorStyle(style);
    }

    public int getAskDataForTimeSpace(Context context) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        return sharedPreferenceUtils.getAskDataForTimeSpace();
    }

    public void setAskDataForTimeSpace(Context context, int timeSpace) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        sharedPreferenceUtils.setAskDataForTimeSpace(timeSpace);
    }

    /**
     * 清除缓存
     */
    @Override
    public boolean clearCache(Context context) {
        // Prefers the cache storage directory and falls back to external storage; only the
        // KLineHistory folder under it is deleted.
        String path = Path.getCacheStorageDirectory(context);
        if (path == null) {
            path = Path.getExternalStorageDirectory(context);
        }
        if (path == null) {
            return false;
        }
        // Stays false when no directory is available or the folder doesn't exist; otherwise it
        // takes whatever deleteFile reports.
        boolean b = false;
        path += "/KLineHistory";

        File file = new File(path);
        if (file.exists()) {
            b = NetWorkFile.deleteFile(file);
        }

        return b;
    }

    /**
     * 是否有自选
     *
     * @return true 有自选，false 没有自选
     */
    public boolean isHasMyCommodity(Context context) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        List<MyCommodityVO> list = sharedPreferenceUtils.getMyCommodityVOList();
        // Returns true as soon as any saved group has a market with at least one commodity id,
        // skipping null or empty groups and markets. Example: for groups A with no markets and B
        // with one market holding one id, the loop skips A and returns true at B.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (MyCommodityVO myCommodityVO : list) {

            List<MyCommodityVO.MyCommodityMarket> marketList = myCommodityVO.marketList;
            if (marketList == null || marketList.size() == 0) {
                continue;
            }

            for (MyCommodityVO.MyCommodityMarket market : marketList) {

                List<String> commodityList = market.commodityIdList;
                if (commodityList == null || commodityList.size() == 0) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public Fragment getTimeLineViewByCommodityVO_2(CommodityVO commodityVO) {
        return null;
    }

    @Override
    public IMinLineWidget getTimeLineViewByCommodityVO(CommodityVO commodityVO) {
        return null;
    }


}
