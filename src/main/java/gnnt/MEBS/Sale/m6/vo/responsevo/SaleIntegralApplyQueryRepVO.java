/*
 * Holds the batch cash-delivery list reply for the logged-in account: RESULT carries the return
 * code and message, and RESULTLIST wraps SaleIntegralApply records. Piece count, quantity, points
 * and status are parsed on each call; trade day and update time stay as the YYYYMMDD and
 * YYYYMMDDHHMISS strings noted on the fields. The record mirrors
 * IntegralApplyQueryRepVO.IntegralApplyInfo and adds a trade day and three application-note
 * fields.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 用于批量求购现金交收列表查询（一登录查看本账户下）的接口VO类
 * 
 */
public class SaleIntegralApplyQueryRepVO extends RepVO
{
	private SaleIntegralApplyResult RESULT;
	private SaleIntegralApplyResultList RESULTLIST;
	
	public SaleIntegralApplyResult getResult()
	{
		return RESULT;
	}
	
	/**
	 * This getter is named getRESULTLIST, not getResultList as in most sibling replies, so a
	 * caller written against those names must use this one.
	 */
	public SaleIntegralApplyResultList getRESULTLIST()
	{
		return RESULTLIST;
	}
	
	public class SaleIntegralApplyResult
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
	
	public class SaleIntegralApplyResultList
	{
		private ArrayList<SaleIntegralApply> REC;
		
		/**
		 * The getter name matches the one in SaleIntegralDetailQueryRepVO, yet it returns
		 * SaleIntegralApply records.
		 */
		public ArrayList<SaleIntegralApply> getSaleIntegralDetailResultList()
		{
			return REC;
		}
	}
	
	public class SaleIntegralApply
	{
		private String TD; // 交易日:YYYYMMDD
		private String IAID; // 积分申请编号
		private String COI; // 商品编号
		private String CON; // 商品名称
		private String WHI; // 交收仓库
		private String WHIN; // 交收仓库名称
		private String AQ; // 申请件数
		private String Q; // 申请数量
		private String UT; // 单位
		private String DD; // 扣除积分
		private String DF; // 快递费用
		private String SS; // 申请状态
		private String AF; // 申请备注
		private String AFH; // 申请理由
		private String AFD; // 申请原因详情
		private String TM; // 更新时间:YYYYMMDDHHMISS
		
		public String getTradeDay()
		{
			return TD;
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
			// Reads WHIN; the matching field in IntegralApplyInfo is named WHN.
			return WHIN;
		}
		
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
		
		public String getDeliveryFee()
		{
			return DF;
		}
		
		/**
		 * SS is narrowed to short, matching getStatus in IntegralApplyQueryRepVO.
		 */
		public short getStatus()
		{
			return StrConvertTool.strToShort(SS);
		}
		
		public String getAF()
		{
			return AF;
		}
		
		public String getAFH()
		{
			return AFH;
		}
		
		public String getAFD()
		{
			return AFD;
		}
		
		public String getTime()
		{
			return TM;
		}
		
		public String getApplyID()
		{
			return IAID;
		}
		
	}
}
