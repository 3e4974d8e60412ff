package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

import java.util.List;

/**
 * Placeholder for the M6 funds interface (a trade mode this program does not include): every query
 * returns null or false and every notification does nothing, so no panel is created for it.
 */
public class FundsM6EmptyImplement implements I_M6FundsManagement,ITraderManagerEmpty{

    @Override
    public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface, List<String> otherModes) {
    }

    @Override
    public Fragment gotoFundsViewByFunctionKey(E_FundsFunctionKey functionKey) {
        return null;
    }
}
