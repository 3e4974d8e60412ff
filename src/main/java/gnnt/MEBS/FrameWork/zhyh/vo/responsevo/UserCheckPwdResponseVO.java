/*
 * Holds the reply to the user check done before password recovery: RESULT carries the return code,
 * message, recovery TYPE and two question texts.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 找回密码前检查用户（checkuser）应答；TYPE 1 手机用户（未设置密保），2 密保用户
 */
public class UserCheckPwdResponseVO extends RepVO {
	private UserCheckPwdResult RESULT;

	public UserCheckPwdResult getResult() {
		return RESULT;
	}

	public class UserCheckPwdResult {
		private String RETCODE;
		private String MESSAGE;
		private String TYPE;	// 找回方式
		private String QUESTION1;	// 密保问题一
		private String QUESTION2;	// 密保问题二

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns TYPE as raw text, for example "1" or "2", so callers compare it as a string.
		 */
		public String getTYPE() {
			return TYPE;
		}

		public String getQuestion1() {
			return QUESTION1;
		}

		public String getQuestion2() {
			return QUESTION2;
		}
	}
}
