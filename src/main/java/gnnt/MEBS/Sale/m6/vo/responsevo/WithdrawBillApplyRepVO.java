/*
 * Holds the reply to a withdraw-bill request: a return code, parsed to long when read, and a
 * message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class WithdrawBillApplyRepVO extends RepVO {
	
	private WithdrawBillApplyResult RESULT;
	
	public WithdrawBillApplyResult getResult() {
		return RESULT;
	}
	
	/**
	 * Non-static inner class, bound to an enclosing WithdrawBillApplyRepVO instance.
	 */
	public class WithdrawBillApplyResult{
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}
	}

}
