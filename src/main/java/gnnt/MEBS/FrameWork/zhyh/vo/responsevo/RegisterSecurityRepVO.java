/*
 * Holds the security-question registration reply: RESULT carries the return code, message and the
 * PINSCODE authentication code, copied by element name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 密保注册（register_q）应答
 */
public class RegisterSecurityRepVO extends RepVO {
	private RegisterSecurityResult RESULT;

	public RegisterSecurityResult getResult() {
		return RESULT;
	}

	public class RegisterSecurityResult {
		private String RETCODE;
		private String MESSAGE;
		private String PINSCODE;	// 认证码

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getPINSCODE() {
			return PINSCODE;
		}
	}
}
