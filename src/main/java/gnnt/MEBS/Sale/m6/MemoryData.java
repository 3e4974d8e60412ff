/*
 * Holds the order module's state in one lazily created singleton: trader IDs and session, business
 * URLs, three HTTPCommunicate channels, two commodity caches and a lazily built thread pool.
 * SaleM6Manager.init fills the login fields and channels. initData, run on a worker thread, then
 * loads the pending-order style, the commodity list and, for the buy and sell pages, the sellable
 * commodities. refreshDataChangeTime posts refreshes to curFragment only while initIsFinish is
 * true. storageAndEmptying drops page data but keeps login state; destroy also shuts the pool and
 * clears every reference.
 */
package gnnt.MEBS.Sale.m6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.m6.fragment.BaseFragment;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingStyleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 订货模块内存数据：交易员、会话、通讯地址、商品信息，以及模块的线程池
 */
public class MemoryData {
    /**
     * Created on the first getInstance call and kept for the life of the process; destroy empties
     * it but never replaces it.
     */
    private static MemoryData instance;

    private Activity activity;
    private int marketID; // 市场ID
    private String marketName; // 市场名称
    private String userID; // 用户ID
    private long sessionID; // 会话ID
    private String traderID; // 交易员ID
    private I_FrameworkInterface frameworkInterface; // 框架接口
    private IssueURLVO issueURLVO; // 各业务地址

    private HTTPCommunicate httpCommunicate; // 当前页面默认通讯
    private HTTPCommunicate tradeHttpCommunicate; // 交易通讯（系统信息、商品）
    private HTTPCommunicate reportHttpCommunicate; // 报表通讯

    /**
     * volatile so a value written on one thread is seen by refreshDataChangeTime when it is called
     * from another.
     */
    private volatile boolean initIsFinish; // 初始化是否完成
    /**
     * Read inside a Runnable on the main thread, where it is copied to a local before use.
     */
    private BaseFragment curFragment; // 当前显示的页面，数据变化时通知它刷新
    private boolean isSupportBuy; // 是否支持买挂单
    /**
     * Keyed by commodity ID. synchronizedMap guards single calls only; iterating either map still
     * requires synchronizing on the map itself.
     */
    private Map<String, CommodityQueryRepVO.M_CommodityInfo> commodityMap = Collections.synchronizedMap(new HashMap<String, CommodityQueryRepVO.M_CommodityInfo>());
    private Map<String, SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityMap = Collections.synchronizedMap(new HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo>());

    private ThreadPool threadPool;

    private MemoryData() {
    }

