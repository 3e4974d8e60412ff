/*
 * Holds the reply to an app version check. GetVersionInfoResult gives the return code and message,
 * the version number and name, the download link, the upgrade text and whether the update is
 * forced.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetVersionInfoResponseVO extends RepVO {

	private GetVersionInfoResult RESULT;												// 版本信息返回结果集合对象

	public GetVersionInfoResult getResult() {
		return this.RESULT;
	}

	public class GetVersionInfoResult {

		private String RETCODE;														// 返回码
		private String MESSAGE;														// 返回信息
		private String SFQZGX;														// 是否强制更新
		private String NO;															// 版本号
		private String BBMC;														// 版本名称
		private String GXLJ;														// 更新链接下载地址
		private String SJNR;														// 升级内容信息

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * True only for exactly "Y"; any other value, including null, means the update is
		 * optional.
		 */
		public boolean getIsUpdate() {
			return "Y".equals(SFQZGX);
		}

		/**
		 * Overwrites the forced-update flag that getIsUpdate reads. Passing "Y" forces the update,
		 * and any other value clears it.
		 */
		public void setIsShow(String SFQZGX) {
			this.SFQZGX = SFQZGX;
		}

		/**
		 * Returns an int so versions compare as numbers. For example, 12 > 9, whereas comparing
		 * the text would put "12" before "9".
		 */
		public int getVersionNo() {
			return StrConvertTool.strToInt(NO);
		}

		public String getVersionName() {
			return BBMC;
		}

		public String getUpdateURL() {
			return GXLJ;
		}

		public String getUpdateContent() {
			return SJNR;
		}
	}
}
