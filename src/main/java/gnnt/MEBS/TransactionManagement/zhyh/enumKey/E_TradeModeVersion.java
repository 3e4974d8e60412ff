/*
 * Two constants, one per trade system version, with no fields.
 */
package gnnt.MEBS.TransactionManagement.zhyh.enumKey;

/**
 * 交易系统版本：M3 或 M6
 */
public enum E_TradeModeVersion {
	Trade_M3, Trade_M6
}
