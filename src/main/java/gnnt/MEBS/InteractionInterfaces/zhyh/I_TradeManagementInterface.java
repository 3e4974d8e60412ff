package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;

/**
 * 交易管理部分的接口（行情调用的部分）
 */
public interface I_TradeManagementInterface {

    /**
     * 进入商品交易页面
     * @param tradeVo 商品及买卖方向
     * @return 交易页面，需要先登录时返回null并置tradeVo.isDJB
     */
    Fragment gotoTradeViewByTradeVO(TradeVO tradeVo);

    /**
     * 获取闪电下单页面
     * @param tradeVo 商品、买卖方向及默认价格
     * @return 下单页面，需要先登录时返回null并置tradeVo.isDJB
     */
    Fragment getQuickTradeViewByTradeVO(TradeVO tradeVo);
}
