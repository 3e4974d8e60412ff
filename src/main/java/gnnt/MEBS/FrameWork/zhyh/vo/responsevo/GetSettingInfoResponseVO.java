/*
 * Response to a personalised setting request: a single text value, with the return code converted
 * from text and the message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取个性化设置（hqgxhxx）应答
 */
public class GetSettingInfoResponseVO extends RepVO {
	private GetSettingInfoResult RESULT;

	public GetSettingInfoResult getResult() {
		return RESULT;
	}

	public class GetSettingInfoResult {
		private String RETCODE;
		private String MESSAGE;
		private String VALUE;	// 设置值

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getValue() {
			// Returned as raw text; any parsing is left to the caller.
			return VALUE;
		}
	}
}
