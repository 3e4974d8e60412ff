package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * 可以根据FunctionKey 进入到相应的界面
 *
 * 首页需要对应左下角相应的UI
 */
public enum E_SaleFunctionKey {
	Trade_Buy(0x001), //买入
	Trade_Sell(0x002), //卖出
	Trade_WithDrawOrder(0x003), //撤单
	Trade_Inventory(0x004),	//库存
	Trade_Query(0x005), //委托成交查询
	PickBill_AllCommodity(0x006),	//全商品免费提货
	PickBill_SelectedCommodity(0x007),	//限品种免费提货
	Business_Subscribe(0x008),	//认购
	Business_SPO(0x009),	//申请已填写特价单
	Business_Query(0x00a),	//认购/特价单查询
	BillManagement_Register(0x00b),	//登记
	BillManagement_Transfer(0x00c),	//过户
	BillManagement_BillQuery(0x00d), //仓单查询
	BillManagement_FeeQuery(0x00e), //费用查询
	Generalize_MyQRCode(0x00f),	//我的二维码
	Generalize_MyGeneralize(0x010),	//我的推广
	;
	private final int key;
	public int getKey(){
		return key;
	}
	
	private E_SaleFunctionKey(int key){
		this.key=key;
	}
}
