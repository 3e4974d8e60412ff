/*
 * Response to the framework version check. It carries the return code and message, the newest
 * version number and name, a forced-update flag and the package path on the file server. Numbers
 * arrive as text and are converted on each call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 框架版本检查（getversion）应答
 */
public class CheckVersionResponseVO extends RepVO {
	private CheckVersionResult RESULT;

	public CheckVersionResult getResult() {
		return RESULT;
	}

	public class CheckVersionResult {
		private String RETCODE;
		private String MESSAGE;
		private String FRAMEVERSIONNO;	// 最新框架版本号
		private String FORCEDUPDATE;	// 是否强制更新 Y/N
		private String VERSIONNAME;	// 版本名称
		private String FRAMEUPDATEPATH;	// 安装包在文件服务器上的路径

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public int getFrameVersionNO() {
			// Converted through StrConvertTool on every call, so callers get an int rather than
			// the raw text.
			return StrConvertTool.strToInt(FRAMEVERSIONNO);
		}

		/**
		 * Only exactly "Y" forces an update.
		 */
		public boolean getForcedUpdate() {
			return "Y".equals(FORCEDUPDATE);
		}

		public String getVersionName() {
			return VERSIONNAME;
		}

		public String getFrameUpdatePath() {
			// Returned as received; callers must join it to the file server address themselves.
			return FRAMEUPDATEPATH;
		}
	}
}
