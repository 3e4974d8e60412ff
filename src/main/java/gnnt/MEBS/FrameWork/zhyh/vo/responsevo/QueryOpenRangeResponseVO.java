/*
 * Models a response whose RESULTLIST wraps QueryOpenRangeInfo records, each pairing a SCBH market
 * number with a SCHYBH member number plus the GWDZ and KHDZ text. RESULT holds the return code and
 * message. Nothing here assigns RESULT or RESULTLIST, so the getters may return null.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class QueryOpenRangeResponseVO extends RepVO {

	private QueryOpenRangeResult RESULT;
	private QueryOpenRangeResultList RESULTLIST;

	public QueryOpenRangeResult getResult() {
		return RESULT;
	}

	public QueryOpenRangeResultList getResultList() {
		return RESULTLIST;
	}

	public class QueryOpenRangeResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class QueryOpenRangeResultList {
		private ArrayList<QueryOpenRangeInfo> REC;

		public ArrayList<QueryOpenRangeInfo> getRecords() {
			return REC;
		}
	}

	public class QueryOpenRangeInfo {
		private String SCBH;// "市场编号"
		private String SCHYBH;// "市场会员编号"
		private String GWDZ;// "柜员地址"
		private String KHDZ;// "开户地址"

		/**
		 * Converts SCBH to an int through StrConvertTool, while getMemberID returns SCHYBH as
		 * text.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(SCBH);
		}

		public String getMemberID() {
			return SCHYBH;
		}

		public String getOffceAddress() {
			return GWDZ;
		}

		public String getOpenAddress() {
			return KHDZ;
		}

		/**
		 * The only setter here; it lets a caller replace SCHYBH after the record is read.
		 */
		public void setMemberID(String memberid) {
			this.SCHYBH = memberid;
		}

		@Override
		public String toString() {
			return "QueryOpenRangeInfo [SCBH=" + SCBH + ", SCHYBH=" + SCHYBH + ", GWDZ=" + GWDZ + ", KHDZ=" + KHDZ + "]";
		}

	}
}
