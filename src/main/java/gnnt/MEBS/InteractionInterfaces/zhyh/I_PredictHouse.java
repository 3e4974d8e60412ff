package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.app.Activity;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.PredictHouseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;

/**
 * 预测工匠模块的接口（市场300由交易管理转给它）
 */
public interface I_PredictHouse {

    /**
     * 用框架的登录信息初始化预测工匠
     */
    void init(PredictHouseVO predictHouseVO, I_FrameworkInterface frameworkInterface);

    /**
     * 获取快速下单页面
     */
    Fragment gotoQuickOrderPage(TradeVO tradeVO);

    /**
     * 进入预测工匠
     */
    void toPredictHouse(Activity activity);
}
