/*
 * Holds an order listing reply. ListPurchaseResult gives the return code and message, and
 * ListPurchaseResultList wraps the ListPurchaseInfo rows. Each row keeps a market ID, product
 * code, name and further fields as received text. Only FXJ and ZJJ are converted, to Double, when
 * read, and SCRQ is the one field a caller can overwrite.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class ListPurchaseResponseVO extends RepVO {

	private ListPurchaseResult RESULT;									//定单集合对象
	private ListPurchaseResultList RESULTLIST;							// 定单列表结果对象

	public ListPurchaseResult getResult() {
		return RESULT;
	}

	public ListPurchaseResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 定单信息数据类
	 */
	public class ListPurchaseInfo {

		private String SCBH; 													// 市场ID
		private String SPDM;													// 商品代码
		private String SPMC;												// 商品名称
		private String FXJ;
		private String ZJJ;
		private String LXZT;
		private String ZF;
		private String SCRQ;

		public String getMarektID() {
			return SCBH;
		}

		public String getShopCode() {
			return SPDM;
		}

		public String getShopName() {
			return SPMC;
		}

		/**
		 * FXJ is parsed by StrConvertTool.strToDouble on each call and returned boxed as a Double,
		 * and getOldPrice does the same for ZJJ.
		 */
		public Double getFXJ() {
			return StrConvertTool.strToDouble(FXJ);
		}

		public Double getOldPrice() {
			return StrConvertTool.strToDouble(ZJJ);
		}

		public String getlXZT() {
			return LXZT;
		}

		public String getZF() {
			return ZF;
		}

		public String getSCRQ() {
			return SCRQ;
		}

		public void setSCRQ(String SCRQ) {
			this.SCRQ = SCRQ;
		}
		@Override
		public String toString() {
			// SCRQ is left out of this text.
			return "ListPurchaseInfo [SCBH=" + SCBH + ", SPDM=" + SPDM + ", SPMC=" + SPMC + ", FXJ=" + FXJ + ", ZJJ=" + ZJJ + ", LXZT=" + LXZT
					+ ", ZF=" + ZF + "]";
		}
	}
	
	/**
	 * 返回结果类
	 */
	public class ListPurchaseResult {

		private String RETCODE;												// 返回码
		private String MESSAGE;												// 返回信息
		
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
	
	/**
	 * 定单信息列表结果类
	 */
	public class ListPurchaseResultList {

		private ArrayList<ListPurchaseInfo> REC;
		/**
		 * REC has no initializer, so this returns null until something assigns the list. After
		 * that it returns the stored list itself, in the order it was received.
		 */
		public ArrayList<ListPurchaseInfo> getRecords() {
			return REC;
		}
	}
}
