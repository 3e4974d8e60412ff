/*
 * Holds the getsa reply, which gives the client its server and page addresses. HTTPCommunicate
 * copies each element into the RESULT field of the same name, and the getters return the strings
 * unchanged. An address missing from the reply leaves its getter returning null, so callers must
 * check it before building URLs.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取服务器地址（getsa）应答
 */
public class ZYHGetServiceResponseVO extends RepVO {
	private GetServiceResult RESULT;

	public GetServiceResult getResult() {
		return RESULT;
	}

	public class GetServiceResult {
		private String RETCODE;
		private String MESSAGE;
		private String FILESERVER;	// 文件服务器地址
		private String NPINFORMATIONURL;	// 资讯服务器地址
		private String NPFRONTMACHINEURL;	// 资讯前置机地址
		private String HSURL;	// 行情 http 地址
		private String SUPPORTURL;	// 客服支持页面地址
		private String F10URL;	// F10 地址
		private String ZHYHFILESERVER;	// zhyh 文件服务器地址
		private String ZHYHECONOMICSINFOURL;	// 经济观测台资讯地址
		private String ZHYHECONOMICSMACHINEURL;	// 经济观测台前置机地址
		private String QRCODEURL;	// 二维码地址

		/**
		 * After a failed call, RETCODE holds HTTPCommunicate's negative error code as text, for
		 * example "-87654321" after a timeout.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getFileServer() {
			return FILESERVER;
		}

		public String getNPInformationUrl() {
			return NPINFORMATIONURL;
		}

		public String getNPFrontMachineUrl() {
			return NPFRONTMACHINEURL;
		}

		public String getHSUrl() {
			return HSURL;
		}

		public String getSupportUrl() {
			return SUPPORTURL;
		}

		public String getF10Url() {
			return F10URL;
		}

		public String getZhyhFileServer() {
			return ZHYHFILESERVER;
		}

		public String getZhyhEconomicsInfoUrl() {
			return ZHYHECONOMICSINFOURL;
		}

		public String getZhyhEconomicsMachineUrl() {
			return ZHYHECONOMICSMACHINEURL;
		}

		public String getQRCodeUrl() {
			return QRCODEURL;
		}
	}
}
