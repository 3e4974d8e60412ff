/*
 * Defines the same buy and sell keys, 1 and 2, as E_IssueFunctionKey, but as its own type, so the
 * two cannot be mixed.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * 可以根据FunctionKey 进入到相应的界面（发行/投资品模式）
 */
public enum E_M6IssueFunctionKey {
	Trade_Buy(0x001), //买入
	Trade_Sell(0x002), //卖出
	;
	private final int key;
	public int getKey(){
		return key;
	}
	
	private E_M6IssueFunctionKey(int key){
		this.key=key;
	}
}
