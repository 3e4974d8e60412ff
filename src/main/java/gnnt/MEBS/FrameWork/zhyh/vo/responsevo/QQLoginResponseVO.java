/*
 * Holds the QQ login reply: RESULT carries the return code, message and the PINSCODE
 * authentication code, each copied from the element with the same name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * QQ 登录（qqlogon）应答
 */
public class QQLoginResponseVO extends RepVO {
	private QQLoginResult RESULT;

	public QQLoginResult getResult() {
		return RESULT;
	}

	public class QQLoginResult {
		private String RETCODE;
		private String MESSAGE;
		private String PINSCODE;	// 认证码

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getPinsCode() {
			return PINSCODE;
		}
	}
}
