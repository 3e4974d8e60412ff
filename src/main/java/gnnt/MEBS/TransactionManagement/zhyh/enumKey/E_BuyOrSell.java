/*
 * Names the two order directions, Trade_Buy and Trade_Sell.
 */
package gnnt.MEBS.TransactionManagement.zhyh.enumKey;

/**
 * 买卖方向
 */
public enum E_BuyOrSell {
	Trade_Buy, Trade_Sell
}
