/*
 * Carries a payment-market listing. FinancingResult holds the return code, the message and an
 * update time. FinancingResultList holds FinancingInfo rows, which are sorted by their numeric
 * SORT value every time the list is read. FinancingInfo has a setter for every field, so rows can
 * also be built or edited locally, and the sort relies on its compareTo.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;

public class FinancingResponseVO extends RepVO {

	private FinancingResult	 	  RESULT;									//货款信息结果集合对象
	private FinancingResultList   RESULTLIST;								//货款信息结果列表集合对象

	public FinancingResult getResult() {
		return RESULT;
	}

	public FinancingResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 货款信息列表实体类
	 */
	public class FinancingInfo implements Comparable<FinancingInfo> {

		private String LID; 													// 市场ID
		private String NAME;												// 市场名称
		private String LOGO;												// 市场LOGO
		private String URL;													// 市场货款URL地址
		private String ST;													// 市场货款状态
		private String SORT;												// 排序

		public int getMarketID() {
			return StrConvertTool.strToInt(LID);
		}

		public String getMarketName() {
			return NAME;
		}

		public String getLogo() {
			return LOGO;
		}

		public String getURL() {
			return URL;
		}

		/**
		 * ST is narrowed to a short by StrConvertTool on every call.
		 */
		public short getState() {
			return StrConvertTool.strToShort(ST);
		}

		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		public void setLID(String lID) {
			LID = lID;
		}

		public void setNAME(String nAME) {
			NAME = nAME;
		}

		public void setLOGO(String lOGO) {
			LOGO = lOGO;
		}

		public void setURL(String uRL) {
			URL = uRL;
		}

		public void setST(String sT) {
			ST = sT;
		}

		public void setSORT(String sORT) {
			SORT = sORT;
		}

		@Override

		public int compareTo(FinancingInfo  paramT){
			// Orders rows in ascending order by getSort, which parses SORT again on each
			// comparison. For example, rows with sort 3 and sort 1 put 1 first. Equal sorts give
			// 0, and because Collections.sort is stable, such rows keep the order they arrived in.
			if (paramT.getSort() > getSort())
			{
				return -1;
			} else if (paramT.getSort() < getSort())
			{
				return 1;
			} else return 0;

		}
	}

	/**
	 * 返回结果类
	 */
	public class FinancingResult {

		private String	RETCODE;												// 返回码
		private String	MESSAGE;												// 返回信息
		private String  UPTIME;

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
	 * 货款信息结果类
	 */
	public class FinancingResultList {

		private ArrayList<FinancingInfo> REC;

		public ArrayList<FinancingInfo> getResultList() {
			// Sorts REC in place on every call before returning it. The stored list itself is
			// reordered, and repeated calls repeat the sort. REC must not be null, since
			// Collections.sort throws NullPointerException on a null list.
			Collections.sort(REC);
			return REC;
		}
	}
}
