/*
 * Holds a parsed trade-detail response: a RESULT block with a return code, a message and summary
 * figures, and a RESULTLIST block that wraps a list of TradeDetail records. A caller can read the
 * return code and message from getResult() and walk the records through
 * getResultList().getTradeDetailList(). Values are kept as strings; only the return code and the
 * BS flag become numbers, and only when read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

//持仓、订货应答VO
public class SaleTradeDetailRepVO extends RepVO{
	/**
	 * Has no initializer, so getResult() returns null until something assigns it; the same holds
	 * for RESULTLIST.
	 */
	private SaleTradeResult RESULT;
	private SaleTradeResultList RESULTLIST;

	public SaleTradeResult getResult() {
		return RESULT;
	}
	
	public SaleTradeResultList getResultList() {
		return RESULTLIST;
	}
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing SaleTradeDetailRepVO;
	 * unlike TradeDetail, it cannot be created without one.
	 */
	public class SaleTradeResult
	{
		private String RETCODE;
		private String MESSAGE;
		private String TC;
		private String TTQ;	
		private String TTPM;
		private String TTC;
		private String TACF;
		private String TCPL;
		private String TPAT;
		private String TINF;
		private String TWHF;
		private String TTRF;
		
		/**
		 * Parses RETCODE with StrConvertTool.strToLong on every call; the raw string is not
		 * exposed.
		 */
		public long getRetcode()
		{
			return StrConvertTool.strToLong(this.RETCODE);
		}
		public String getRetMessage()
		{
			return this.MESSAGE;
		}
		public String getTC() {
			return TC;
		}
		public String getTotalForceQuantity(){
			return TTQ;
		}
		public String getTTPM(){
			return TTPM;
		}
		public String getTTC(){
			return TTC;
		}
		public String getTACF(){
			return TACF;
		}
		public String getTCPL(){
			return TCPL;
		}
		public String getTPAT(){
			return TPAT;
		}
		public String getTINF(){
			return TINF;
		}
		public String getTWHF() {
			return TWHF;
		}	
		public String getTTRF() {
			return TTRF;
		}
		
		
	}
	
	/**
	 * Also a non-static inner class; it only wraps the REC list.
	 */
	public class SaleTradeResultList
	{
		private ArrayList<TradeDetail> REC;
		
		/**
		 * Returns the stored list reference itself, so changes the caller makes to it show up in
		 * this VO.
		 */
		public ArrayList<TradeDetail> getTradeDetailList()
		{
			return REC;
		}
		
	}
	/**
	 * Static nested class, so records can be built without an outer VO instance.
	 */
	public static class TradeDetail
	{
		private String TD;
		private String TN;
		private String COI;
		private String CON;
		private String TI;
		private String BS;
		private String TP;
		private String TQ;
		private String TPM;
		private String TC;
		private String ACF;
		private String CPL;
		private String PAT;
		private String TT;
		private String PI;
		private String PN;
		private String HP;
		private String HT;
		private String INF;
		private String WHF;
		private String TRF;
		
		public String getTradeDay()
		{
			return TD;
		}
		public String getTradeNo()
		{
			return TN;
		}
		public String getCommodityID()
		{
			return COI;
		}
		public String getCommodityName()
		{
			return CON;
		}
		public String getTime()
		{
			return TI;
		}
		/**
		 * Converts BS with StrConvertTool.strToInt on each call; every other field of a record
		 * comes back as the raw string.
		 */
		public int getBuySell()
		{
			return StrConvertTool.strToInt(this.BS);
		}
		public String getTradePrice()
		{
			return TP;
		}
		public String getTradeQuantity()
		{
			return TQ;
		}
		public String getTradePayMent()
		{
			return TPM;
		}
		public String getTradePoundage()
		{
			return TC;
		}
		public String getAddFee()
		{
			return ACF;
		}
		public String getCProfiltLoss()
		{
			return CPL;
		}
		public String getPAddTips()
		{
			return PAT;
		}
		public String getTradeType()
		{
			return TT;
		}
		public String getPinID()
		{
			return PI;
		}
		public String getPinName()
		{
			return PN;
		}
		public String getHoldPrice()
		{
			return HP;
		}
		public String getHoldTime()
		{
			return HT;
		}
		public String getInsuranceFee()
		{
			return INF;
		}
		public String getWarehouseFee()
		{
			return WHF;
		}
		public String getHostFee()
		{
			return TRF;
		}
		
	}
}
