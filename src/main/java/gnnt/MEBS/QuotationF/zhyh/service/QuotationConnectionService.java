/*
 * Keeps one shared connection to the quotation server. A singleton starts send, receive and
 * heartbeat threads, opens the socket lazily from the manager's start info, and queues requests
 * through the send thread. Each incoming response goes through handleReceiveResponse, which first
 * folds market info, date-time, commodity properties, trade sections and trading-day switches into
 * hashtables. It then posts the response to the handler so registered listeners receive it on the
 * handler's thread. Minute-line, K-line and bill data for each commodity are cached in tables
 * capped at 50 entries, and the entry with the oldest lastUpdateTime is evicted first.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import android.os.Handler;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.test.util.QuotationLog;
import gnnt.MEBS.QuotationF.zhyh.utils.TypeConvertUtil;
import gnnt.MEBS.QuotationF.zhyh.vo.BillDetailCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.request.RequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.SetPageRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ClearResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.DateTimeResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.HeartResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 连接服务，发送行情请求，并接收行情数据
 * 
 */
public class QuotationConnectionService {
	
	// 几个常用页面ID
	/**
	 * 停止发送请求
	 */
	public static final int STOP_SEND = -100;
	
	/**
	 * 多商品页
	 */
	public static final int PAGE_MULTI_QUOTE = 0;
	
	/**
	 * 分时图页面
	 */
	public static final int PAGE_MIN_LINE = 1;
	
	/**
	 * K线图页面
	 */
	public static final int PAGE_KLINE = 2;
	
	/**
	 * 账单页
	 */
	public static final int PAGE_BILL = 4;
	
	/**
	 * 排序
	 */
	public static final int PAGE_MARKET_SORT = 5;
	
	/**
	 * 我关注页面
	 */
	public static final int PAGE_MY_COMMODITY = 7;
	
	
	private static final String TAG = "QuotationService";

	/**
	 * The single shared instance, created by getInstance and set back to null by destroy.
	 */
	private static QuotationConnectionService sInstance;
	/**
	 * Opened lazily by getSocket and replaced or closed through setSocket; null means no
	 * connection is open.
	 */
	private Socket mSocket;
	/**
	 * Built with the instance, so it binds to the looper of the thread that first calls
	 * getInstance, and every listener callback runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * These threads are created and started in initManager and asked to stop in destroy.
	 */
	private SendThread mSendThread;
	private ReceiveThread mReceiveThread;
	private HeartThread mHeartThread;
	// 注册的listener，可以有多个
	private List<WeakReference<OnQuotationReceiveListener>> mListenerList;
	
	/**
	 * Set in initManager; getSocket and receiveMarketInfo read the start info through it.
	 */
	private QuotationManager mQuotationManager;
	
	private String mCurMarketID;
    
	// 市场id——市场对象
	private Hashtable<String, MarketDataVO> mMarketDataTable = new Hashtable<String, MarketDataVO>();
	// 商品信息对象(属性)表
	private Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityPropertyTable 
			= new Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty>();
	// 关注商品id——商品报价对象
	private Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> mMyCommodityMap
			= new Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote>();
	// 商品——分时数据
	private Hashtable<CommodityInfo, MinLineCommodityData> mMinLineCommodityDataTable 
			= new Hashtable<CommodityInfo, MinLineCommodityData>();
	// 商品——K线数据
	private Hashtable<CommodityInfo, KLineCommodityData> mKLineCommodityDataTable
			= new Hashtable<CommodityInfo, KLineCommodityData>();
	// 商品——账单数据
	private Hashtable<CommodityInfo, BillDetailCommodityData> mBillDetailCommodityDataTable
			= new Hashtable<CommodityInfo, BillDetailCommodityData>();

	// 记录当前虚拟商品比率，用于比较
	private int storedVirtualRatio = Integer.MAX_VALUE;
	
	
	// 记录当前页面ID
	private int mCurPage  = STOP_SEND;

	/**
	 * Double-checked creation: the second null test inside the class lock keeps two racing threads
	 * from both building an instance. initManager runs right after construction, so the threads
	 * start once when the instance is created.
	 */
	public static final QuotationConnectionService getInstance()
	{
		if (sInstance == null)
		{
			synchronized (QuotationConnectionService.class)
			{
				if (sInstance == null)
				{
					sInstance = new QuotationConnectionService();
					sInstance.initManager();
				}
			}
		}

		return sInstance;
	}
	
