/*
 * Holds the online account opening reply, whose RESULT carries only a return code and message,
 * filled by element name through reflection in HTTPCommunicate.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 在线开户申请（zxkhsh）应答
 */
public class OnlineOpenApplyResponseVO extends RepVO {
	private OnlineOpenApplyResult RESULT;

	public OnlineOpenApplyResult getResult() {
		return RESULT;
	}

	public class OnlineOpenApplyResult {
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
