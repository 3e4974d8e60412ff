/*
 * Bundles the trader, the trade mode address and the framework interface into one object, so they
 * can be passed together when a trade mode is initialized; it only stores what its setters
 * receive.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 初始化交易模式所需的信息
 */
public class TradeModeInitDataVO {
	/** 交易员 */
	private TraderVO traderVo;
	/** 交易模式地址 */
	private String url;
	/** 框架接口 */
	private I_FrameworkInterface frameworkInterface;

	public TraderVO getTraderVo() {
		return traderVo;
	}

	public void setTraderVo(TraderVO traderVo) {
		this.traderVo = traderVo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public I_FrameworkInterface getFrameworkInterface() {
		return frameworkInterface;
	}

	public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
		this.frameworkInterface = frameworkInterface;
	}
}