	/**
	 * Private, so instances can only come from getInstance.
	 */
	private QuotationConnectionService() {
	}
	
	/**
	 * 初始化管理对象
	 */
	public void initManager() {
		GnntLog.d(TAG, "QuotationService create");
		
		mQuotationManager = QuotationManager.getInstance();
		
		// The list is created here rather than at field initialisation, so registering a listener
		// before initManager has run would fail on a null list.
		mListenerList = new ArrayList<WeakReference<OnQuotationReceiveListener>>();
		
		// Each thread is handed this service instance and started immediately.
		mSendThread = new SendThread(this);
		mSendThread.start();
		mReceiveThread = new ReceiveThread(this);
		mReceiveThread.start();
		mHeartThread = new HeartThread(this);
		mHeartThread.start();
	}

	/**
	 * 销毁
	 */
	public static void destroy() {
		if (sInstance != null) {
			
			// Clearing and nulling the list makes any DispatchResponseRunnable still queued on the
			// handler skip its dispatch.
			if (sInstance.mListenerList != null) {
				sInstance.mListenerList.clear();
				sInstance.mListenerList = null;
			}
			
			// Each thread is asked to stop on its own. An exception from one is only logged, so
			// the remaining threads are still stopped.
			if (sInstance.mReceiveThread != null) {
				try {
					sInstance.mReceiveThread.pleaseStop();
					sInstance.mReceiveThread = null;
				} catch (Exception e) {
					GnntLog.d(TAG, "onDestroy:Close receiveThread:" + e.toString());
				}
			}
			
			if (sInstance.mSendThread != null) {
				try {
					sInstance.mSendThread.pleaseStop();
					sInstance.mSendThread = null;
				} catch (Exception e) {
					GnntLog.d(TAG, "onDestroy:Close sendThread:" + e.toString());
				}
			}
			
			if (sInstance.mHeartThread != null) {
				try {
					sInstance.mHeartThread.pleaseStop();
				} catch (Exception e) {
					GnntLog.d(TAG, "onDestroy:Close heartThread:" + e.toString());
				}
			}

			// With the singleton dropped, the next getInstance builds a fresh instance with new
			// threads and empty tables.
			sInstance = null;
		}
		
		GnntLog.d(TAG, "QuotationService destroy");
	}
	
	/**
	 * 处理接收到的应答信息<br>
	 * 并分发给注册的对象
	 */
	public synchronized void handleReceiveResponse(ResponseVO rpv) {
		
		// Null responses are neither processed nor dispatched.
		if (rpv == null)
			return;
		
		// Only the protocol codes listed here update cached state, and each cast expects the
		// matching response class for its code. Every non-null response, whether listed or not, is
		// still dispatched below.
		switch (rpv.getProtocolName()) {
		case 0: // 心跳
			HeartResponseVO heartResponse = (HeartResponseVO)rpv;
			GnntLog.d(TAG, heartResponse.toString());
			break;
		case 1: // 市场信息
			receiveMarketInfo((MarketInfoResponseVO)rpv);
			break;
		case 9: // 日期时间
			receiveDateTime((DateTimeResponseVO)rpv);
			break;
		case 3: // 商品属性
			receiveCommodityProperty((CommodityPropertyResponseVO)rpv);
			break;
		case 8: // 交易节
			receiveTradeSection((TradeSectionResponseVO)rpv);
			break;	
		case 14: // 切换交易日
			receiveClear((ClearResponseVO)rpv);
			break;
		}
		
		// Dispatch is queued after the state update and runs on the handler's thread, so listeners
		// see tables that already reflect this response.
		mHandler.post(new DispatchResponseRunnable(rpv));
	}
	
	
	
