/*
 * Holds the reply to changing the login password; RESULT carries only the return code and message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改登录密码（modifypassword）应答
 */
public class ZyhModifyPasswordResponseVO extends RepVO {
	private ModifyPasswordResult RESULT;

	public ModifyPasswordResult getResult() {
		return RESULT;
	}

	public class ModifyPasswordResult {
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
