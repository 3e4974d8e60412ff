package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode;

import android.support.v4.app.Fragment;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

/**
 * 交易主界面中一个交易模式的功能面板的基类
 */
public class TradeModeBaseFragment extends Fragment {
	protected TradeMainFragment mTradeMainFragment;
	/** 本面板的交易模式 */
	protected TradeModeVO ModeVO;

	public void setTradeMain(TradeMainFragment main) {
		this.mTradeMainFragment = main;
	}

	/**
	 * 直销挂单方式：-1 不设置，0 买卖，1 买，2 卖
	 */
	public void pendingOrderDirectSell(int style) {
	}

	/**
	 * 销售模式（是否支持买入挂单等）
	 */
	public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO) {
	}

	/**
	 * M6银行方式
	 */
	public void m6BankStyle(int style) {
	}

	/**
	 * 显示提货单管理网页入口
	 */
	public void displayWebUrlFragment() {
	}
}