	private void receiveMarketInfo(MarketInfoResponseVO resp) {
		GnntLog.d(TAG, "--Receive market's info--");
		
		List<MarketInfoResponseVO.MarketInfo> list = resp.marketInfoList;
		// The first message fills an empty table directly from the list. Later messages update
		// existing entries in place, create missing ones and reset their trade sections to an
		// empty list. They keep the old commodity count unless the new one is positive; for
		// example, a stored 20 stays 20 when 0 arrives.
		if (mMarketDataTable.size() == 0) {
			for (int i = 0; i < list.size(); i++) {
				MarketDataVO market = new MarketDataVO();
				market.marketID = list.get(i).marketID;
				market.marketName = list.get(i).marketName;
				market.marketType = list.get(i).marketType;
				market.commodityNum = list.get(i).commodityNum;
				mMarketDataTable.put(market.marketID, market);
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				MarketDataVO market = mMarketDataTable.get(list.get(i).marketID);
				if (market == null) {
					market = new MarketDataVO();
				}
				market.marketID = list.get(i).marketID;
				market.marketName = list.get(i).marketName;
				market.marketType = list.get(i).marketType;
				market.tradeSectionList = new ArrayList<TradeSectionResponseVO.TradeSection>();
				if (list.get(i).commodityNum > 0) {
					market.commodityNum = list.get(i).commodityNum;
				}
				mMarketDataTable.put(market.marketID, market);
			}
		}
		// 补全框架市场列表中的交易类型
		List<QuotationStartInfoVO.FrameMarketInfo> favoriteList = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>(mQuotationManager.getQuotationStartInfo().getMarketList());
		if (favoriteList.size() > 0 && mMarketDataTable != null && mMarketDataTable.size() > 0) {
			Iterator<QuotationStartInfoVO.FrameMarketInfo> fmi = favoriteList.iterator();
			while(fmi.hasNext()){
				QuotationStartInfoVO.FrameMarketInfo marketInfo = fmi.next();
				MarketDataVO req = mMarketDataTable.get(marketInfo.hqMarketID);
				if(req == null){
					fmi.remove();
				}else{
					if(marketInfo.tradeType == 0){
						marketInfo.tradeType = TypeConvertUtil.quotationTypeToTradeType(req.marketType);
					}
				}
			}
		}
	}
	
	/**
	 * Creates a bare market entry when the date-time arrives before the market info does, then
	 * records the server date and time on it.
	 */
	private void receiveDateTime(DateTimeResponseVO resp) {
		MarketDataVO market = mMarketDataTable.get(resp.marketID);
		
		if (market == null) {
			market = new MarketDataVO();
			market.marketID = resp.marketID;
			mMarketDataTable.put(resp.marketID, market);
		}
		market.date = resp.date;
		market.time = resp.time;
	}
	
	private void receiveCommodityProperty(CommodityPropertyResponseVO resp) {
		
		List<CommodityPropertyResponseVO.CommodityProperty> list = resp.commodityPropertyList;
		if (list.size()==0) {
			return;
		}
		// The market ID comes from the first property, and the date bookkeeping below applies the
		// whole batch to that market.
		String marketID = null;
		GnntLog.i(TAG, "getCommodityProperty size=" + list.size());
			for (int i = 0; i < list.size(); i ++) {
				CommodityPropertyResponseVO.CommodityProperty rsp = list.get(i);
				if (marketID == null) {
					marketID = rsp.marketID;
				}
				// Each property is stored under a CommodityInfo built from its own market and
				// commodity ID.
				mCommodityPropertyTable.put(new CommodityInfo(rsp.marketID, rsp.commodityID), rsp);
			}
		MarketDataVO market = mMarketDataTable.get(marketID);
		
		if (market == null) {
			market = new MarketDataVO();
			market.marketID = marketID;
			mMarketDataTable.put(marketID, market);
		}
		// 记录获取商品属性的日期时间
		if(list.size() > 1 && list.size() >= market.commodityNum){
			market.preGetCommodityPropertyDate = resp.date;
			market.preGetCommodityPropertyTime = resp.time;
		}
	}
	
	/**
	 * Replaces the market's whole trade-section list, creating the market entry first if it is
	 * missing.
	 */
	private void receiveTradeSection(TradeSectionResponseVO resp) {
		List<TradeSectionResponseVO.TradeSection> tradeSetionList = resp.tradeSetionList;
		MarketDataVO marketData = mMarketDataTable.get(resp.marketID);
		if(marketData == null){
			marketData = new MarketDataVO();
			marketData.marketID = resp.marketID;
			this.mMarketDataTable.put(resp.marketID, marketData);
		}
		marketData.tradeSectionList = tradeSetionList;
	}
	
