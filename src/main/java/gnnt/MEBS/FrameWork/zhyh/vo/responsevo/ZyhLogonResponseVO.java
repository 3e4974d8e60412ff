/*
 * Models a logon response: RESULT holds the return code, message, USERID, NAME, PHONE, MAIL and
 * PINSCODE as text. Only getRetCode converts, through StrConvertTool.strToLong; nothing here
 * assigns RESULT, so getResult may return null.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhLogonResponseVO extends RepVO {
	private LogonResult RESULT;

	public LogonResult getResult() {
		return RESULT;
	}

	public class LogonResult {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;
		private String PINSCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}

		public String getName() {
			return NAME;
		}

		public String getPhone() {
			return PHONE;
		}

		public String getMail() {
			return MAIL;
		}

		public String getPinsCode() {
			return PINSCODE;
		}

		/**
		 * PINSCODE is the only field of this result that a caller can replace.
		 */
		public void setPinsCode(String pinsCode) {
			this.PINSCODE = pinsCode;
		}

	}
}
