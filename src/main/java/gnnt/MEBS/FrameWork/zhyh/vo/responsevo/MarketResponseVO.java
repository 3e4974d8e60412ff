/*
 * Models a market list reply. MarketResult gives the return code, the message and the last update
 * mark. MarketResultList holds MarketInfo rows in the order received. MarketInfo keeps raw
 * strings, converts numbers through StrConvertTool, compares flags with "Y", and offers setters so
 * a row can be created or adjusted locally. Sorting by SORT is available through compareTo, but
 * the list is not sorted here. tradeTypes is a separate local property with no link to TRADETYPE.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class MarketResponseVO extends RepVO {

	private MarketResult		RESULT;										// 市场信息结果集合对象
	private MarketResultList	RESULTLIST;									// 市场信息列表结果对象

	public MarketResult getResult() {
		return RESULT;
	}

	public MarketResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 市场信息数据类
	 */
	public class MarketInfo implements Comparable<MarketInfo>{

		private String ID; 													// 市场ID
		private String NAME;												// 市场名称
		private String ST;													// 市场状态
		/**
		 * ISSHOW, TYPE and TRADETYPE begin with defaults. Until something overwrites them,
		 * getIsShow is true and getTYPE and getTradeType both return "2".
		 */
		private String ISSHOW = "Y"; 										// 是否显示
		private String M6;													// M6模式
		private String LOGO;												// LOGO
		private String MURL;												// 市场URL
		private String AURL;												// 添加市场URL
		private String TYPE = "2";											// 市场类型
		private String TRADETYPE = "2";										// 交易类型
		private String HQI;													// 行情地址
		private String SORT;												// 排序
		private String HQI_M6;										        // 行情地址(M6)
		private String TRADEMODEL;                                          // 交易模式


		private String tradeTypes;//买方模式，卖方模式
		public String getTradeTypes() {
			return tradeTypes;
		}

		public void setTradeTypes(String tradeTypes) {
			this.tradeTypes = tradeTypes;
		}

		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		public String getName() {
			return NAME;
		}

		public String getLogo() {
			return LOGO;
		}

		public void setLogo(String LOGO) {
			this.LOGO = LOGO;
		}

		public String getMarketInfoURL() {
			return MURL;
		}

		public String getAddURL() {
			return AURL;
		}

		public void setAddURL(String AURL) {
			this.AURL = AURL;
		}

		public int getState() {
			return StrConvertTool.strToInt(ST);
		}

		public void setState(String ST) {
			this.ST = ST;
		}

		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		public void setSort(String SORT) {
			this.SORT = SORT;
		}

		/**
		 * The int is stored as decimal text, which getMarketID parses back; for example, 15
		 * becomes "15".
		 */
		public void setMarketID(int ID) {
			this.ID = String.valueOf(ID);
		}

		public void setMarketName(String NAME) {
			this.NAME = NAME;
		}

		public String getHQI() {
			return HQI;
		}

		public void setHQI(String hQI) {
			HQI = hQI;
		}

		public String getHQIM6(){
		    return HQI_M6;
        }

        public void setHQIM6(String HQI_M6) {
            this.HQI_M6 = HQI_M6;
        }

		/**
		 * M6 mode is on only for exactly "Y", so null gives false here. CustomMarketResponseVO's
		 * getIsM6 instead treats null as true.
		 */
		public boolean getIsM6(){
			return "Y".equals(M6);
		}

		/**
		 * Stores the flag as "Y" or "N", so getIsM6 reads back the same boolean.
		 */
		public void setIsM6(boolean isM6) {
			if(isM6){
				this.M6 = "Y";
			}else {
				this.M6 = "N";
			}
		}

		/**
		 * True only for exactly "Y". Because ISSHOW starts as "Y", a row counts as shown until it
		 * is set to something else.
		 */
		public boolean getIsShow(){
			return "Y".equals(ISSHOW);
		}

		public void setIsShow(String ISSHOW) {
			this.ISSHOW = ISSHOW;
		}

		public String getTYPE() {
			return TYPE;
		}

		public void setTYPE(String TYPE) {
			this.TYPE = TYPE;
		}

		public String getTradeType(){
			return TRADETYPE;
		}

		public String getTradeModel(){
			return TRADEMODEL;
		}
		public void setTradeModel(String TRADEMODEL) {this.TRADEMODEL = TRADEMODEL; }


		@Override
		public int compareTo(MarketInfo paramT) {
			// Ascending by SORT, parsed again on each comparison; for example, sorts 5 and 2 put
			// the 2 first. Sorting the list from getRecords reorders the stored list itself.
			if(paramT.getSort() > getSort()){
				return -1;
			}else if(paramT.getSort() < getSort()){
				return 1;
			}
			return 0;
		}

		@Override
		public String toString() {
			return "MarketInfo [ID=" + ID + ", NAME=" + NAME + "]";
		}
	}

	/**
	 * 返回结果类
	 */
	public class MarketResult {

		private String	RETCODE;											// 返回码
		private String	MESSAGE;											// 返回信息
		private String  UPTIME;												//市场最后更新时间标志

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public long getUpTime(){
			return StrConvertTool.strToLong(UPTIME);
		}
	}

	/**
	 * 市场信息列表结果类
	 */
	public class MarketResultList {

		private ArrayList<MarketInfo> REC;
		public ArrayList<MarketInfo> getRecords() {
			return REC;
		}
	}
}
