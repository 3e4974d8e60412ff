/*
 * Holds the reply to the SMS code request for online account opening; HTTPCommunicate copies
 * RETCODE and MESSAGE into RESULT by element name, and a failed call leaves a negative error code
 * there.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 在线开户申请获取短信验证码（zxkhsqhqyzm）应答
 */
public class OnlineOpenApplyGetValidationResponseVO extends RepVO {
	private OnlineOpenApplyGetValidationResult RESULT;

	public OnlineOpenApplyGetValidationResult getResult() {
		return RESULT;
	}

	public class OnlineOpenApplyGetValidationResult {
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
