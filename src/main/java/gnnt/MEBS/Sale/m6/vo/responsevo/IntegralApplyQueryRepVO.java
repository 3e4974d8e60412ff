/*
 * Holds the reply to a points-application query: RESULT carries the return code and message, and
 * RESULTLIST wraps the application records. Each record keeps strings; piece count, quantity,
 * points and status are converted by StrConvertTool on each getter call, while identifiers, unit,
 * fee and time stay as text. The nested types are inner classes, so their instances belong to an
 * enclosing response.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 积分申请表查询（一登录查看本账户下）接口VO类
 * 
 */
public class IntegralApplyQueryRepVO extends RepVO
{
	
	private IntegralApplyQueryResult RESULT;
	private IntegralApplyQueryResultList RESULTLIST;
	
	
	public IntegralApplyQueryResult getResult()
	{
		return RESULT;
	}
	
	public IntegralApplyQueryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class IntegralApplyQueryResultList
	{
		
		/**
		 * getIntegralApplyInfoList hands back this list directly, with no copy made.
		 */
		private ArrayList<IntegralApplyInfo> REC;
		
		
		public ArrayList<IntegralApplyInfo> getIntegralApplyInfoList()
		{
			return REC;
		}
		
	}
	
	public class IntegralApplyInfo
	{
		
		private String IAID; // 积分申请编号
		private String COI; // 商品编号
		private String CON; // 商品名称
		private String WHI; // 交收仓库
		private String WHN; // 仓库名称
		private String AQ; // 申请件数
		private String Q; // 申请数量
		private String UT; // 单位
		private String DD; // 扣除积分
		private String DF; // 快递费用
		private String SS; // 申请状态
		private String TM; // 更新时间
		
		public String getIntegralApplyID()
		{
			return IAID;
		}
		
		public String getCommodityID()
		{
			return COI;
		}
		
		public String getCommodityName()
		{
			return CON;
		}
		
		public String getWarehouseID()
		{
			return WHI;
		}
		
		public String getWarehouseName()
		{
			return WHN;
		}
		
		/**
		 * AQ holds the piece count and Q below holds the quantity; both are read as int and
		 * neither is derived from the other.
		 */
		public int getApplyJiansu()
		{
			return StrConvertTool.strToInt(AQ);
		}
		
		public int getApplyQuantity()
		{
			return StrConvertTool.strToInt(Q);
		}
		
		public String getUnit()
		{
			return UT;
		}
		
		public double getConsumeIntegral()
		{
			return StrConvertTool.strToDouble(DD);
		}
		
		/**
		 * The fee stays a String, although the deducted points beside it are parsed to double.
		 */
		public String getDeliveryFee()
		{
			return DF;
		}
		
		/**
		 * Status is narrowed to short here, while AssignOrderInfo in IssueTempOrderQueryRepVO
		 * returns an int from its getStatus.
		 */
		public short getStatus()
		{
			return StrConvertTool.strToShort(SS);
		}
		
		public String getTime()
		{
			return TM;
		}
		
	}
	
	public class IntegralApplyQueryResult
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
