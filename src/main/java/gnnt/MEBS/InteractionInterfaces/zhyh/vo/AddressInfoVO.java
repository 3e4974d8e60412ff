package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 收货地址信息（框架查询地址列表、打开地址管理时传递）
 */
public class AddressInfoVO {
}
