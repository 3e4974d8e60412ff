/*
 * Response that names the framework server, along with the return code, converted from text, and
 * the message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取框架服务器名称（getframeservername）应答
 */
public class GetFrameServerNameResponseVO extends RepVO {
	private GetFrameServerNameResult RESULT;

	public GetFrameServerNameResult getResult() {
		return RESULT;
	}

	public class GetFrameServerNameResult {
		private String RETCODE;
		private String MESSAGE;
		private String SERVERNAME;	// 服务器名称

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getServerName() {
			return SERVERNAME;
		}
	}
}
