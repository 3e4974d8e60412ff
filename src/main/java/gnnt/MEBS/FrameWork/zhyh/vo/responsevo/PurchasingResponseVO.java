/*
 * Models a response listing items: RESULT holds the return code and message, and RESULTLIST wraps
 * PurchasingInfo records. Nothing in this class assigns those fields, so the getters may return
 * null. Each record stores every value as text. getFXJ and getPurchaseCount convert on read
 * through StrConvertTool, while the other getters return the text unchanged.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class PurchasingResponseVO extends RepVO {

	private PurchasingResult RESULT;
	private PurchasingResultList RESULTLIST;

	public PurchasingResult getResult() {
		return RESULT;
	}

	public PurchasingResultList getResultList() {
		return RESULTLIST;
	}

	public class PurchasingResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class PurchasingResultList {
		private ArrayList<PurchasingInfo> REC;

		public ArrayList<PurchasingInfo> getRecords() {
			return REC;
		}
	}

	/**
	 * Non-static inner class, so each record is tied to an enclosing PurchasingResponseVO
	 * instance.
	 */
	public class PurchasingInfo {
		private String SCBH;// 市场编号
		private String SPDM;// 商品代码
		private String SPMC;// 商品名称
		private String FXJ;// 发行价
		private String FXL;// 发行量
		private String KSRQ;// 开始日期
		private String JSRQ;// 结束日期

		private String SCRQ;//生成日期

		public String getMarektID() {
			return SCBH;
		}

		public String getShopCode() {
			return SPDM;
		}

		public String getShopName() {
			return SPMC;
		}

		public Double getFXJ() {
			return StrConvertTool.strToDouble(FXJ);
		}

		public long getPurchaseCount() {
			return StrConvertTool.strToLong(FXL);
		}

		public String getStartTime() {
			return KSRQ;
		}

		public String getEndTime() {
			return JSRQ;
		}


		public String getSCRQ() {
			return SCRQ;
		}

		public void setSCRQ(String SCRQ) {
			this.SCRQ = SCRQ;
		}

		@Override
		public String toString() {
			// SCRQ is left out, so the text shows only the other seven fields.
			return "PurchasingInfo [SCBH=" + SCBH + ", SPDM=" + SPDM + ", SPMC=" + SPMC + ", FXJ=" + FXJ + ", FXL=" + FXL + ", KSRQ=" + KSRQ + ", JSRQ=" + JSRQ + "]";
		}

	}
}