    /**
     * synchronized so two threads making the first call at the same time still share one instance.
     */
    public static synchronized MemoryData getInstance() {
        if (instance == null) {
            instance = new MemoryData();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public String getTraderID() {
        return traderID;
    }

    public void setTraderID(String traderID) {
        this.traderID = traderID;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return frameworkInterface;
    }

    public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
        this.frameworkInterface = frameworkInterface;
    }

    public IssueURLVO getIssueURLVO() {
        return issueURLVO;
    }

    public void setIssueURLVO(IssueURLVO issueURLVO) {
        this.issueURLVO = issueURLVO;
    }

    /**
     * Each init call replaces the channel with a new HTTPCommunicate for the URL.
     * SaleM6Manager.init points this channel and the trade channel at the same trade URL.
     */
    public void initHttpCommunicate(String url) {
        httpCommunicate = new HTTPCommunicate(url);
    }

    public HTTPCommunicate getHttpCommunicate() {
        return httpCommunicate;
    }

    public void initTradeHttpCommunicate(String url) {
        tradeHttpCommunicate = new HTTPCommunicate(url);
    }

    public HTTPCommunicate getTradeHttpCommunicate() {
        return tradeHttpCommunicate;
    }

    public void initReportHttpCommunicate(String url) {
        reportHttpCommunicate = new HTTPCommunicate(url);
    }

    public HTTPCommunicate getReportHttpCommunicate() {
        return reportHttpCommunicate;
    }

    public boolean initIsFinish() {
        return initIsFinish;
    }

    public void setInitIsFinish(boolean initIsFinish) {
        this.initIsFinish = initIsFinish;
    }

    public BaseFragment getCurFragment() {
        return curFragment;
    }

    public void setCurFragment(BaseFragment curFragment) {
        this.curFragment = curFragment;
    }

    /**
     * Set only by a successful initData; it stays false until then and storageAndEmptying does not
     * reset it.
     */
    public boolean isSupportBuy() {
        return isSupportBuy;
    }

    public Map<String, CommodityQueryRepVO.M_CommodityInfo> getCommodityMap() {
        return commodityMap;
    }

    public Map<String, SellCommodityQueryRepVO.SellCommodityInfo> getSellCommodityMap() {
        return sellCommodityMap;
    }

    /**
     * 进入模块时查询系统信息（须在工作线程调用）：挂牌模式、商品信息，交易页面还查询可摘牌商品。
     *
     * @param functionKey 进入模块的功能键
     * @return 模块未初始化（没有交易员或地址）时返回false
     * @throws Exception 查询失败，message为服务器返回的信息
     */
    public boolean initData(int functionKey) throws Exception {
        // Before init, or after destroy, nothing is sent and false is returned.
        if (userID == null || tradeHttpCommunicate == null) {
            return false;
        }
        // 挂牌模式
        PendingStyleQueryReqVO styleReqVO = new PendingStyleQueryReqVO();
        styleReqVO.setUserID(userID);
        styleReqVO.setSessionID(sessionID);
        PendingStyleQueryRepVO styleRepVO = (PendingStyleQueryRepVO) tradeHttpCommunicate.getResponseVO(styleReqVO);
        // A negative return code aborts with the server's message; the later queries are skipped
        // and both caches keep their earlier contents.
        if (styleRepVO.getResult().getRetcode() < 0) {
            throw new Exception(styleRepVO.getResult().getRetMessage());
        }
        isSupportBuy = styleRepVO.getResult().isSupportBuyPendingOrder();

        // 商品信息
        CommodityQueryReqVO commodityReqVO = new CommodityQueryReqVO();
        commodityReqVO.setUserID(userID);
        commodityReqVO.setSessionID(sessionID);
        commodityReqVO.setCommodityID("");
        CommodityQueryRepVO commodityRepVO = (CommodityQueryRepVO) tradeHttpCommunicate.getResponseVO(commodityReqVO);
        if (commodityRepVO.getResult().getRetcode() < 0) {
            throw new Exception(commodityRepVO.getResult().getRetMessage());
        }
        // Cleared only after a successful reply, so a failed query never empties the cache. A null
        // result list leaves it empty, and a duplicate commodity ID keeps the last entry.
        commodityMap.clear();
        if (commodityRepVO.getResultList() != null) {
            for (CommodityQueryRepVO.M_CommodityInfo info : commodityRepVO.getResultList().getCommodityList()) {
                commodityMap.put(info.getCommodityID(), info);
            }
        }

        // 买卖页面需要可摘牌商品
        if (functionKey == E_M6SaleFunctionKey.Trade_Buy.getKey() || functionKey == E_M6SaleFunctionKey.Trade_Sell.getKey()) {
            SellCommodityQueryReqVO sellReqVO = new SellCommodityQueryReqVO();
            sellReqVO.setUserID(userID);
            sellReqVO.setSessionID(sessionID);
            SellCommodityQueryRepVO sellRepVO = (SellCommodityQueryRepVO) tradeHttpCommunicate.getResponseVO(sellReqVO);
            if (sellRepVO.getResult().getRetcode() < 0) {
                throw new Exception(sellRepVO.getResult().getRetMessage());
            }
            sellCommodityMap.clear();
            if (sellRepVO.getResultList() != null) {
                for (SellCommodityQueryRepVO.SellCommodityInfo info : sellRepVO.getResultList().getSellCommodityList()) {
                    sellCommodityMap.put(info.getCommodityID(), info);
                }
            }
        }
        return true;
    }

    /**
     * 数据变化时通知当前页面刷新（在主线程执行），初始化完成前不通知
     */
    public void refreshDataChangeTime(final ERefreshDataType type) {
        // Changes that arrive before initialisation finishes are dropped, not queued.
        if (!initIsFinish) {
            return;
        }
        // The refresh runs later on the main thread, so the fragment can touch its views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseFragment fragment = curFragment;
                // The fragment may have been replaced or detached between the post and the run;
                // isAdded skips it in that case.
                if (fragment != null && fragment.isAdded()) {
                    fragment.refresh(type);
                }
            }
        });
    }

    /**
     * 加入通讯任务，在主线程调用时按任务的对话框类型显示等待框
     */
    public void addTask(Task task) {
        if (task == null) {
            return;
        }
        // The progress dialog touches UI, so it is shown only when this is called from the main
        // thread; worker-thread callers get no dialog.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.showProgressDialog();
        }
        // The pool is built under the instance lock, so concurrent first tasks create only one
        // pool; destroy nulls it under the same lock.
        synchronized (this) {
            if (threadPool == null) {
                int cpuNums = DevicesInfo.getNumCores();
                // Sized from the core count; for example 4 cores give 10 core threads and at most
                // 18, with a task queue of capacity 3.
                int corePoolSize = cpuNums * 2 + 2;
                int maximumPoolSize = cpuNums * 4 + 2;
                threadPool = ThreadPoolFactory.newDynamicThreadPool(corePoolSize, maximumPoolSize, 100, 2L, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(3));
            }
        }
        threadPool.addTask(task);
    }

    /**
     * 离开模块时清空页面数据，交易员、会话和地址保留，再次进入时重新初始化
     */
    public void storageAndEmptying() {
        // Stops refreshDataChangeTime from notifying anything until the next page finishes
        // initialising.
        initIsFinish = false;
        curFragment = null;
        commodityMap.clear();
        sellCommodityMap.clear();
    }

    /**
     * 清空所有数据并退出线程池
     */
    public void destroy() {
        storageAndEmptying();
        // The lock matches addTask's, so the pool is never exited while another thread is creating
        // it.
        synchronized (this) {
            if (threadPool != null) {
                threadPool.exit();
                threadPool = null;
            }
        }
        // After this, initData returns false until SaleM6Manager.init runs again.
        activity = null;
        userID = null;
        traderID = null;
        sessionID = 0;
        frameworkInterface = null;
        issueURLVO = null;
        httpCommunicate = null;
        tradeHttpCommunicate = null;
        reportHttpCommunicate = null;
    }
}
