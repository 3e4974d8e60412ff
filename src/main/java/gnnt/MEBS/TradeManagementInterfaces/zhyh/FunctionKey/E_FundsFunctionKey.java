package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * 可以根据FunctionKey 进入到相应的界面
 *
 * 首页需要对应左下角相应的UI
 */

public enum E_FundsFunctionKey {
	InMoney, 	//入金
	OutMoney, //出金
	QueryBalance,  //查询余额
	QueryFundFlow, //查询资金流水
	ChangePassword, //修改密码
	Sign, //注册
	;
}
