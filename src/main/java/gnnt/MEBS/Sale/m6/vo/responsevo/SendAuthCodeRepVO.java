/*
 * Wraps the reply to an auth-code request in a RESULT block with a return code and a message;
 * unlike the other response classes here, both can also be filled through setters.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SendAuthCodeRepVO extends RepVO
{

	private SendAuthCodeResult RESULT;
	
	public void setResult(SendAuthCodeResult RESULT)
	{
		this.RESULT = RESULT;
	}
	
	public SendAuthCodeResult getResult()
	{
		return RESULT;
	}
	
	public class SendAuthCodeResult
	{
		private String RETCODE;
		private String MESSAGE;

		public void setRETCODE(String RETCODE)
		{
			this.RETCODE = RETCODE;
		}
		
		/**
		 * Takes RETCODE in as a string but returns it parsed to long, so the setter and getter
		 * types differ.
		 */
		public long getRETCODE()
		{
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public void setMESSAGE(String MESSAGE)
		{
			this.MESSAGE = MESSAGE;
		}
		
		public String getMESSAGE()
		{
			return this.MESSAGE;
		}	
		
	}
	
}