	/**
	 * Whatever marketID the response names, it drops the cached minute-line, K-line and bill data
	 * of every commodity and sets every market's trade sections to null.
	 */
	private void receiveClear(ClearResponseVO resp){
		
		QuotationLog.writeLogToFile(TAG, "收到切换交易日-" + resp.marketID);
		// 清除所有商品分时、K线、账单数据
		mMinLineCommodityDataTable.clear();
		mKLineCommodityDataTable.clear();
		mBillDetailCommodityDataTable.clear();
		if(mMarketDataTable != null){
			if(mMarketDataTable != null && mMarketDataTable.size() > 0){
				Iterator<MarketDataVO> iter = mMarketDataTable.values().iterator();
				while(iter.hasNext()){
					MarketDataVO mrPrv = iter.next();
					mrPrv.tradeSectionList = null;
				}
			}
		}
	}
	
	/**
	 * 发送请求
	 */
	public void askForData(RequestVO reqVO) {
		
		// Requests are silently ignored once destroy has cleared the send thread.
		if (mSendThread != null)
			mSendThread.askForData(reqVO);
	}

	public Socket getSocket() {
		
		// Connects lazily under the instance lock, and the second null check makes concurrent
		// callers share one connection. It returns null when there is no manager or start info, or
		// when the connect fails; failures are only logged, so callers must handle null.
		if (mSocket == null) {
			
			synchronized (this) {
				
				try {
					
					if (mSocket == null && mQuotationManager != null) {
						
						QuotationStartInfoVO frameInfo = mQuotationManager.getQuotationStartInfo();
						
						if (frameInfo != null) {
							Socket socket = new Socket();
							// The connect call has its own 10-second limit. Afterwards the read
							// timeout is set to 60 seconds, so a read that gets no data for that
							// long throws.
							socket.setSoTimeout(10 * 1000); // 10秒超时
							socket.connect(new InetSocketAddress(
									frameInfo.getIp(),
									frameInfo.getSocketPort()), 10 * 1000);
							socket.setSoTimeout(60 * 1000); // 设置60秒读取超时
							// Assigned only after connect succeeds, so getSocket never returns a
							// socket that has not finished connecting.
							mSocket = socket;
							
							GnntLog.i(TAG, "connected " + mSocket.toString());
						}
					}
				} catch (UnknownHostException e) {
					GnntLog.e(TAG, e.toString());
				} catch (IOException e) {
					GnntLog.e(TAG, e.toString());
				} catch(Exception e){
					GnntLog.e(TAG, e.toString());
				}
			}
		}

		return mSocket;
	}
	
	public void setSocket(Socket socket) {
		// Passing null closes the current socket first and ignores any close error; the next
		// getSocket call then opens a new connection.
		if (socket == null && mSocket != null) {
			try {
				mSocket.close();
			} catch (Exception e) {
			}
		}
		mSocket = socket;
	}
	
    /**
     * 请求连接Tcp地址得到的Http标准地址栏
     */
    public String getHttpURLPath() {
    	// Read from the manager's start info on every call, with nothing cached here.
    	return mQuotationManager.getQuotationStartInfo().getHttpURLPath();
    }
	
	public String getCurMarketID() {
		return mCurMarketID;
	}

	public void setCurMarketID(String curMarketID) {
		mCurMarketID = curMarketID;
	}

	/**
	 * Besides storing the page, it sends a set-page request so the server learns which page is
	 * shown; STOP_SEND is sent the same way.
	 */
	public void setCurPage(int curPage) {
		mCurPage = curPage;
		
		SetPageRequestVO spr = new SetPageRequestVO();
		spr.curPage = mCurPage;
		GnntLog.i(TAG, "设置当前页" + curPage);
		askForData(spr);
	}

	public int getCurPage() {
		return mCurPage;
	}

	/**
	 * Holds Integer.MAX_VALUE until a caller stores a ratio.
	 */
	public int getStoredVirtualRatio() {
		return storedVirtualRatio;
	}

	public void setStoredVirtualRatio(int storedVirtualRatio) {
		this.storedVirtualRatio = storedVirtualRatio;
	}

