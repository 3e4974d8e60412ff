/*
 * Defines the quotation module's contract. It supplies the quote, market sort, watch list and
 * time-line views, stores and clears quotation settings per Context, and opens a commodity's quote
 * page. The gotoCommodityQuote overloads differ in chart choice, optional change info and whether
 * order entry is shown. init hands the module the host I_FrameworkInterface and its start info,
 * and destory is the matching teardown call.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;

/**
 * 行情部分的接口
 */
public interface I_QuotationInterface {



    /**
     * 获取商品行情页面
     * @return
     */
    Fragment getQuoteView();

    /**
     * 获取市场
     * @return
     */
    Fragment getMarketSortView();

    /**
     * 获取分时页面
     * @return
     */
    IMinLineWidget getTimeLineViewByCommodityVO(CommodityVO commodityVO);


    /**
     * 获取我的自选view
     * @return
     */
    Fragment getMyCommodityView();

    /**
     * 获取行情模块设置参数
     * @return
     */
    QuotationSettingVO getQuotationSettings(Context context);

    /**
     * Takes a Context like the settings calls and reports its outcome as a boolean.
     */
    boolean clearCache(Context context);

    /**
     * 设置参数
     */
    void setQuotationSettingVO(Context context, QuotationSettingVO settingVO);

    /**
     * 跳转
     * @param mainContext
     * @param commodityVO
     */
    void gotoCommodityQuote(Context mainContext, CommodityVO commodityVO, E_KLineOrMin kLineOrMin, @Nullable QuotationStartInfoVO.ChangeInfo changeInfo, boolean showPlaceOrder);

    /**
     * 进入行情页
     * @param mainContext
     * @param commodityVO
     */
    void gotoCommodityQuote(Context mainContext, CommodityVO commodityVO);

    /**
     * 进入行情页某一条K线
     * @param mainContext
     * @param commodityVO
     * @param kLineOrMin
     */
    void gotoCommodityQuote(Context mainContext, CommodityVO commodityVO, E_KLineOrMin kLineOrMin);

    /**
     * 专门用于新手页跳行情页
     * @param mainContext
     * @param commodityVO
     */
    void gotoCommodityQuoteSpecial(Context mainContext, CommodityVO commodityVO);

    /**
     * 专门用于新手页跳行情页（有K线图）
     * @param mainContext
     * @param commodityVO
     * @param kLineOrMin
     */
    void gotoCommodityQuoteSpecial(Context mainContext, CommodityVO commodityVO, E_KLineOrMin kLineOrMin);


    /**
     * The framework object passed here is the route by which the quotation module reaches host
     * services and the other modules' interfaces.
     */
    void init(I_FrameworkInterface frameworkInterface, QuotationStartInfoVO startInfoVO);

    void destory();

    /**
     * Returned by getTimeLineViewByCommodityVO; setCommodity rebinds it to a market and commodity
     * given as string IDs, and startAsk and stopAsk are its start and stop controls.
     */
    public interface IMinLineWidget {
        void setCommodity(String marketID, String commodityID);
        void startAsk();
        void stopAsk();
    }

}
