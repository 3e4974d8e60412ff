/*
 * Orders traders so that those present in MemoryData's login map come first. When both or neither
 * are logged in, it falls back to the VO's own compareTo.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

import java.util.Comparator;

/**
 * 行情进入交易时选择交易员的排序：已登录的交易员在前，其余按登录顺序
 */
public class HQTradersComparator implements Comparator<TradeMangerVO> {
	@Override
	public int compare(TradeMangerVO lhs, TradeMangerVO rhs) {
		// A tag mapped to a null value counts as not logged in.
		boolean lhsLogin = MemoryData.getInstance().getLoginTradesMap().get(lhs.getTradeUniqueTag()) != null;
		boolean rhsLogin = MemoryData.getInstance().getLoginTradesMap().get(rhs.getTradeUniqueTag()) != null;
		if (lhsLogin != rhsLogin) {
			return lhsLogin ? -1 : 1;
		}
		return lhs.compareTo(rhs);
	}
}
