/*
 * Holds the reply to a password reset done by SMS code; RESULT carries only the return code and
 * message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 通过手机验证码重置密码（backpwd）应答
 */
public class ZyhBackPasswordResponseVO extends RepVO {
	private BackPasswordResult RESULT;

	public BackPasswordResult getResult() {
		return RESULT;
	}

	public class BackPasswordResult {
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
