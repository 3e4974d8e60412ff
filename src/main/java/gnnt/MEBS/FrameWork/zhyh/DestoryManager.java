/*
 * Tears down the session. destroy first releases the member-news database manager, the notice
 * manager, the quotation manager and the trade-management interface, then clears MemoryData.
 * cancelTrade can be called on its own to release the managers while keeping MemoryData.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.app.Activity;
import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

/**
 * 此类注销manager 和数据
 */
public class DestoryManager {

	/**
	 * 注销数据
	 */
	public void destroy(Activity activity){
		//注销manager相关
		cancelTrade(activity);
		//注销数据
		MemoryData.getInstance().destroy();
	}


	/**
	 * 注销交易相关
	 */
	public void cancelTrade(Context context){

		// Each manager is released in this fixed order. Each comes from its own singleton or
		// static accessor.
		MemberNewsDBManager.getInstance(context).destory(); // 消息通知manager

		NewsNoticeManager.destroy(context); // 消息通知manager   公告

		QuotationManager.getInstance().destory(); // 行情manager

		TradeManagementInterface.getInstance().onDestroy(); // 交易管理

	}

}
