/*
 * Three page choices; declaration order gives them ordinals 0 to 2.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey;

/**
 * 进入商品报价时显示哪一页：分时、K线、分笔
 */
public enum E_KLineOrMin {
	MINLINE, 	//分时
	KLINE, 		//K线
	BILLDATAIL, //分笔明细
	;
}
