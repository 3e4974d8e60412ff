package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * 可以根据FunctionKey 进入到相应的界面
 *
 * 首页需要对应左下角相应的UI
 */
public enum E_M6DirectSellFunctionKey {
	Trade_Buy(0x001), //买入
	Trade_Sell(0x002), //卖出
	Trade_WithDrawOrder(0x003), //撤单
	Trade_HoldSum(0x004),	//持有仓单
	Trade_Query(0x005), //委托成交查询
	PickBill_AllCommodity(0x006),	//全商品免费提货
	PickBill_SelectedCommodity(0x007),	//限品种免费提货
	Delay_Quotation(0x008),	//延时报价
	Delay_HQ(0x009),//延时行情
	Delay_WithDraw(0x00A),//延时撤单
	Delay_Query(0x00B),	//延时委托/成交查询
	Generalize_MyQRCode(0x00C),	//我的二维码
	Generalize_MyGeneralize(0x00D),	//我的推广
	;
	/**
	 * Fixed hex code per constant, so the code stays put when the order changes; the codes must
	 * stay unique.
	 */
	private final int key;
	public int getKey(){
		return key;
	}
	
	private E_M6DirectSellFunctionKey(int key){
		this.key=key;
	}
}
