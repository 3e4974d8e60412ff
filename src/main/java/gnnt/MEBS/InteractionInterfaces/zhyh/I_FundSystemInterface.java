package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 资金系统的接口（本程序中框架返回null）
 */
public interface I_FundSystemInterface {
}
