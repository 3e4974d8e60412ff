/*
 * Holds the reply to the recommend-code query: RESULT carries the return code, message and total
 * record count, and RESULTLIST wraps entries of two string fields. Both parsed values go through
 * the StrConvertTool from the RHVListView utilities, not the gnntUtil one most sibling replies
 * import.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

/**
 * 
 * 承兑商员工推荐代码查询
 */
public class RecommendfirmQueryRepVO extends RepVO
{
	private RecommendfirmQueryResult RESULT;
	private RecommendfirmQueryResultList RESULTLIST;
	
	public RecommendfirmQueryResult getResult()
	{
		return RESULT;
	}
	
	public RecommendfirmQueryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class RecommendfirmQueryResultList
	{
		private ArrayList<RecommendfirmInfo> REC;
		
		public ArrayList<RecommendfirmInfo> getRecommendfirmInfoList()
		{
			return REC;
		}
	}
	
	/**
	 * Each entry exposes its two fields only as strings, with no conversion.
	 */
	public class RecommendfirmInfo
	{
		private String FID;
		private String N;
		
		public String getFID()
		{
			return FID;
		}
		
		public String getN()
		{
			return N;
		}
	}
	
	public class RecommendfirmQueryResult
	{
		private String MESSAGE; // 状态描述信息
		private String RETCODE; // 结果代码
		private String TTLREC; // 总记录数
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
		/**
		 * TTLREC is parsed to int on each call.
		 */
		public int getTotalRecord()
		{
			return StrConvertTool.strToInt(TTLREC);
		}
	}
	
}
