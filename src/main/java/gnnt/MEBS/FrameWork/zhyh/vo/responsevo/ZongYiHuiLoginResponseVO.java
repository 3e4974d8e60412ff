/*
 * Holds the login reply: RESULT carries the return code, message and the PINSCODE authentication
 * code, each copied from its element.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 宗易汇登录（zyhdl）应答
 */
public class ZongYiHuiLoginResponseVO extends RepVO {
	private ZongYiHuiLoginResult RESULT;

	public ZongYiHuiLoginResult getResult() {
		return RESULT;
	}

	public class ZongYiHuiLoginResult {
		private String RETCODE;
		private String MESSAGE;
		private String PINSCODE;	// 认证码

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getPinsCode() {
			return PINSCODE;
		}
	}
}
