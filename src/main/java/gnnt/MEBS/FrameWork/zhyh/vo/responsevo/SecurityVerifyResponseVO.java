/*
 * Holds the reply to checking the old security answers; RESULT carries just the return code and
 * message, filled by element name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 验证原密保答案（cq）应答
 */
public class SecurityVerifyResponseVO extends RepVO {
	private SecurityVerifyResult RESULT;

	public SecurityVerifyResult getResult() {
		return RESULT;
	}

	public class SecurityVerifyResult {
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
