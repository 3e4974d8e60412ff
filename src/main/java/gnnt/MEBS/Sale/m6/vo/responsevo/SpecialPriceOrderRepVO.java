/*
 * Holds a special-price-order response: a RESULT block with a return code, a message and
 * quantities, and a RESULTLIST block that wraps a list of SpecialPriceOrder records. Every value
 * stays a string except the return code, which is parsed to long when read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

//申请已填写特价单相信息RepVO
public class SpecialPriceOrderRepVO extends RepVO {

	private SpecialPriceOrderResult RESULT;
	private SpecialPriceOrderResultList RESULTLIST;
	
	public SpecialPriceOrderResult getResult() {
		return RESULT;
	}

	public SpecialPriceOrderResultList getResultList() {
		return RESULTLIST;
	}

	public class SpecialPriceOrderResult
	{
		private String RETCODE; 
		private String MESSAGE; //信息
		private String TC; //填写数量
		private String TRQ; //申请奖励数量
			
		/**
		 * Parses on every call with StrConvertTool.strToLong rather than storing a number.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		public String getRetMessage() {
			return this.MESSAGE;
		}
		public String getTotalRewardQuantity() {
			return this.TRQ;
		}
	}
	
	public class SpecialPriceOrderResultList
	{
		private ArrayList<SpecialPriceOrder> REC;
		/**
		 * Returns the REC list reference directly, so the caller shares it with this VO.
		 */
		public ArrayList<SpecialPriceOrder> getOderInfoList()
		{
			return this.REC;
		}
	}
	/**
	 * Static nested class, so records can be created without an outer instance, unlike the two
	 * result classes.
	 */
	public static class SpecialPriceOrder
	{
		private String TD;  //交易日期
		private String COI;  // 品种代码
		private String CON; //品种名称
		private String RQ;  //申请奖励数量
		private String RT;//申请类型
		/**
		 * @return 交易日期
		 */
		public String getTradeDay()
		{
			return this.TD;
		} 
		/**
		 * @return 品种代码
		 */
		public String getCommodityID()
		{
			return this.COI;
		}
		/**
		 * @return 品种名称
		 */
		public String getCommodityName()
		{
			return this.CON;
		}
		/**
		 * @return 申请奖励数量
		 */
		public String getRewardQuantity()
		{
			return this.RQ;
		}
		/**
		 * @return 申请类型
		 */
		public String getRewardType() {
			return RT;
		}
	}
}
