/*
 * Holds the string keys, trade-mode codes, response codes, polling intervals and servlet path
 * suffixes that the trading module looks up by name. It has no state or behaviour of its own.
 * Every field is a compile-time constant, so Java copies the value into each caller, and callers
 * must be recompiled after any change.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

public class Constants
{
	// 用于存储用户登陆信息到本地的key值
	public static final String MARKET_LOGIN_LOCAL = "market_login_local";
	// 用于存储币商通，交易员 登陆后的信息
	public static final String TRADE_LOGIN_LOCAL = "trade_login_local_encode";
	// 用于存储币商通交易员是否绑定了手机的信息
	public static final String TRADE_BIND_LOCAL = "trade_bind_local";
	// 用于存储市场信息，该信息是市场的判断依据，请认定为json数据的key值，不可改动
	public static final String MARKET = "market";

	// 用于存储交易员的信息，该信息是TradeManager的判断依据，请认定为json数据的key值，不可改动
	public static final String TRADE = "tradeTag";
	/**
	 * These are local-storage key names, and the odd spelling in ASSET_REMAIN_TIEM is part of the
	 * name. Changing any key string leaves values already stored under the old key unreachable.
	 */
	public static final String ASSET_LOCAL = "asset_local";
	public static final String ASSET_REMAIN_TIEM = "asset_remain_time";
	public static final String PROTECT_PWD = "protect_pwd";

	//登录保护密码错误
	public static final String PROTECT_PWD_ERROR_NUMBER_LOCAL_RECORD = "protected_pwd_error_num_local_record";
	/**
	 * This is a plain int count that goes with the error-count record key above, so callers
	 * compare a stored count against it directly.
	 */
	public static final int PROTECT_PWD_ERROR_NUMBER = 10;

	// 产品费用申购：TZSG；产品费用赎回：SALESG。
	public static final String TRADE_MODEee = "tradeMode";
	/**
	 * These are the two values carried under the tradeMode key, and they are matched as exact
	 * strings.
	 */
	public static final String TRADE_MODE_ISSUE_PURCHASE = "TZSG";
	public static final String TRADE_MODE_SALE_PURCHASE = "SALESG";

	public static final String isLoadMode = "isLoadMode";

	/**
	 * These are response codes that callers test against. SESSION_FAIL and QUTOTE_SESSION_FAIL
	 * share the value -1008, so a switch cannot list both as separate cases, and a check for one
	 * also matches the other.
	 */
	public static final int SESSION_FAIL = -1008;
	public static final int SESSION_ILLEGAL = -101;
	public static final int KICKED = -103;
	public static final int QUTOTE_SESSION_FAIL = -1008;
	public static final int QUTOTE_SESSION_ILLEGAL = -2001;
	public static final int QUTOTE_KICKED = -201;

	public static final int QUOTE_AU_NO_USER = -7;

	//登录-获取短信配置文本 在android资源文件中
	public static final String TRADE_CONFIGURATION = "configuration_file";

	/**
	 * Trade-mode identifiers are strings, not ints, so they must be compared with equals. For
	 * example, "4" matches TRADE_MODE_TIMEBARGAIN, but the number 4 does not.
	 */
	public static final String TRADE_MODE_TIMEBARGAIN = "4";//定价
	public static final String TRADE_MODE_SPOT = "8";//现货
	public static final String TRADE_MODE_TIAOQI = "9";//调期
	public static final String TRADE_MODE_SALE = "10";//产品销售
	//反应堆
	public static final String TRADE_MODE_REACT = "11";//反应堆
	//直销
	public static final String TRADE_MODE_DIRECT_SELL = "12";
	/**
	 * Its value sits apart from the small numbers used by the configured modes, so it does not
	 * collide with any of them.
	 */
	public static final String TRADE_MODE_QF = "100";//强制平仓--不在配置文件中呈现，自定义的值
	public static final String TRADE_MODE_ISSUE = "1";//发行
	//银行
	public static final String TRADE_MODE_BANK = "6";
	public static final String TRADE_MODE_QUOTE = "3";//报价
	//<!-- 预测工匠 -->
	public static final String PREDICTHOUSE_MARKET_ID = "300";

	//修改交易分页用的
	public static final String selectedMarket = "selectedMarket";
	/**
	 * This is an int code that goes with the selectedMarket key, and it only works if both the
	 * sending and receiving sides use this same constant.
	 */
	public static final int selectedMarketresultCode = 894;

	//是否微信绑定成功
	public static final String is_bindSuccess = "is_bindSuccess";

	//系统消息查询间隔
	public static final int SYS_MESSAGE_TIMESPACE = 10 * 1000;
	//查交易者是否登陆， 30s一次
	public static final int CHECKTRADERLOGON_TIMESPACE = 30 * 1000;
	//查询活动中后台通知
	public static final int CHECK_USER_TIME_SPACE = 30 * 1000;
	/**
	 * Unlike the int intervals above, this one is declared long. All four are milliseconds; for
	 * example, 60 * 1000 = 60000 ms is one minute.
	 */
	public static final long ASSET_POST_SPACE = 60 * 1000;

	/**
	 * Each path suffix begins with a slash and names a mobile servlet path, to be joined onto a
	 * server base address.
	 */
	public static final String issueFrontendTrade = "/issue-frontend-trade/mobileHttpServlet";//发行交易

	public static final String saleFrontendSubscribe = "/sale-frontend-subscribe/mobileHttpServlet";//销售申购、赎回

	public static final String issueFrontendDelivery = "/issue-frontend-delivery/mobileHttpServlet";//发行提货

	public static final String saleFrontendDelivery = "/sale-frontend-delivery/mobileHttpServlet";//销售提货

	public static final String reactFrontendTrade = "/react-frontend-trade/mobileHttpServlet";// 反应堆交易

	public static final String reactFrontendDelivery = "/react-frontend-delivery/mobileHttpServlet";//反应堆提货

	public static final String sysMessageUrlSuffix = "/msv-frontend/mobileHttpServlet";//系统后台通知

	public static final String assetUrlSuffix = "/report-frontend/mobileHttpServlet";

	public static final String billUrlSuffix = "/bill-frontend/mobileHttpServlet";


	//直销 delivery
	public static final String directSellFrontendDelivery = "/directsell-frontend-delivery/mobileHttpServlet";
	//直销 trade
	public static final String directSellFrontendTrade = "/directsell-frontend-trade/mobileHttpServlet";
	//定价 trade
	public static final String timeBargainFrontendTrade = "/timebargain-frontend-trade/mobileHttpServlet";
	public static final String timeBargainFrontendDelivery = "/timebargain-frontend-delivery/mobileHttpServlet";

	//缓存路径
	public static final String CACHEPATH = "zhyhCache";
	/**
	 * This is the text shown while a request is in progress.
	 */
	public static final String LOAD_TITLE = "通讯中，请稍后..";


}
