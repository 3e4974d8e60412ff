/*
 * Implements the M3 funds interface plus the empty-manager marker. Its only method, init, ignores
 * all four arguments, so calling it changes nothing.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

import java.util.List;

/**
 * Placeholder for the M3 funds interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class FundsM3EmptyImplement implements I_FundsManagement,ITraderManagerEmpty{

    /**
     * The otherModes list is neither read nor kept.
     */
    @Override
    public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface, List<String> otherModes) {
    }
}