	/**
	 * Returns the live table rather than a copy, so callers share it with the receive path.
	 */
	public Hashtable<String, MarketDataVO> getMarketDataTable() {
		return mMarketDataTable;
	}

	public Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> getCommodityPropertyTable() {
		return mCommodityPropertyTable;
	}

	public Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> getMyCommodityMap() {
		return mMyCommodityMap;
	}
	
	public MinLineCommodityData getMinLineCommodityData(CommodityInfo commodityInfo) {
		return mMinLineCommodityDataTable.get(commodityInfo);
	}

	/**
	 * 存储数据时，控制最大存储个数
	 */
	public void putMinLineCommodityData(CommodityInfo commodityInfo, MinLineCommodityData minLineCommodityData) {
		if(commodityInfo == null || minLineCommodityData == null){
			return;
		}
		
		// Both lists are nulled when either list is missing or empty, or when the last minute-line
		// entry has a totalAmount of zero or less. For example, data whose last line has
		// totalAmount 0 is stored with no lines at all.
		if(minLineCommodityData.minLineList == null || minLineCommodityData.billDataList == null 
				|| minLineCommodityData.minLineList.size() == 0 || minLineCommodityData.billDataList.size()==0 
				|| minLineCommodityData.minLineList != null && minLineCommodityData.minLineList.size() > 0 && minLineCommodityData.minLineList.get(minLineCommodityData.minLineList.size()-1).totalAmount <= 0) {
			
			minLineCommodityData.minLineList = null;
			minLineCommodityData.billDataList = null;
		}
		
		// Below 50 entries the new data is stamped with the current time. At 50, oldTime has been
		// lowered to the evicted entry's time, and that earlier time is the one stamped on the new
		// data.
		long oldTime = System.currentTimeMillis();
		// Once the table holds 50 entries, the entry with the smallest lastUpdateTime is evicted
		// before the new one is added, so the table never exceeds 50. If every stored time is
		// above the current time, removeKey stays null and the log line below throws.
		if(mMinLineCommodityDataTable.size() >= 50){
			Set<CommodityInfo> keySet = mMinLineCommodityDataTable.keySet();
			CommodityInfo removeKey = null;
			
			for(CommodityInfo commodityKey : keySet){
				MinLineCommodityData minLineData = mMinLineCommodityDataTable.get(commodityKey);
				if(minLineData.lastUpdateTime <= oldTime){
					oldTime = minLineData.lastUpdateTime;
					removeKey = commodityKey;
				}
			}
			mMinLineCommodityDataTable.remove(removeKey);
			GnntLog.d(TAG, "remove "+removeKey.toString());
		}
		
		minLineCommodityData.lastUpdateTime = oldTime;
		mMinLineCommodityDataTable.put(commodityInfo, minLineCommodityData);
	}

	public KLineCommodityData getKLineCommodityData(CommodityInfo commodityInfo) {
		return mKLineCommodityDataTable.get(commodityInfo);
	}

	/**
	 * 存储数据时，控制最大存储个数
	 */
	public void putKLineCommodityData(CommodityInfo commodityInfo, KLineCommodityData kLineCommodityData) {
		if(commodityInfo == null || kLineCommodityData == null){
			return;
		}
		
		long oldTime = System.currentTimeMillis();
		if(mKLineCommodityDataTable.size() >= 50){
			Set<CommodityInfo> keySet = mKLineCommodityDataTable.keySet();
			CommodityInfo removeKey = null;
			
			for(CommodityInfo commodityKey : keySet){
				KLineCommodityData kLineData = mKLineCommodityDataTable.get(commodityKey);
				if(kLineData.lastUpdateTime < oldTime){
					oldTime = kLineData.lastUpdateTime;
					removeKey = commodityKey;
				}
			}
			mKLineCommodityDataTable.remove(removeKey);
			GnntLog.d(TAG, "remove "+removeKey.toString());
		}
		kLineCommodityData.lastUpdateTime = oldTime;
		mKLineCommodityDataTable.put(commodityInfo, kLineCommodityData);
	}

	public BillDetailCommodityData getBillDetailCommodityData(
			CommodityInfo commodityInfo) {
		return mBillDetailCommodityDataTable.get(commodityInfo);
	}

