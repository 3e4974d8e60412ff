package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;

/**
 * 另一交易系统（LYJ）的交易管理接口
 */
public interface I_LYJTradeManagementInterface {

    /**
     * 交易员是否已登录
     */
    boolean isTraderLogin();

    /**
     * 获取闪电下单页面
     */
    Fragment getQuickTradeViewByTradeVO(TradeVO tradeVo);
}
