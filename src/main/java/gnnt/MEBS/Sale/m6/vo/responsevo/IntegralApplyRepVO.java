/*
 * Holds the reply to a delivery application, which has only a message and a return code that is
 * parsed to long on each read; there is no record list.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 申请交收接口VO类
 * 
 */
public class IntegralApplyRepVO extends RepVO
{
	
	private IntegralApplyResult RESULT;
	
	
	public IntegralApplyResult getResult()
	{
		return RESULT;
	}
	
	public class IntegralApplyResult
	{
		
		private String MESSAGE;
		private String RETCODE;
		
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
	}
}