	/**
	 * 存储数据时，控制最大存储个数
	 */
	public void putBillDetailCommodityData(CommodityInfo commodityInfo,
			BillDetailCommodityData billDetailCommodityData) {
		if(commodityInfo == null || billDetailCommodityData == null){
			return;
		}
		
		long oldTime = System.currentTimeMillis();
		if(mBillDetailCommodityDataTable.size() >= 50){
			Set<CommodityInfo> keySet = mBillDetailCommodityDataTable.keySet();
			CommodityInfo removeKey = null;
			
			for(CommodityInfo commodityKey : keySet){
				BillDetailCommodityData billDetailData = mBillDetailCommodityDataTable.get(commodityKey);
				if(billDetailData.lastUpdateTime < oldTime){
					oldTime = billDetailData.lastUpdateTime;
					removeKey = commodityKey;
				}
			}
			mBillDetailCommodityDataTable.remove(removeKey);
			GnntLog.d(TAG, "remove "+removeKey.toString());
		}
		billDetailCommodityData.lastUpdateTime = oldTime;
		mBillDetailCommodityDataTable.put(commodityInfo, billDetailCommodityData);
	}

	/**
	 * @return true 接收、发送线程正在运行
	 */
	public boolean isThreadRunning() {

		// Only the send and receive threads are checked, not the heartbeat thread. Both stay
		// non-null from initManager until destroy.
		boolean isThreadRunning = mSendThread != null && mReceiveThread != null;
		return isThreadRunning;
	}
	
	/**
	 * 注册行情数据回调
	 */
	public void registerQuotationReceiveListener(
			OnQuotationReceiveListener listener) {
		
		// Only live referents are compared, so cleared weak references stay in the list. A
		// listener that is already registered is logged and not added again.
		WeakReference<OnQuotationReceiveListener> exist = null;
		for (WeakReference<OnQuotationReceiveListener> l : mListenerList) {
			if (l.get() != null && l.get().equals(listener)) {
				exist = l;
				GnntLog.d(TAG, "Already registered, connection count:" + mListenerList.size());
				break;
			}
		}
		
		if (exist == null) {
			WeakReference<OnQuotationReceiveListener> l = new WeakReference<QuotationConnectionService.OnQuotationReceiveListener> (listener);
			mListenerList.add(l);
			GnntLog.d(TAG, "Register listener successful, connection count:" + mListenerList.size());
		}
	}
	
	/**
	 * 取消注册行情数据回调
	 */
	public void unregisterQuotationReceiveListener(
			OnQuotationReceiveListener listener) {
		
		// Null is ignored. After destroy the list is null, so nothing is removed and the failure
		// message is logged.
		if (listener == null) {
			return;
		}
		
		WeakReference<OnQuotationReceiveListener> exist = null;
		if (mListenerList != null) {
			for (WeakReference<OnQuotationReceiveListener> l : mListenerList) {
				if (l.get() != null && l.get().equals(listener)) {
					exist = l;
					break;
				}
			}
		}
		
		if (exist != null) {
			mListenerList.remove(exist);
			GnntLog.d(TAG, "Unregister listener successful, connection count:" + mListenerList.size());
		}else{
			GnntLog.d(TAG, "Unregister listener failed, can't found the listener");
			
		}
	}

	/**
	 * One runnable is posted per response so that listeners run on the handler's thread rather
	 * than on the thread that received the data.
	 */
	public class DispatchResponseRunnable implements Runnable {

		private ResponseVO responseVO;
		
		
		public DispatchResponseRunnable(ResponseVO responseVO) {
			this.responseVO = responseVO;
		}


		@Override
		public void run() {
			
			// A null list after destroy means the response is dropped, and listeners whose weak
			// reference has been cleared are skipped.
			if (responseVO != null && mListenerList != null) {
				
					GnntLog.d(TAG, "dispatch ResponseVO");
					for (WeakReference<OnQuotationReceiveListener> l : mListenerList) {
						
						if (l != null) {
							OnQuotationReceiveListener listener = l.get();
							if (listener != null) {
								listener.onReceive(responseVO);
							}
						}
					}
			}
		}
	}
	
	/**
	 * 行情数据接收使用的回调
	 */
	public static interface OnQuotationReceiveListener {

		public void onReceive(ResponseVO responseVO);
	}
}
