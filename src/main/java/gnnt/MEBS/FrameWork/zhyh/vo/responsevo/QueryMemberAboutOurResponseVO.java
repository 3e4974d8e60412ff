/*
 * Holds the member "about us" reply: RESULT carries the return code and message plus six text
 * fields taken unparsed from the elements of the same name. An element the server leaves out makes
 * its getter return null.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 会员关于我们（hygywm）应答
 */
public class QueryMemberAboutOurResponseVO extends RepVO {
	private QueryMemberAboutOurResult RESULT;

	public QueryMemberAboutOurResult getResult() {
		return RESULT;
	}

	public class QueryMemberAboutOurResult {
		private String RETCODE;
		private String MESSAGE;
		private String GFWZ;	// 官方网站
		private String KHRX;	// 客户热线
		private String FRDB;	// 法人代表
		private String ZCZB;	// 注册资本
		private String DZ;		// 地址
		private String JJ;		// 简介

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getGFWeb() {
			return GFWZ;
		}

		public String getKHRX() {
			return KHRX;
		}

		public String getPerson() {
			return FRDB;
		}

		/**
		 * Returns the ZCZB text exactly as received; it is not parsed into a number.
		 */
		public String getZCprice() {
			return ZCZB;
		}

		public String getAddress() {
			return DZ;
		}

		public String getBrief() {
			return JJ;
		}
	}
}
