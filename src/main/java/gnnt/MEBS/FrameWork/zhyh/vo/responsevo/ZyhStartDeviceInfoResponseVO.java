/*
 * Holds the start device info reply, whose RESULT carries just the return code and message, filled
 * by element name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 启动设备信息（startdeviceinfo、sdi）应答
 */
public class ZyhStartDeviceInfoResponseVO extends RepVO {
	private StartDeviceInfoResult RESULT;

	public StartDeviceInfoResult getResult() {
		return RESULT;
	}

	public class StartDeviceInfoResult {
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
