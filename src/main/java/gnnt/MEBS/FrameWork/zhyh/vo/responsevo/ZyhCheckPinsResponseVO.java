/*
 * Holds the checkpins reply: RESULT carries the return code plus the user's ID, name, phone, mail
 * and source, all stored as text and filled by element name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 认证码校验（checkpins）应答；成功时返回码即会话编号
 */
public class ZyhCheckPinsResponseVO extends RepVO {
	private CheckPinsResult RESULT;

	public CheckPinsResult getResult() {
		return RESULT;
	}

	public class CheckPinsResult {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;
		private String SOURCE;	// 用户来源，1 本客户端注册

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

		/**
		 * SOURCE stays as received; it is converted with StrConvertTool.strToInt on each call.
		 */
		public int getSource() {
			return StrConvertTool.strToInt(SOURCE);
		}

		@Override
		public String toString() {
			// Leaves out PHONE and MAIL, so logging this object does not print them.
			return "CheckPinsResult [RETCODE=" + RETCODE + ", MESSAGE=" + MESSAGE + ", USERID=" + USERID
					+ ", NAME=" + NAME + ", SOURCE=" + SOURCE + "]";
		}
	}
}
