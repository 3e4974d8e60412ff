package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 各模块交给框架或行情显示的Fragment
 */
public interface I_Fragment {

    /**
     * 设置下单价格（行情点击买卖档位时传入）
     */
    void setTradePrice(String price);

    /**
     * 返回键
     * @return true 已处理，不再向下传递
     */
    boolean onBackPressed();
}
