package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 【类功能说明】: 订货交易功能-接口 - 对接M6
 */
public interface I_M6SaleTrade {
	/**
	 * 实例化当前订货接口
	 * 
	 * @param traderVO 商家VO
	 * @param issueURLVO URL --> 如果想要超市的地址 为最好
	 * @param FrameworkInterface 框架回掉接口句柄
	 * 
	 * @return 是否初始化成功
	 */
	public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface FrameworkInterface);
	
	/**
	 * 最大化关闭商家，在关闭app时，调用此方法清理所有商用内存，注意，如果再次调用此商家，需要初始化
	 */
	public void destroy();
	/**
	 * 获取本方法的模式
	 * 
	 * @param traderId 商家编号
	 * @return  SaleStyleVO
	 */
	public SaleStyleVO getSaleStyle(String traderId);
			
	/**
	 * ---------------------------------- 订货交易 -----------------------------------------------
	 */
	
	
	/**
	 * 根据FunctionKey  进入一级主页面，数量较少，不需要分页，M6和新通标准可做整合
	 * @param functionKey 功能键
	 * @return V4.Fragment
	 */
	public Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey functionKey);
	
	/**
	 * 根据FunctionKey  进入二级业务页面，M6和新通标准可做整合
	 * @param functionKey 功能键
	 * @return V4.Fragment
	 */
	public Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey functionKey);
	
	/**
	 * 根据subscribeVO new 一个认购 Fragment
	 * (如果不是订货模式，返回 null)
	 * 
	 * @param subscribeVO 可以为空，用来做缓存使用  其中热点商品ID必需有
	 * @return V4.Fragment
	 */
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO);
			
	/**
	 * 根据tradeVO new 一个交易 Fragment
	 * (如果不是订货模式，返回 null)
	 * 
	 * @param tradeVO 可以为空，用来做缓存使用
	 * @return V4.Fragment
	 */
	public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO); 
		
	/**
	 * 根据tradeVO new 一个快速交易 Fragment
	 * (只有现货二板需要用到，而且按照原定的话的，其他的数据都可以不用设置)
	 * 
	 * @param tradeVO 
	 * @param commodityID 商品ID
	 * @param FrameworkInterface 使用最外层的框架接口回掉，因为需要动态弹出
	 * 
	 * @return V4.Fragment
	 */
	public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String commodityID, I_FrameworkInterface FrameworkInterface); 

	/**
	 * 当行情数据改变时调用，此方法只能回掉到交易模块的UI，如果需要所有模块，需要调用者以下操作:
	 * 1. 调用者new Fragment或者View时，需要把自身的Instance 放入到 Object 或 V4.Fragment 或View中。（注意取消的时机）
	 * 2. 利用商家提供的instance与上同步，需要时执行tradeDataChanged方法
	 * 
	 * @param commodityIDs 商品ID 集合
	 */
	public void tradeDataChange(String commodityIDs);
	
	
	/**
	 * ------------------------------- 订货后的各种业务 ------------------------------------------
	 */
	/**
	 * 请在E_M6SaleFunctionKey 中有提到需要web处理，请调用此方法
	 * 
	 * @return 返回web版Fragment
	 */
	public Fragment gotoStorePickUpGoodsWeb();
	
	/**
	 * 返回提货网页主界面
	 * @return V4.Fragment
	 */
	public Fragment gotoBillManagementWeb();
	
	/**
	 * 根据FunctionKey 跳转到 比较单独订货业务页面
	 * @param key
	 * @return V4.Fragment
	 */
	public Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey key);
	
	/**
	 * 根据FunctionKey 跳转到 提货单业务页面， 特指 提货到分中心
	 * @param key
	 * @return V4.Fragment
	 */
	public Fragment gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey key);
		
}
