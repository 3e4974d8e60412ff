package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 路演模块的接口（本程序中框架返回null）
 */
public interface I_RoadShowInterface {
}
