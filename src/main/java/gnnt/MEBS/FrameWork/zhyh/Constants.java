/*
 * Holds app-wide settings: cache folder name, share IDs, server and web-page addresses, trading
 * module IDs, feature switches and activity action names. The server addresses used at runtime are
 * the non-final static fields at the top level. They start with the values from OfficialUrl when
 * the class loads. TestUrl keeps a second set with the same names, so code can assign those values
 * in place of the official ones. The public static fields that are not final can be changed at any
 * time, and every reader sees the change.
 */
package gnnt.MEBS.FrameWork.zhyh;

public class Constants {

	// 缓存
	public static final String CACHEPATH = "zhyhCache";

	//====================================登录注册信息==========================================
	/**
	 * true 正式环境
	 * false 开发环境
	 */
	public static final boolean isOfficiaEnvironment=true;
	//分享 id
	public static final String WEIXIN_APPID="YOUR_WEIXIN_APPID";  //登陆用
	/**
	 * These share IDs sit beside the WeChat ID and are not used in this class.
	 */
	public static final String QQ_APPID="YOUR_QQ_APPID";
	public static final String WEIBO_APPID="YOUR_WEIBO_APPID";

	//分享
	public static final String SHAREURL="/zhyh_hq.html?"; // 分享连接

	public static final String SHARED_USERID = "cn.com.gnnt";

	//环境
	public static  String ZHYHCOMMUNICATE_URL=OfficialUrl.ZHYHCOMMUNICATE_URL;
	/**
	 * Unlike the addresses around it, this one is a literal and is not copied from OfficialUrl.
	 * Editing OfficialUrl therefore does not change it.
	 */
	public static  String TRADEMANAGERMENT_PWD_FORGET_URL="http://203.0.113.20:2060/uic-front/resetPasswordManage/resetPassword/mobileResetPassword.action";
	//静态资源
	public static  String ZHYHCOMMUNICATEYUN_URL=OfficialUrl.ZHYHCOMMUNICATEYUN_URL;
	/**
	 * These fields are not final, so they can be reassigned while the app runs. Their first values
	 * are copied from OfficialUrl during class initialisation.
	 */
	public static  String ZYHCOMMUNICATE_URL=OfficialUrl.ZYHCOMMUNICATE_URL;
	public static  String ZYHCOMMUNICATEYUN_URL=OfficialUrl.ZYHCOMMUNICATEYUN_URL;

	/**
	 * 市场条款地址
	 */
	public static String MARKET_TERMS = "https://www.site-one.example/privacy";
	/**
	 * 服务协议地址
	 */
	public static String SERVICE_PROTOCOL = "https://www.site-one.example/serviceagreement";
	/**
	 * 注册二维码地址
	 */
	public static String QR_ADDRESS="http://app.site-two.example:2060/uic-front/register/mobile/forward.action?referfirmid=";
	/**
	 * Also not final, so this address can be replaced at runtime like the server addresses.
	 */
	public static String NOTICE_URL = "http://203.0.113.20:2060/uic-front/appNoticeList/detail.html";
	public static final String LOGO_URL = "http://static.tradeapp.example:30300/zhyh_filestore/images/market/logo1.png";

	//==================================交易行情================================================

	// modelID
	public static final int MONEY_MODELID = 6;  // 资金管理ID
	/**
	 * The module IDs are 1, 2, 3, 6, and 100 for quotation. They are not sequential, so no code
	 * can treat them as a range.
	 */
	public static final int ISSUE_MODELID = 1;  // 发行交易ID
	public static final int TIMEBARGIN_MODELID = 2;  // 定时交易ID
	public static final int QUOTE_MODELID = 3;  // 挂牌交易ID
	public static final int QUOTATION_MODELID = 100;  // 报价
	//加载广告页参数
	public static final boolean isSupportAdvertising=true;//是否支持广告页
	/**
	 * A path beginning with a slash, like SHAREURL, not a complete address.
	 */
	public static final String WELCOME_URL = "/noticeandnews/ad/welcomeAd.html";

	//================================公告判断========================================
	public static final boolean isHasNoticle = true;//是否有公告


	/**
	 * Full activity class names given as action strings.
	 */
	public static final String MAINACTION = "gnnt.MEBS.FrameWork.activitys.MainActivity";
	public static final String ONEMARKETMAINACTION = "gnnt.MEBS.FrameWork.activitys.OneMainActivity";



	/**
	 * 测试环境地址
	 */
	public static class TestUrl {
		/**
		 * In this class the two communicate-servlet addresses are not final, while the other
		 * addresses are.
		 */
		public static String ZHYHCOMMUNICATE_URL = "http://203.0.113.40:10200/megatron/communicateServlet";
		public static final String ZHYHCOMMUNICATEYUN_URL="http://203.0.113.40:10200/filestore/update/index.html";
		public static final String ZYHCOMMUNICATEYUN_URL="http://203.0.113.40:30200/filestore/update/custommarket_index.html";
		public static String ZYHCOMMUNICATE_URL = "http://203.0.113.40:30200/custommarket_tradeweb/communicateServlet";
		public static final String TRADEMANAGERMENT_PWD_FORGET_URL = "http://203.0.113.30:6060/uic-front/resetPasswordManage/resetPassword/mobileResetPassword.action";
	}

	/**
	 * 正式环境地址
	 */
	public static class OfficialUrl {
		/**
		 * Every address here is final. The top-level fields of the same names copy these values.
		 */
		public static final String ZHYHCOMMUNICATE_URL = "http://203.0.113.10:10200/megatron/communicateServlet";
		public static final String ZHYHCOMMUNICATEYUN_URL="http://static.tradeapp.example:30300/zhyh_filestore/update/index.html";
		public static final String ZYHCOMMUNICATEYUN_URL="http://static.tradeapp.example:30300/filestore/update/custommarket_index.html";
		public static final String ZYHCOMMUNICATE_URL = "http://mobile.tradeapp.example:30900/custommarket_tradeweb/communicateServlet";
		public static final String TRADEMANAGERMENT_PWD_FORGET_URL = "http://203.0.113.30:2060/uic-front/resetPasswordManage/resetPassword/mobileResetPassword.action";
	}
}
