/*
 * Holds everything kept for one logged-in trader: the session, the modes the trader can use, login
 * results and several values cached after first use. The mode list is created once and only
 * mutated in place, and other code walks it to find modes that started a login. The system message
 * mode is built lazily from the login address the first time it is asked for. The other cached
 * values are null or -1 until something sets them, so readers must treat those values as "not
 * known yet".
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已登录的交易员：会话、交易模式和登录返回的信息
 */
public class TradeMangerExtVO {
	/**
	 * The error code and message for a failed mode check are recorded on this object.
	 */
	private TradeMangerVO tradeVO;
	/** 会话ID */
	private String sessonId;
	/** 登录所用的模块ID，check_user时上送 */
	private String loginCheckModuleId;
	/** 登录所用的交易模式地址 */
	private String loginModeUrl;
	/** 交易员的交易模式 */
	private List<TradeModeVO> modeList = new ArrayList<TradeModeVO>();
	/** 登录返回的交易员ID、名称、类型 */
	private String loginProtocolReturnTraderId;
	private String loginProtocolReturnTraderNm;
	private String traderType;
	/** 销售模式 */
	private SaleStyleVO saleStyleVO;
	/** 直销挂单方式：-1 不设置，0 买卖，1 买，2 卖 */
	private int directSellStyle = -1;
	/** M6银行方式，-1 不设置 */
	private int m6BankStyle = -1;
	/** 系统消息、资金报表的交易模式 */
	private TradeModeVO messageSysModeVO;
	private TradeModeVO reportModeVO;
	/** M3资金交易模式列表（缓存） */
	private MyAssetRepVO myAssetRepVO;
	/** 发行模式是否显示提货单管理（缓存） */
	private Boolean issueIsDisplayBillManagemen;

	public TradeMangerVO getTradeVO() {
		return tradeVO;
	}

	public void setTradeVO(TradeMangerVO tradeVO) {
		this.tradeVO = tradeVO;
	}

	public String getSessonId() {
		return sessonId;
	}

	public void setSessonId(String sessonId) {
		this.sessonId = sessonId;
	}

	public String getLoginCheckModuleId() {
		return loginCheckModuleId;
	}

	public void setLoginCheckModuleId(String loginCheckModuleId) {
		this.loginCheckModuleId = loginCheckModuleId;
	}

	public String getLoginModeUrl() {
		return loginModeUrl;
	}

	public void setLoginModeUrl(String loginModeUrl) {
		this.loginModeUrl = loginModeUrl;
	}

	/**
	 * This returns the live list, not a copy, and there is no setter. Callers add modes to it
	 * directly, and changes show up at once for threads that iterate it.
	 */
	public List<TradeModeVO> getModeList() {
		return modeList;
	}

	public String getLoginProtocolReturnTraderId() {
		return loginProtocolReturnTraderId;
	}

	public void setLoginProtocolReturnTraderId(String loginProtocolReturnTraderId) {
		this.loginProtocolReturnTraderId = loginProtocolReturnTraderId;
	}

	public String getLoginProtocolReturnTraderNm() {
		return loginProtocolReturnTraderNm;
	}

	public void setLoginProtocolReturnTraderNm(String loginProtocolReturnTraderNm) {
		this.loginProtocolReturnTraderNm = loginProtocolReturnTraderNm;
	}

	public String getTraderType() {
		return traderType;
	}

	public void setTraderType(String traderType) {
		this.traderType = traderType;
	}

	public SaleStyleVO getSaleStyleVO() {
		return saleStyleVO;
	}

	public void setSaleStyleVO(SaleStyleVO saleStyleVO) {
		this.saleStyleVO = saleStyleVO;
	}

	public int getDirectSellStyle() {
		return directSellStyle;
	}

	public int getM6BankStyle() {
		return m6BankStyle;
	}

	/**
	 * 系统消息（公告）的交易模式，地址为登录地址的主机加系统消息服务路径
	 */
	public TradeModeVO getMessageSysModeVO() {
		// The mode is built only once a login address exists, and it is cached after that. A later
		// change to the login address does not rebuild it, and before login this returns null.
		if (messageSysModeVO == null && loginModeUrl != null) {
			messageSysModeVO = new TradeModeVO();
			// The address is the login address passed through IpUtil.getIP, with the system
			// message suffix appended. The boolean flag passed as false is part of how that call
			// configures the mode.
			messageSysModeVO.setHttpCommunicateMode(IpUtil.getIP(loginModeUrl) + Constants.sysMessageUrlSuffix, false);
		}
		return messageSysModeVO;
	}

	/**
	 * Unlike the message mode, the report mode is never derived here. It stays null until someone
	 * sets it.
	 */
	public TradeModeVO getReportModeVO() {
		return reportModeVO;
	}

	public void setReportModeVO(TradeModeVO reportModeVO) {
		this.reportModeVO = reportModeVO;
	}

	public MyAssetRepVO getMyAssetRepVO() {
		return myAssetRepVO;
	}

	public void setMyAssetRepVO(MyAssetRepVO myAssetRepVO) {
		this.myAssetRepVO = myAssetRepVO;
	}

	/**
	 * The wrapper Boolean is used so null can mean "not yet determined", which a primitive false
	 * could not show.
	 */
	public Boolean getIssueIsDisplayBillManagemen() {
		return issueIsDisplayBillManagemen;
	}

	public void setIssueIsDisplayBillManagemen(Boolean issueIsDisplayBillManagemen) {
		this.issueIsDisplayBillManagemen = issueIsDisplayBillManagemen;
	}
}
