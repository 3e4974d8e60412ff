/*
 * Holds the WeChat login reply: RESULT carries the return code, message and PINSCODE, each copied
 * from its element.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 微信登录（weixinlogon）应答；成功时返回码为登录会话编号
 */
public class ZyhWeixinLogonResponseVO extends RepVO {
	private WeixinLogonResult RESULT;

	public WeixinLogonResult getResult() {
		return RESULT;
	}

	public class WeixinLogonResult {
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
