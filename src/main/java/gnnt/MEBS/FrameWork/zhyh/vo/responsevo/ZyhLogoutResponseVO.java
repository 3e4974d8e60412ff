/*
 * Holds the logout reply; RESULT carries only a return code and message, copied from the elements
 * of the same names.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 注销（logout）应答
 */
public class ZyhLogoutResponseVO extends RepVO {
	private LogoutResult RESULT;

	public LogoutResult getResult() {
		return RESULT;
	}

	public class LogoutResult {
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
