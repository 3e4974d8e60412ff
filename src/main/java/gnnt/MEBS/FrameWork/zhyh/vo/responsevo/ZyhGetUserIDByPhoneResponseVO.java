/*
 * Holds the reply to looking up a user name by phone number: RESULT carries the return code,
 * message and USERID.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 通过手机号找回用户名（getuseridbyphone）应答
 */
public class ZyhGetUserIDByPhoneResponseVO extends RepVO {
	private GetUserIDByPhoneResult RESULT;

	public GetUserIDByPhoneResult getResult() {
		return RESULT;
	}

	public class GetUserIDByPhoneResult {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;	// 用户名

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}
	}
}
