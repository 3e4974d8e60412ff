/*
 * Models a response listing WillPurchaseInfo records under RESULTLIST, with RESULT holding the
 * return code and message; nothing in this class assigns either, so the getters may return null.
 * Records keep every value as text. FXJ, KSGSL and RKSL are converted on read through
 * StrConvertTool, while SGRQ and SCRQ can be read and replaced as text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class WillPurchaseResponseVO extends RepVO {

	private WillPurchaseResult RESULT;
	private WillPurchaseResultList RESULTLIST;

	public WillPurchaseResult getResult() {
		return RESULT;
	}

	public WillPurchaseResultList getResultList() {
		return RESULTLIST;
	}

	public class WillPurchaseResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class WillPurchaseResultList {
		private ArrayList<WillPurchaseInfo> REC;

		public ArrayList<WillPurchaseInfo> getRecords() {
			return REC;
		}
	}

	/**
	 * 意向申购的判断返回实体信息
	 */
	public class WillPurchaseInfo {
		private String SCBH;// "市场编号"
		private String SPDM;// "商品代码"
		private String SPMC;// "商品名称"
		private String FXJ;// "发行价"
		private String KSGSL;// "可申购数量"
		private String RKSL;// "认款数量"
		private String SGRQ;// "申购日期"

		private String SCRQ; //生成日期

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
		 * Returns a boxed Double built from strToDouble of FXJ.
		 */
		public Double getFXJ() {
			return StrConvertTool.strToDouble(FXJ);
		}

		/**
		 * Reads KSGSL; getRKCount is the matching conversion for RKSL.
		 */
		public long getPurchaseCount() {
			return StrConvertTool.strToLong(KSGSL);
		}

		public long getRKCount() {
			return StrConvertTool.strToLong(RKSL);
		}

		public String getSGTime() {
			return SGRQ;
		}

		public void setSGTime(String time) {
			SGRQ = time;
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
			return "WillPurchaseInfo [SCBH=" + SCBH + ", SPDM=" + SPDM + ", SPMC=" + SPMC + ", FXJ=" + FXJ + ", KSGSL=" + KSGSL + ", RKSL=" + RKSL + ", SGRQ=" + SGRQ + "]";
		}

	}
}
