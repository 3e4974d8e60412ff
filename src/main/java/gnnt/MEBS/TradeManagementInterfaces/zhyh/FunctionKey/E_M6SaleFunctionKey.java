package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * 可以根据FunctionKey 进入到相应的界面
 *
 * 首页需要对应左下角相应的UI
 */
public enum E_M6SaleFunctionKey {
	Trade_Buy(0x001), //买入
	Trade_Sell(0x002), //卖出
	Trade_WithDrawOrder(0x003), //撤单
	Trade_Inventory(0x004),	//库存
	Trade_Query(0x005), //委托成交查询
	PickBill_AllCommodity(0x006),	//全商品免费提货
	PickBill_SelectedCommodity(0x007),	//限品种免费提货
	Business_SpecPlacement(0x00B),	//业务专区
	DeliveryBusiness_DeliveryApply(0x00C),	//图提-交收申请
	DeliveryBusiness_DeliveryRecord(0x00D),	//图提-交收记录 
	DeliveryBusiness_TransferApply(0x00E),	//图提-中转申请
	DeliveryBusiness_TransferRecord(0x00F),	//图提-中转记录 
	Generalize_MyQRCode(0x010),	//我的二维码
	Generalize_MyGeneralize(0x011),	//我的推广
	Business_IssueOrder(0x012), //申请已填写特价单
	Bill_Manager(0x013), // 我的仓单
	DeliveryBusiness_PickUpApply(0x014),	//图提-免费提货
	/**
	 * Both of the last two keys carry the same Chinese label but have separate codes.
	 */
	ExitSale(0x015), // 便民出货
	ChannelSale(0x016), // 便民出货 
	;
	private final int key;
	public int getKey(){
		return key;
	}
	
	private E_M6SaleFunctionKey(int key){
		this.key=key;
	}
}
