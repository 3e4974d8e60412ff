/*
 * Response to a pins code check, giving a return code converted from text by StrConvertTool and a
 * message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 认证码验证（sfsbmyz）应答
 */
public class CheckPinsResponseVO extends RepVO {
	private CheckPinsResult RESULT;

	public CheckPinsResult getResult() {
		return RESULT;
	}

	public class CheckPinsResult {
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
