/*
 * Holds the subscription-order history reply: RESULT gives the return code, message and totals,
 * and RESULTLIST wraps the order records. Apart from the return code, each value is returned as
 * the raw string, so callers do their own numeric parsing. IssueOrder is a static nested class, so
 * it can be created without an enclosing response, unlike the result and list wrappers.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 认购订单历史查询接口VO类
 * 
 */
public class IssueHistoryRepVO extends RepVO
{
	
	private IssueHistoryResult RESULT;
	private IssueHistoryResultList RESULTLIST;
	
	
	public IssueHistoryResult getResult()
	{
		return RESULT;
	}
	
	public IssueHistoryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class IssueHistoryResult
	{
		
		private String MESSAGE; // 状态描述信息
		private String RETCODE; // 结果代码
		private String TC; // 已认购笔数
		private String TAD; // 已认购商品 总数量
		
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
		/**
		 * Returns TAD, the total subscribed quantity, as unparsed text.
		 */
		public String getTotalForceQuantity()
		{
			return TAD;
		}
		
	}
	
	public class IssueHistoryResultList
	{
		
		private ArrayList<IssueOrder> REC;
		
		
		public ArrayList<IssueOrder> getOderInfoList()
		{
			return REC;
		}
		
	}
	
	public static class IssueOrder
	{
		
		private String AR; // 已配售数量
		private String COI; // 商品代码
		private String CON; // 商品名称
		private String CT; // 认购时间
		private String FI; // 机构编号
		private String MT; // 修改时间
		private String P; // 价格
		private String RA; // 备注
		private String RF; // 需要资金
		private String RN; // 申请数量
		private String ST; // 认购状态
		private String TD; // 交易日
		private String TCT; // 交易时间
		
		
		public String getTradeDay()
		{
			return TD;
		}
		
		/**
		 * getTradeID reads FI, which its field comment labels an institution number.
		 */
		public String getTradeID()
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
		
		public String getPrice()
		{
			return P;
		}
		
		/**
		 * RN is the requested amount and AR the allocated one; they are separate fields and
		 * neither is computed from the other here.
		 */
		public String getQuantity()
		{
			return RN;
		}
		
		public String getAlreadyIssue()
		{
			return AR;
		}
		
		/**
		 * RF is returned exactly as stored; no price-times-quantity calculation happens in this
		 * class.
		 */
		public String getNeedFunds()
		{
			return RF;
		}
		
		public String getModifyTime()
		{
			return MT;
		}
		
		public String getState()
		{
			return ST;
		}
		
		public String getTips()
		{
			return RA;
		}
		
		public String getCreateTime()
		{
			return CT;
		}
		
		public String getTradeTime()
		{
			return TCT;
		}
		
	}
}
