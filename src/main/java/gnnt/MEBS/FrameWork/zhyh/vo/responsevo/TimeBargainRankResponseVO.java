/*
 * Models a response whose RESULTLIST wraps TimeBargainInfo records keyed by market number, with
 * RESULT holding the return code and message. RESULT, RESULTLIST and REC are public, so callers
 * can set them directly as well as read them through the getters. Each record keeps raw text. The
 * U, M and Q getters parse it to a double and return StrConvertTool.formatBigNumber text rather
 * than the number.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TimeBargainRankResponseVO extends RepVO {
	public TimeBargainResponseResult RESULT;
	public TimeBargainResultList RESULTLIST;

	public TimeBargainResponseResult getResult() {
		return RESULT;
	}

	public TimeBargainResultList getResultList() {
		return RESULTLIST;
	}

	public class TimeBargainResponseResult {
		private String RETCODE;// 返回码
		private String MESSAGE;// 返回信息

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class TimeBargainResultList {
		public ArrayList<TimeBargainInfo> REC;

		public ArrayList<TimeBargainInfo> getRecords() {
			return REC;
		}
	}

	public class TimeBargainInfo {
		private String MID;// 市场编号
		private String U;// 分时价
		private String M;// 成交额
		private String Q;// 持货量
		private String S;// 状态（1交易中2调整3闭市4出清）

		public int getMarketID() {
			return StrConvertTool.strToInt(MID);
		}

		public void setMarketID(String MID) {
			this.MID = MID;
		}

		public String getAmount() {
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(U));
		}

		public void setAmount(String uValue) {
			U = uValue;
		}

		public String getMoney() {
			// Unlike the other two getters, this one parses M with new BigDecimal, which throws
			// NullPointerException for null and NumberFormatException for text that is not a
			// decimal.
			return StrConvertTool.formatBigNumber(new BigDecimal(M).doubleValue());
		}

		public void setMoney(String mValue) {
			M = mValue;
		}

		public String getHolding() {
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(Q));
		}

		public void setHolding(String qValue) {
			Q = qValue;
		}

		public String getStatus() {
			return S;
		}

		public void setStatus(String sValue) {
			S = sValue;
		}
	}
}
