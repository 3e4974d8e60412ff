/*
 * Holds the reply to the check of whether a commodity supports comments. The result keeps raw
 * strings and converts them on read: the return code goes through StrConvertTool.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 查询商品是否支持评论的应答
 */
public class ZyhCheckCommentResponseVO extends RepVO {

	private ZyhCheckCommentResult RESULT;

	public ZyhCheckCommentResult getResult() {
		return RESULT;
	}

	/**
	 * 返回结果类
	 */
	public class ZyhCheckCommentResult {

		private String RETCODE;
		private String MESSAGE;
		/** 1 支持评论 */
		private String SUPPORTCOMMENT;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public boolean isSupportComment() {
			// Any value other than the string "1", null included, reads as not supported.
			return "1".equals(SUPPORTCOMMENT);
		}
	}
}
