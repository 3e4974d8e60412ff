/*
 * Response that names the front machine, along with a numeric return code parsed from text and the
 * message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取前置机名称（hqqzjmc）应答
 */
public class GetMachineNameResponseVO extends RepVO {
	private GetMachineNameResult RESULT;

	public GetMachineNameResult getResult() {
		return RESULT;
	}

	public class GetMachineNameResult {
		private String RETCODE;
		private String MESSAGE;
		private String QZJMC;	// 前置机名称

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getMachineName() {
			return QZJMC;
		}
	}
}
