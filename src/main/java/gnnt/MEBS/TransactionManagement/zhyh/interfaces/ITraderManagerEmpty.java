package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

/**
 * 标记接口：交易模式管理类的空实现（本程序不包含该交易模式）
 */
public interface ITraderManagerEmpty {
}
