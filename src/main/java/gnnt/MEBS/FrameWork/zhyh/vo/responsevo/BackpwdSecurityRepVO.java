/*
 * Response to a password recovery by security question, with its text return code converted to a
 * number on each getRetCode call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 通过密保找回密码（backpwd_q）应答
 */
public class BackpwdSecurityRepVO extends RepVO {
	private BackpwdSecurityResult RESULT;

	public BackpwdSecurityResult getResult() {
		return RESULT;
	}

	public class BackpwdSecurityResult {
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
