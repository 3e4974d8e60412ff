/*
 * Response to a security question change, giving a numeric return code parsed from text and the
 * server message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改密保问题（mq）应答
 */
public class ChangeSecurityResponseVO extends RepVO {
	private ChangeSecurityResult RESULT;

	public ChangeSecurityResult getResult() {
		return RESULT;
	}

	public class ChangeSecurityResult {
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
