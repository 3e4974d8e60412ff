/*
 * Holds the reply to a successful-subscription query: RESULT gives the return code, message and
 * totals, and RESULTLIST wraps static IssueOrder records. This IssueOrder is a separate type from
 * IssueHistoryRepVO.IssueOrder despite the shared simple name, so an import must pick the right
 * one. Apart from the return code, every value is kept and returned as a string.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 认购成功查询接口VO类
 * 
 */
public class IssueSuccessRepVO extends RepVO
{
	
	private IssueSuccessResult RESULT;
	private IssueSuccessResultList RESULTLIST;
	
	
	public IssueSuccessResult getResult()
	{
		return RESULT;
	}
	
	public IssueSuccessResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class IssueSuccessResult
	{
		
		private String MESSAGE; // 状态描述信息
		private String RETCODE; // 结果代码
		private String TC; // 已认购笔数
		private String TQ; // 已认购商品 总数量
		
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
		/**
		 * Returns TQ unparsed, as text.
		 */
		public String getTotalQuantity()
		{
			return TQ;
		}
		
	}
	
	public class IssueSuccessResultList
	{
		
		private ArrayList<IssueOrder> REC;
		
		
		public ArrayList<IssueOrder> getOderInfoList()
		{
			return REC;
		}
		
	}
	
	public static class IssueOrder
	{
		
		private String CD; // 认购完成时间
		private String COI; // 商品编号
		private String CON; // 商品名称
		private String I; // 认购明细编号
		private String FI; // 机构编号
		private String Q; // 认购数量
		private String RM; // 真实量
		private String TD; // 交易日期
		private String TDF; // 认购费用
		private String TDP; // 认购金额
		
		
		public String getTradeDay()
		{
			return TD;
		}
		
		public String getID()
		{
			return I;
		}
		
		/**
		 * getFrimID reads FI, the institution number in the field comment.
		 */
		public String getFrimID()
		{
			return FI;
		}
		
		public String getCommodityID()
		{
			return COI;
		}
		
		public String getCommodityName()
		{
			return CON;
		}
		
		public String getQuantity()
		{
			return Q;
		}
		
		public String getRM()
		{
			return RM;
		}
		
		public String getCreateDate()
		{
			return CD;
		}
		
		/**
		 * TDF is the fee and TDP the amount; they are returned separately and never added together
		 * here.
		 */
		public String getIssueFee()
		{
			return TDF;
		}
		
		public String getIssueMoney()
		{
			return TDP;
		}
		
	}
}
