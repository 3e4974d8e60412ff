/*
 * Holds the composite-score reply: RESULT carries the return code, the message and the ZHPF score
 * string, all kept as text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 查询会员综合评分（cxhyzhpf）应答
 */
public class QueryScoreResponseVO extends RepVO {
	private QueryScoreResult RESULT;

	public QueryScoreResult getResult() {
		return RESULT;
	}

	public class QueryScoreResult {
		private String RETCODE;
		private String MESSAGE;
		private String ZHPF;	// 综合评分：会员编号:评分;会员编号:评分

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns the raw ZHPF text; splitting it on ';' and ':' is left to the caller.
		 */
		public String getScore() {
			return ZHPF;
		}
	}
}
