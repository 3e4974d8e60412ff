/*
 * Holds the reply to a holdings query: a summary block with return code, message, record count and
 * update time, plus a list of per-commodity holding records. Values are stored as strings and the
 * numeric getters convert them with StrConvertTool on every call, so callers receive int, long or
 * double without parsing. No field has a setter, so callers only read the object through its
 * getters.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 持仓查询VO类
 * 
 */
public class HoldingQueryRepVO extends RepVO
{
	
	/**
	 * Nothing in this class assigns it, so it stays at the Java default of null until filled from
	 * outside; getResult returns this same reference.
	 */
	private HoldingQueryResult RESULT;
	private HoldingQueryResultList RESULTLIST;
	
	
	public HoldingQueryResult getResult()
	{
		return RESULT;
	}
	
	public HoldingQueryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	/**
	 * An inner (non-static) class, so each instance belongs to an enclosing HoldingQueryRepVO.
	 */
	public class HoldingQueryResult
	{
		
		private String MESSAGE; // 状态描述信息
		private String RETCODE; // 结果代码
		private String TC; // 查询总条数
		private String UT; // 查询最后一次的更新时间
		
		
		/**
		 * RETCODE is parsed again on each call rather than cached.
		 */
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
		
		public String getUpdateTime()
		{
			return UT;
		}
		
	}
	
	public class HoldingQueryResultList
	{
		
		/**
		 * getHoldingInfoList returns this list itself, so changes a caller makes appear in the
		 * response object.
		 */
		private ArrayList<HoldingQueryRepVO.M_HoldingInfo> REC;
		
		
		public ArrayList<HoldingQueryRepVO.M_HoldingInfo> getHoldingInfoList()
		{
			return REC;
		}
		
	}
	
	public class M_HoldingInfo
	{
		
		private String COI; // 商品编号
		private String CON; // 商品名称
		private String HQ; // 当前持有商品数量
		private String HAP; // 商品持仓均价
		private String OFQ; // 委托冻结数量
		private String LFQ; // 限价申请冻结数量
		private String DQ; // 待交收数量
		private String HF; // 持仓金额
		private String HPL; // 持仓盈亏
		private String MV; // 市值
		private String FQ; // 专享金数量
		
		public String getCommodityID()
		{
			return COI;
		}
		
		public String getCommodityName()
		{
			return CON;
		}
		
		public int getHoldingQty()
		{
			return StrConvertTool.strToInt(HQ);
		}
		
		public double getHoldingAveragePrice()
		{
			return StrConvertTool.strToDouble(HAP);
		}
		
		public int getOrderFrozenQTY()
		{
			return StrConvertTool.strToInt(OFQ);
		}
		
		public int getLimitFrozenQTY()
		{
			return StrConvertTool.strToInt(LFQ);
		}
		
		public int getDeliveryQTY()
		{
			return StrConvertTool.strToInt(DQ);
		}
		
		public double getHoldingSum()
		{
			return StrConvertTool.strToDouble(HF);
		}
		
		public double getHoldingPL()
		{
			return StrConvertTool.strToDouble(HPL);
		}
		
		public double getMV()
		{
			return StrConvertTool.strToDouble(MV);
		}
		
		/**
		 * Unlike the other quantities in this record, FQ is returned as an unparsed String.
		 */
		public String getFQuantity()
		{
			return FQ;
		}
		
	}
}
