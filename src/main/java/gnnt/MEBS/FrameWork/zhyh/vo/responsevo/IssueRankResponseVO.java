/*
 * Carries a ranking reply. IssueRankResponseResult gives the return code and message.
 * IssueRankResultList holds the IssueRankInfo rows, one per market ID. Both top-level fields are
 * public and also have getters. IssueRankInfo keeps raw strings and formats V, M and Q into
 * display text on every read, while U and S are returned as received.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 交易竞价组返回结果
 */
public class IssueRankResponseVO extends RepVO {

	public IssueRankResponseResult RESULT; 									//返回结果对象
	public IssueRankResultList     RESULTLIST;								//专区排名数据

	public IssueRankResponseResult getResult() {
		return RESULT;
	}

	public IssueRankResultList getResultList() {
		return RESULTLIST;
	}

	public class IssueRankResponseResult {
		private String RETCODE;												// 返回码
		private String MESSAGE;												// 返回信息

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class IssueRankResultList {
		public ArrayList<IssueRankInfo> REC;

		public ArrayList<IssueRankInfo> getRecords() {
			return REC;
		}
	}

	/*
	*市场排名信息数据类
	 */
	public class IssueRankInfo {
		private String MID;													//市场ID
		private String V;													//最新价
		private String U;													//当前价比上一天的收盘价上涨了多少
		private String M;													//货款
		private String Q;													//订单
		private String S;													//状态
		private String UN;													// 值为N时表示价格持平

		public int getMarketID() {
			return StrConvertTool.strToInt(MID);
		}

		public void setMarketID(String mID) {
			MID = mID;
		}

		public String getValue() {
			// new BigDecimal(V) needs V to be non-null decimal text. Null throws
			// NullPointerException, and non-numeric text throws NumberFormatException. The value
			// is then reduced to a double before StrConvertTool formats it for display.
			double mValue = new BigDecimal(V).doubleValue();
			return StrConvertTool.formatBigNumber(mValue);
		}

		public void setValue(String mValue) {
			V = mValue;
		}

		public String getUpValue() {
			return U;
		}

		public void setUpValue(String upValue) {
			U = upValue;
		}

		public String getMoney() {
			// Converts M exactly as getValue converts V, so M must also be non-null decimal text.
			double mMoney = new BigDecimal(M).doubleValue();
			return StrConvertTool.formatBigNumber(mMoney);
		}

		public void setMoney(String mMoney) {
			M = mMoney;
		}

		public String getAmount() {
			// Unlike getValue and getMoney, this parses Q with StrConvertTool.strToDouble. Empty
			// or bad text is therefore handled by that helper rather than by BigDecimal.
			return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(Q));
		}

		public void setAmount(String mAmount) {
			Q = mAmount;
		}

		public String getStatus() {
			return S;
		}

		public void setStatus(String isStatus) {
			S = isStatus;
		}

		/**
		 * True unless UN is exactly "N", so a missing UN reads as a price that moved.
		 */
		public boolean getUpDownValue(){
			return !"N".equals(UN);
		}

		@Override
		public String toString() {
			// UN is not included in this text.
			return "IssueRankInfo [MID=" + MID + ", V=" + V + ", U=" + U + ", M=" + M + ", Q=" + Q + ", S=" + S + "]";
		}
	}
}
