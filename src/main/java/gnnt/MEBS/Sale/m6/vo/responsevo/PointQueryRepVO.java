/*
 * Holds the points-flow query reply: RESULT holds the return code, message and a total, and
 * RESULTLIST wraps PointInfo flow records. Only the return code is parsed; every flow value,
 * including the points change, is returned as the raw string.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 积分流水查询接口VO类
 * 
 */
public class PointQueryRepVO extends RepVO
{
	
	private PointQueryResult RESULT;
	private PointQueryResultList RESULTLIST;
	
	
	public PointQueryResult getResult()
	{
		return RESULT;
	}
	
	public PointQueryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class PointQueryResultList
	{
		
		private ArrayList<PointInfo> REC;
		
		
		public ArrayList<PointInfo> getPointInfoList()
		{
			return REC;
		}
		
	}
	
	public class PointInfo
	{
		
		private String CT; // 流水时间
		private String SC; // 积分变化量
		private String OTID; // 业务类型
		private String SRID; // 积分流水id
		private String STA; // 流水类型
		private String STID; // 积分类型
		private String TD; // 交易日
		
		
		public String getFlowID()
		{
			return SRID;
		}
		
		public String getPointType()
		{
			return STID;
		}
		
		public String getBusinessType()
		{
			return OTID;
		}
		
		/**
		 * SC is passed through unparsed, so any sign or formatting is exactly as received.
		 */
		public String getChangedPoint()
		{
			return SC;
		}
		
		public String getStatus()
		{
			return STA;
		}
		
		public String getCreateTime()
		{
			return CT;
		}
		
		public String getTradeDate()
		{
			return TD;
		}
		
	}
	
	public class PointQueryResult
	{
		
		private String MESSAGE;
		private String RETCODE;
		private String TSC;
		
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
		/**
		 * Returns TSC as text; unlike getTotalRecord in other replies, it is not parsed.
		 */
		public String getTotal()
		{
			return TSC;
		}
		
	}
}
