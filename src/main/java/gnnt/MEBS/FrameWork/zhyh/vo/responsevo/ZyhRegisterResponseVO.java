/*
 * Holds the SMS registration reply: RESULT carries the return code, message and the PINSCODE
 * authentication code.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 短信验证码注册（register）应答
 */
public class ZyhRegisterResponseVO extends RepVO {
	private RegisterResult RESULT;

	public RegisterResult getResult() {
		return RESULT;
	}

	public class RegisterResult {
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
