/*
 * Both methods ignore their arguments and return null, so callers must accept a null page and a
 * null fund.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * Placeholder for the M3 direct-sell interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class DirectSellM3EmptyImplement implements I_DirectSellTrade,ITraderManagerEmpty{

    @Override
    public Fragment gotoTradeViewByTradeVO(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface, TimebargainTradeVO tradeVO) {
        // No trade page is built, whatever trader, url or trade record is passed.
        return null;
    }

    @Override
    public FundVO getFund(TraderVO traderVO, String url) {
        // No fund data for any trader or url.
        return null;
    }
}
