package gnnt.MEBS.FrameWork.zhyh;

/**
 * 运行时配置
 */
public class Config {

	/**
	 * 通讯方式：1 http，2 https；启动时按云端配置的 TYPE 改写，并随 getsa、zquotationserverinfo 发给服务器
	 */
	public static String SCHEME = "1";

	/**
	 * 行情使用的交易类型
	 */
	public static int[] TRADE_TYPE = { 1, 3, 4 };
}
