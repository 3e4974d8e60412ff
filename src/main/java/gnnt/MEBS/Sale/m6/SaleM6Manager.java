/*
 * Implements the order module's entry interface. init copies trader and URL data into the
 * MemoryData singleton and opens its channels. The goto methods map function keys to a new
 * ManagerFragment bound to the matching business URL. Every new page resets initIsFinish so that
 * it reinitialises. getSaleStyle queries the pending-order style on a separate channel, and
 * tradeDataChange turns server change notices into a refresh of the current page.
 */
package gnnt.MEBS.Sale.m6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingStyleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 订货交易（M6）模块入口：保存交易员和地址，按功能键返回模块页面（ManagerFragment）。
 * 功能键没有对应页面时返回 null。
 */
public class SaleM6Manager implements I_M6SaleTrade {
    /**
     * getSaleStyle treats a URL that already ends in this path as complete.
     */
    private static final String SERVLET = "/mobileHttpServlet";
    /**
     * Appended to a URL that lacks SERVLET, so a host-only URL U becomes U +
     * "/sale-frontend-trade/mobileHttpServlet".
     */
    private static final String TRADE_SERVLET = "/sale-frontend-trade" + SERVLET;

    @Override
    public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface frameworkInterface) {
        // Missing data is rejected before MemoryData is touched, so the earlier session stays
        // intact.
        if (traderVO == null || issueURLVO == null) {
            return false;
        }
        MemoryData memoryData = MemoryData.getInstance();
        memoryData.setMarketID(StrConvertTool.strToInt(traderVO.getMarketId()));
        memoryData.setMarketName(traderVO.getMarketName());
        // The trader ID fills both userID and traderID; initData sends userID with every query.
        memoryData.setUserID(traderVO.getTraderId());
        memoryData.setTraderID(traderVO.getTraderId());
        memoryData.setSessionID(traderVO.getSessionID());
        memoryData.setFrameworkInterface(frameworkInterface);
        memoryData.setIssueURLVO(issueURLVO);
        // The page's default channel starts on the trade URL; each page then gets its own
        // communicate URL from newManagerFragment.
        memoryData.initHttpCommunicate(issueURLVO.getTradeURL());
        memoryData.initTradeHttpCommunicate(issueURLVO.getTradeURL());
        memoryData.initReportHttpCommunicate(issueURLVO.getReportURL());
        return true;
    }

    @Override
    public void destroy() {
        MemoryData.getInstance().destroy();
    }

    /**
     * 查询挂牌模式（网络请求，须在工作线程调用）
     *
     * @param url 订货交易地址，或只有主机部分（此时加上交易服务路径）
     * @return 查询失败时返回 null
     */
    @Override
    public SaleStyleVO getSaleStyle(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // Any URL not ending in SERVLET gets the full trade path appended, even one that already
        // carries some other path.
        if (!url.endsWith(SERVLET)) {
            url = url + TRADE_SERVLET;
        }
        PendingStyleQueryReqVO reqVO = new PendingStyleQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // A one-off channel, separate from MemoryData's. It sends the current userID and
        // sessionID, which are null and 0 before init.
        PendingStyleQueryRepVO repVO = (PendingStyleQueryRepVO) new HTTPCommunicate(url).getResponseVO(reqVO);
        // A missing result or a negative return code yields null instead of throwing.
        if (repVO.getResult() == null || repVO.getResult().getRetcode() < 0) {
            return null;
        }
        SaleStyleVO saleStyleVO = new SaleStyleVO();
        saleStyleVO.setSupportBuyPendingOrder(repVO.getResult().isSupportBuyPendingOrder());
        saleStyleVO.setSupportStorePickUpGoods(repVO.getResult().isSupportStorePickUpGoods());
        saleStyleVO.setBillManagementWeb(repVO.getResult().isBillManagementWeb());
        return saleStyleVO;
    }

    @Override
    public Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey functionKey) {
        if (functionKey == null) {
            return null;
        }
        // All of these keys open a page on the trade URL; any other key gets no page.
        switch (functionKey) {
            case Trade_Buy:
            case Trade_Sell:
            case Trade_WithDrawOrder:
            case Trade_Inventory:
            case Trade_Query:
            case Generalize_MyQRCode:
            case Generalize_MyGeneralize:
                return newManagerFragment(functionKey, getURLVO().getTradeURL());
            default:
                return null;
        }
    }

    @Override
    public Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey functionKey) {
        if (functionKey == E_M6SaleFunctionKey.Business_SpecPlacement
                || functionKey == E_M6SaleFunctionKey.Business_IssueOrder) {
            return newManagerFragment(functionKey, getURLVO().getSubscribeURL());
        }
        // Both keys are handed to the delivery method, which opens them on the delivery URL.
        if (functionKey == E_M6SaleFunctionKey.ExitSale || functionKey == E_M6SaleFunctionKey.ChannelSale) {
            // 便民出货、渠道出货是交收服务的业务
            return gotoDeliveryBusinessViewByFunctionKey(functionKey);
        }
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO) {
        // 本模式没有认购页面
        return null;
    }

    /**
     * 行情页买卖：1 进入买挂单列表，其它进入卖挂单列表，并显示 tradeVO 中的商品
     */
    @Override
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO) {
        if (tradeVO == null) {
            return null;
        }
        // buyOrSell 1 opens the buy list; any other value, 0 or 2 for example, opens the sell
        // list.
        E_M6SaleFunctionKey key = tradeVO.getBuyOrSell() == 1 ? E_M6SaleFunctionKey.Trade_Buy : E_M6SaleFunctionKey.Trade_Sell;
        ManagerFragment fragment = newManagerFragment(key, getURLVO().getTradeURL());
        // The commodity goes into the fragment's argument bundle under the key "commodityID".
        fragment.getArguments().putString("commodityID", tradeVO.getCommodityId());
        return fragment;
    }

    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String commodityID, I_FrameworkInterface frameworkInterface) {
        // 快捷交易只用于现货二板
        return null;
    }

    @Override
    public void tradeDataChange(String commodityIDs) {
        // commodityIDs is ignored; any change refreshes the whole current page, and only after
        // initialisation has finished.
        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
    }

    @Override
    public Fragment gotoStorePickUpGoodsWeb() {
        // 门店提货网页地址未提供
        return null;
    }

    @Override
    public Fragment gotoBillManagementWeb() {
        // 仓单管理网页地址未提供
        return null;
    }

    @Override
    public Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey key) {
        if (key == E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply
                || key == E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord
                || key == E_M6SaleFunctionKey.ExitSale
                || key == E_M6SaleFunctionKey.ChannelSale) {
            return newManagerFragment(key, getURLVO().getDeliveryURL());
        }
        return null;
    }

    @Override
    public Fragment gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey key) {
        if (key == E_M6SaleFunctionKey.Bill_Manager) {
            return newManagerFragment(key, getURLVO().getBillURL());
        }
        return null;
    }

    /**
     * Falls back to a fresh IssueURLVO so the goto methods still build a page, instead of failing
     * on null, before init or after destroy.
     */
    private IssueURLVO getURLVO() {
        IssueURLVO urlVO = MemoryData.getInstance().getIssueURLVO();
        return urlVO == null ? new IssueURLVO() : urlVO;
    }

    /**
     * 新的模块页面重新初始化，页面默认通讯为 communicateURL
     */
    private ManagerFragment newManagerFragment(E_M6SaleFunctionKey key, String communicateURL) {
        // Suppresses refresh notices until the new page has initialised again.
        MemoryData.getInstance().setInitIsFinish(false);
        return ManagerFragment.newInstance(key, communicateURL, getURLVO().getTradeURL(), getURLVO().getReportURL());
    }
}
