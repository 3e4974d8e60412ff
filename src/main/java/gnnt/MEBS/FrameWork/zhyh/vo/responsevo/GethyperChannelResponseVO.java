/*
 * Holds the gethyperchannel reply: HTTPCommunicate fills RESULT by element name with the return
 * code, message and entry settings, and the getters read them back.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 首页现货商城入口（gethyperchannel）应答
 */
public class GethyperChannelResponseVO extends RepVO {
	private GethyperChannelResult RESULT;

	public GethyperChannelResult getResult() {
		return RESULT;
	}

	public class GethyperChannelResult {
		private String RETCODE;
		private String MESSAGE;
		private String STATUS;		// Y 显示入口
		private String IMAGEURL;	// 入口图片，相对于文件服务器地址
		private String JUMPURL;		// 点击打开的网页

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * True only for the exact text "Y"; a null, lowercase or any other STATUS hides the entry.
		 */
		public boolean getStatus() {
			return "Y".equals(STATUS);
		}

		public String getImageURL() {
			return IMAGEURL;
		}

		public String getJumpURL() {
			return JUMPURL;
		}
	}
}
