/*
 * Holds the reply to a subscription-order cancellation, which has only a status message and a
 * return code that is parsed to long on every read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 认购定单撤销接口VO类
 * 
 */
public class IssueIntegralCancelRepVO extends RepVO
{
	
	private IntegralCancelResult RESULT;
	
	
	public IntegralCancelResult getResult()
	{
		return RESULT;
	}
	
	public class IntegralCancelResult
	{
		
		private String MESSAGE; // 状态描述信息
		private String RETCODE; // 结果代码
		
		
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
