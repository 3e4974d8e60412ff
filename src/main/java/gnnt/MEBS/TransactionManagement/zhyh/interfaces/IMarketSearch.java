package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import android.widget.PopupWindow;

import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;

/**
 * 登录页市场搜索框的回调
 */
public interface IMarketSearch {
	/**
	 * 选中了市场
	 */
	void marketSearchSelected(MarketVO marketVO);

	/**
	 * 没有选中市场（清空已选市场）
	 */
	void noMarketSearchSelected();

	/**
	 * 搜索结果弹出框
	 */
	void returnPopupWindow(PopupWindow popupWindow);

	/**
	 * 搜索结果弹出框的高度
	 */
	int PopupWindowHeight();
}
