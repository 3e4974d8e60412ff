/*
 * A process-wide singleton holds the trading module's session state: login ids, server addresses,
 * market and trader maps, UI handles and per-market secrets, plus a lazily built thread pool for
 * background tasks. Callers get it through getInstance, fill it with setters, and read it
 * elsewhere. initHttpCommunicate must run before getHttpCommunicate returns anything other than
 * null. destroy clears fields, ends the pool and drops the singleton, so the next getInstance
 * builds an empty instance rather than reviving the old one.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.SecretVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MemoryData
{
	/**
	 * It is only written by getInstance and cleared by destroy.
	 */
	private static MemoryData instance = null;
	private I_FrameworkInterface i_FrameworkInterface;
	private ArrayList<TradeManagerVO.IMarketInfo> marketList;
	private Fragment tradeFrameWorkFragment;
	//综合业务平台登录Id
	private String zhyhUserID;
	private Context hqContext;
	private Activity context;
	private FragmentManager tradeFragmentManager;
	private long zhyhSessionID;
	/**
	 * Read by isAllowMultiTraderLogin, where any positive value means only one trader may be
	 * logged in.
	 */
	private int singleMarket;
	//已登录的交易员Map
	private Map<String, TradeMangerExtVO> loginTradesMap = new ConcurrentHashMap<String, TradeMangerExtVO>();
	//文件服务器地址
	private String fileServierUrl;
	//综合业务系统地址（两级单体）
	private String zhyhUrl;
	//综合业务系统地址 (单体)
	private String zyhUrl;
	private String qfMarketID;
	//会员编号
	private int memberId;
	private String sfsbm;
	/**
	 * Starts true, so a fresh instance reports the exit state until setExitTrade(false) is called.
	 */
	private boolean isExitTrade = true;
	private String skipFailTip;
	/**
	 * Keyed by MarketVO.getMarketId. setMarketMap replaces the map object itself, so later
	 * addMarketMap calls write into the caller's map.
	 */
	private Map<String, MarketVO> marketMap = new HashMap<String, MarketVO>();
	/**
	 * Declared volatile so that a tag set on one thread is visible to readers on other threads
	 * without locking; the plain fields here have no such guarantee.
	 */
	private volatile String currentTradeTag;
	/**
	 * Starts true on a fresh instance.
	 */
	private boolean isTradeManagerFragmentVisible = true;
	private String qfTradeMode;
	private String protectPwd;
	//预测工匠
	private String predictHouseURl;
	private String pwdForgetURl;
	//银行交易模式
	private List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs;
	//银行交易id、交易模式名称、对应请求url
	private List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs;

	public String getPredictHouseURl()
	{
		return predictHouseURl;
	}

	public void setPredictHouseURl(String predictHouseURl)
	{
		this.predictHouseURl = predictHouseURl;
	}

	public String getPwdForgetURl()
	{
		return pwdForgetURl;
	}

	public void setPwdForgetURl(String pwdForgetURl)
	{
		this.pwdForgetURl = pwdForgetURl;
	}

	public List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> getNoPhoneTradeModeVOs()
	{
		return noPhoneTradeModeVOs;
	}

	public void setNoPhoneTradeModeVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs)
	{
		this.noPhoneTradeModeVOs = noPhoneTradeModeVOs;
	}

	public List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> getNoPhoneTradeModeUrlVOs()
	{
		return noPhoneTradeModeUrlVOs;
	}

	public void setNoPhoneTradeModeUrlVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs)
	{
		this.noPhoneTradeModeUrlVOs = noPhoneTradeModeUrlVOs;
	}

	public String getProtectPwd()
	{
		return protectPwd;
	}

	public void setProtectPwd(String protectPwd)
	{
		this.protectPwd = protectPwd;
	}

	/**
	 * Returns null until initHttpCommunicate has been called.
	 */
	public HTTPCommunicate getHttpCommunicate()
	{
		return httpCommunicate;
	}

	private HTTPCommunicate httpCommunicate;

	public String getQFTradeMode()
	{
		return qfTradeMode;
	}

	public void setQFTradeMode(String tradeModee)
	{
		this.qfTradeMode = tradeModee;
	}

	/**
	 * 线程池
	 */
	private ThreadPool threadPool;

	public Activity getContext()
	{
		return context;
	}

	/**
	 * The argument is stored as an Activity, so passing a Context that is not an Activity throws
	 * ClassCastException here. hqContext, by contrast, is kept as a plain Context.
	 */
	public void setContext(Context context)
	{
		this.context = (Activity) context;
	}

	/**
	 * Each call builds a new HTTPCommunicate and replaces the previous one, while anyone already
	 * holding the old object keeps using it.
	 */
	public void initHttpCommunicate(String defaulturl)
	{
		httpCommunicate = new HTTPCommunicate(defaulturl);
	}

	/**
	 * Starts as an empty list rather than null. destroy sets it to null, and getSecretList(String)
	 * handles that case.
	 */
	private List<SecretVO> secretList = new ArrayList<>();

	private MemoryData()
	{
	}

	/**
	 * Creation is double-checked. The unsynchronized first test skips the lock once an instance
	 * exists, and the second test inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static MemoryData getInstance()
	{
		if (instance == null)
		{
			synchronized (MemoryData.class)
			{
				if (instance == null)
				{
					instance = new MemoryData();
				}
			}
		}
		return instance;
	}

	/**
	 * Nulls the data, handle and map fields, then ends the pool before dropping the singleton.
	 * Code still holding the old reference afterwards sees null maps, so getLoginTradesMap returns
	 * null and addMarketMap throws NullPointerException.
	 */
	public void destroy()
	{
		i_FrameworkInterface = null;
		zhyhUserID = null;
		tradeFrameWorkFragment = null;
		fileServierUrl = null;
		context = null;
		loginTradesMap = null;
		qfMarketID = null;
		qfTradeMode = null;
		sfsbm = null;
		zhyhUrl = null;
		zyhUrl = null;
		protectPwd = null;
		tradeFragmentManager = null;
		context = null;
		marketList = null;
		skipFailTip = null;
		marketMap = null;
		currentTradeTag = null;

		noPhoneTradeModeVOs = null;
		noPhoneTradeModeUrlVOs = null;

		secretList = null;
		// The pool exists only if addTask has run, and exit is called on it before the reference
		// is dropped so it is ended rather than just abandoned.
		if (threadPool != null)
		{
			threadPool.exit();
			threadPool = null;
		}

		// Clearing the static field lets the next getInstance create a fresh instance.
		instance = null;

	}

	public long getZhyhSessionID()
	{
		return zhyhSessionID;
	}

	public void setZhyhSessionID(long zhyhSessionID)
	{
		this.zhyhSessionID = zhyhSessionID;
	}

	public String getSfsbm()
	{
		return sfsbm;
	}

	public void setSfsbm(String sfsbm)
	{
		this.sfsbm = sfsbm;
	}

	public Map<String, TradeMangerExtVO> getLoginTradesMap()
	{
		return loginTradesMap;
	}

	public String getFileServierUrl()
	{
		return fileServierUrl;
	}

	public void setFileServierUrl(String fileServierUrl)
	{
		this.fileServierUrl = fileServierUrl;
	}

	public String getZhyhUrl()
	{
		return zhyhUrl;
	}

	public void setZhyhUrl(String zhyhUrl)
	{
		this.zhyhUrl = zhyhUrl;
	}

	public String getZyhUrl()
	{
		return zyhUrl;
	}

	public void setZyhUrl(String zyhUrl)
	{
		this.zyhUrl = zyhUrl;
	}

	public String getQfMarketID()
	{
		return qfMarketID;
	}

	public void setQfMarketID(String qfMarketID)
	{
		this.qfMarketID = qfMarketID;
	}

	public FragmentManager getTradeFragmentManager()
	{
		return tradeFragmentManager;
	}

	public void setTradeFragmentManager(FragmentManager tradeFragmentManager)
	{
		this.tradeFragmentManager = tradeFragmentManager;
	}

	public ArrayList<TradeManagerVO.IMarketInfo> getMarketList()
	{
		return marketList;
	}

	public void setMarketList(ArrayList<TradeManagerVO.IMarketInfo> marketList)
	{
		this.marketList = marketList;
	}

	public Fragment getTradeFrameWorkFragment()
	{
		return tradeFrameWorkFragment;
	}

	public void setTradeFrameWorkFragment(Fragment tradeFrameWorkFragment)
	{
		this.tradeFrameWorkFragment = tradeFrameWorkFragment;
	}

	public String getZhyhUserID()
	{
		return zhyhUserID;
	}

	public void setZhyhUserID(String zhyhUserID)
	{
		this.zhyhUserID = zhyhUserID;
	}

	public Context getHqContext()
	{
		return hqContext;
	}

	public void setHqContext(Context hqContext)
	{
		this.hqContext = hqContext;
	}

	public I_FrameworkInterface getI_FrameworkInterface()
	{
		return i_FrameworkInterface;
	}

	public void setI_FrameworkInterface(I_FrameworkInterface i_FrameworkInterface)
	{
		this.i_FrameworkInterface = i_FrameworkInterface;
	}

	public String getSkipFailTip()
	{
		return skipFailTip;
	}

	public void setSkipFailTip(String skipFailTip)
	{
		this.skipFailTip = skipFailTip;
	}

	public boolean isExitTrade()
	{
		return isExitTrade;
	}

	public void setExitTrade(boolean isExitTrade)
	{
		this.isExitTrade = isExitTrade;
	}

	public Map<String, MarketVO> getMarketMap()
	{
		return marketMap;
	}

	public void setMarketMap(Map<String, MarketVO> marketMap)
	{
		this.marketMap = marketMap;
	}

	/**
	 * Entries are keyed by getMarketId, so a second VO with the same id replaces the first.
	 */
	public void addMarketMap(MarketVO marketMap)
	{
		this.marketMap.put(marketMap.getMarketId(), marketMap);
	}

	public int getMemberId()
	{
		return memberId;
	}

	public void setMemberId(int memberId)
	{
		this.memberId = memberId;
	}

	/**
	 * A singleMarket value above 0 returns false, while 0 (the default) or a negative value
	 * returns true. For example, setSingleMarket(1) makes this false and setSingleMarket(0) makes
	 * it true.
	 */
	public boolean isAllowMultiTraderLogin()
	{
		if (singleMarket > 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public int getSingleMarket()
	{
		return singleMarket;
	}

	public void setSingleMarket(int singleMarket)
	{
		this.singleMarket = singleMarket;
	}

	public String getCurrentTradeTag()
	{
		return currentTradeTag;
	}

	public void setCurrentTradeTag(String currentTradeTag)
	{
		this.currentTradeTag = currentTradeTag;
	}

	public boolean isTradeManagerFragmentVisible()
	{
		return isTradeManagerFragmentVisible;
	}

	public void setTradeManagerFragmentVisible(boolean tradeManagerFragmentVisible)
	{
		isTradeManagerFragmentVisible = tradeManagerFragmentVisible;
	}

	/**
	 * A linear scan returns the first VO whose market id equals marketId and skips null entries.
	 * It returns null when the list is null or nothing matches. For example, with entries for "A"
	 * and "B", asking for "B" returns the second entry and asking for "C" returns null.
	 */
	public SecretVO getSecretList(String marketId)
	{
		if (secretList == null)
		{
			return null;
		}
		for (int i = 0; i < secretList.size(); i++)
		{
			SecretVO secretVO = secretList.get(i);
			if (secretVO != null)
			{
				if (secretVO.getMarketID().equals(marketId))
				{
					return secretVO;
				}
			}
		}
		return null;
	}

	public void setSecretList(List<SecretVO> secretList)
	{
		this.secretList = secretList;
	}

	public List<SecretVO> getSecretList()
	{
		return secretList;
	}

	/**
	 * Creates the pool on first use, then hands the task to it. Later calls reuse the same pool
	 * until destroy ends it.
	 */
	public void addTask(Task task)
	{
		if (threadPool == null)
		{
			int cpuNums = DevicesInfo.getNumCores();
			// For example, 4 cores give a core size of 4*2+2 = 10 and a maximum of 4*4+2 = 18.
			int corePoolSize = cpuNums * 2 + 2;
			int maximumPoolSize = cpuNums * 4 + 2;
			// Besides the two sizes, this passes 100, a two-minute duration, and a bounded queue
			// that holds at most three waiting tasks.
			threadPool = ThreadPoolFactory.newDynamicThreadPool(corePoolSize, maximumPoolSize, 100, 2L, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(3));
		}
		threadPool.addTask(task);
	}
}
