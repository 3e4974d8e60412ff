/*
 * Response with the bond settings: whether bonds are enabled, an icon address and a jump address,
 * along with the return code and message.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 债券配置信息应答
 */
public class GetBondInfoResponseVO extends RepVO {
	private GetBondInfoResult RESULT;

	public GetBondInfoResult getResult() {
		return RESULT;
	}

	public class GetBondInfoResult {
		private String RETCODE;
		private String MESSAGE;
		private String STATE;	// 是否开通 Y/N
		private String IMAGEURL;	// 图标地址
		private String JUMPURL;	// 跳转地址

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getState() {
			// Returned as the raw Y/N text, unlike the boolean getters in other responses, so
			// callers compare it themselves.
			return STATE;
		}

		public String getImageURL() {
			return IMAGEURL;
		}

		public String getJumpURL() {
			return JUMPURL;
		}
	}
}
