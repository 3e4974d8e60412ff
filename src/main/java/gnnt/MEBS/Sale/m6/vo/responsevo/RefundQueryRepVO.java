/*
 * Holds the redemption-list reply: RESULT gives the return code, message and count, and RESULTLIST
 * wraps ItemInfo entries. Only the return code and count are parsed; each item's price, quantity,
 * date and status are raw strings, so callers format or compare them as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 认赎列表查询接口VO类
 * 
 */
public class RefundQueryRepVO extends RepVO
{
	
	private RefundQueryResult RESULT;
	private RefundQueryResultList RESULTLIST;
	
	
	public RefundQueryResult getResult()
	{
		return RESULT;
	}
	
	public RefundQueryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class RefundQueryResult
	{
		
		private String MESSAGE; // 状态描述信息
		private String RETCODE; // 结果代码
		private String TC; // 已认赎笔数
		
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
		public int getTotalRecord()
		{
			return StrConvertTool.strToInt(TC);
		}
		
	}
	
	public class RefundQueryResultList
	{
		
		private ArrayList<ItemInfo> REC;
		
		
		/**
		 * Returns the ItemInfo list itself, not a copy.
		 */
		public ArrayList<ItemInfo> getOderInfoList()
		{
			return REC;
		}
		
	}
	
	public class ItemInfo
	{
		
		private String CI; // 商品编号
		private String CN; // 商品名称
		private String CP; // 认赎价格
		private String QT; // 认赎数量
		private String TD; // 申请时间
		private String ST; // 状态
		
		
		public String getCommodityId()
		{
			return CI;
		}
		
		public String getCommodityName()
		{
			return CN;
		}
		
		public String getQty()
		{
			return QT;
		}
		
		public String getPrice()
		{
			return CP;
		}
		
		/**
		 * getTradeDate reads TD, which the field comment calls the application time.
		 */
		public String getTradeDate()
		{
			return TD;
		}
		
		public String getStatus()
		{
			return ST;
		}
	}
}
