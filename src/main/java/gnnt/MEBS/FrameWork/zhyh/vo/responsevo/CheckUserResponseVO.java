/*
 * Response to a session check. It carries only a return code, converted from text, with no
 * message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 查询会话是否有效（islogon）应答
 */
public class CheckUserResponseVO extends RepVO {
	private CheckUserResult RESULT;

	public CheckUserResult getResult() {
		return RESULT;
	}

	public class CheckUserResult {
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
	}
}
