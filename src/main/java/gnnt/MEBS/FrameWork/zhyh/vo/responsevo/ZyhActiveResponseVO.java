/*
 * Holds the activation reply: RESULT carries the return code, message and an authentication code
 * read from the PINCODE element.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 激活（active）应答
 */
public class ZyhActiveResponseVO extends RepVO {
	private ActiveResult RESULT;

	public ActiveResult getResult() {
		return RESULT;
	}

	public class ActiveResult {
		private String RETCODE;
		private String MESSAGE;
		private String PINCODE;	// 认证码

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getPinCode() {
			return PINCODE;
		}
	}
}
