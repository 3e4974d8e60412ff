/*
 * Holds the reply to a single subscription/redemption-order lookup: RESULT carries the return code
 * and message, and RESULTLIST wraps AssignOrderInfo records. Price and both quantities are parsed
 * to double on each call and the category is parsed to int, while funds and timestamps stay
 * strings. The nested types use SpecAssign names, while the enclosing class uses TempOrder.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 认赎单单个查询接口VO类
 * 
 */
public class IssueTempOrderQueryRepVO extends RepVO
{
	
	private IssueSpecAssignOrderQueryResult RESULT;
	private IssueSpecAssignOrderQueryResultList RESULTLIST;
	
	
	public IssueSpecAssignOrderQueryResult getResult()
	{
		return RESULT;
	}
	
	public IssueSpecAssignOrderQueryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class IssueSpecAssignOrderQueryResultList
	{
		
		private ArrayList<AssignOrderInfo> REC;
		
		
		public ArrayList<AssignOrderInfo> getSpecAssignOrderInfoList()
		{
			return REC;
		}
		
	}
	
	public class IssueSpecAssignOrderQueryResult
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
	
	public class AssignOrderInfo
	{
		
		private String ARQ; // 已配售数量(已成交数量)
		private String COI; // 商品代码
		private String COIN; // 商品名称
		private String CT; // 创建时间
		private String IC; // 认赎类别
		private String MT; // 修改时间
		private String P; // 价格
		private String RF; // 需要资金
		private String RI; // 认赎单编号
		private String RN; // 认赎数量
		
		
		public String getCommodityID()
		{
			return COI;
		}
		
		public String getCommodityName()
		{
			return COIN;
		}
		
		public double getPrice()
		{
			return StrConvertTool.strToDouble(P);
		}
		
		/**
		 * Quantities are read as double here, not as int as in the holding records.
		 */
		public double getAssignQTY()
		{
			return StrConvertTool.strToDouble(RN);
		}
		
		public double getSuccessQTY()
		{
			return StrConvertTool.strToDouble(ARQ);
		}
		
		/**
		 * getStatus reads IC, which the field comment calls the subscription/redemption category;
		 * there is no separate status field.
		 */
		public int getStatus()
		{
			return StrConvertTool.strToInt(IC);
		}
		
		public String getNeedFunds()
		{
			return RF;
		}
		
		public String getModifyTime()
		{
			return MT;
		}
		
		public String getCreateTime()
		{
			return CT;
		}
		
		/**
		 * RI, the order number, is returned as text.
		 */
		public String getRI()
		{
			return RI;
		}
		
	}
}
