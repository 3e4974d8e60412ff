/*
 * Holds the feedback reply; RESULT carries only the return code and message, filled by element
 * name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 意见反馈（feedback）应答
 */
public class ZyhFeedBackResponseVO extends RepVO {
	private FeedBackResult RESULT;

	public FeedBackResult getResult() {
		return RESULT;
	}

	public class FeedBackResult {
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
