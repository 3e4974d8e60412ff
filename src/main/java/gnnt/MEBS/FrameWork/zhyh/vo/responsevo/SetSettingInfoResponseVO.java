/*
 * Holds the reply to saving personal settings; RESULT carries only the return code and message,
 * filled by element name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 保存个性化设置（scgxhxx）应答
 */
public class SetSettingInfoResponseVO extends RepVO {
	private SetSettingInfoResult RESULT;

	public SetSettingInfoResult getResult() {
		return RESULT;
	}

	public class SetSettingInfoResult {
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
