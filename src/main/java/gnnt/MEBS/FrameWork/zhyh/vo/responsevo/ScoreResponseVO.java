/*
 * Holds the member rating reply, whose RESULT carries only a return code and message copied by
 * element name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 会员评分（hypf）应答
 */
public class ScoreResponseVO extends RepVO {
	private ScoreResult RESULT;

	public ScoreResult getResult() {
		return RESULT;
	}

	public class ScoreResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
