/*
 * Holds the activation-code request reply, whose RESULT carries only the return code and message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取激活码（getactivecode）应答
 */
public class ZyhGetActiveCodeResponseVO extends RepVO {
	private GetActiveCodeResult RESULT;

	public GetActiveCodeResult getResult() {
		return RESULT;
	}

	public class GetActiveCodeResult {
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
