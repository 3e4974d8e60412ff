/*
 * Holds the reply listing the members a user follows; only RESULT's return code and message are
 * read, so any other elements in the reply are ignored.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 查询用户关注的会员（cxyhgzhy）应答
 */
public class QueryFollowMemberResponseVO extends RepVO {
	private QueryFollowMemberResult RESULT;

	public QueryFollowMemberResult getResult() {
		return RESULT;
	}

	public class QueryFollowMemberResult {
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
