/*
 * Response to an ad click statistics request; getRetCode turns the text return code into a number
 * through StrConvertTool.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 广告点击统计（adstat）应答
 */
public class ADStatResponseVO extends RepVO {
	private ADStatResult RESULT;

	public ADStatResult getResult() {
		return RESULT;
	}

	public class ADStatResult {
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
