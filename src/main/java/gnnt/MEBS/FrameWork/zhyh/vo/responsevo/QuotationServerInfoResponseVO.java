/*
 * Holds the quotation-server reply. RESULT gives the return code and message, and RESULTLIST
 * collects one QuotationServerInfo per REC element. Each record is filled through the fields it
 * inherits from CustomMarketResponseVO's QResultInfo.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.QResultInfo;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 行情服务器信息（zquotationserverinfo）应答；记录与 custommarket 的行情服务器记录相同
 */
public class QuotationServerInfoResponseVO extends RepVO {
	private QuotationServerInfoResult RESULT;
	private QuotationServerInfoResultList RESULTLIST;

	public QuotationServerInfoResult getResult() {
		return RESULT;
	}

	public QuotationServerInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class QuotationServerInfoResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class QuotationServerInfoResultList {
		/**
		 * HTTPCommunicate creates this list on the first REC element and appends every later one
		 * in document order.
		 */
		private ArrayList<QuotationServerInfo> REC;

		public ArrayList<QuotationServerInfo> getQuotationServerInfoList() {
			return REC;
		}
	}

	/**
	 * 行情服务器记录（字段同 custommarket 的行情服务器记录）
	 */
	public class QuotationServerInfo extends QResultInfo {
		/**
		 * QResultInfo is an inner class of CustomMarketResponseVO, so constructing it needs an
		 * enclosing instance; a fresh CustomMarketResponseVO is created just for that.
		 * HTTPCommunicate reaches this constructor through its implicit
		 * QuotationServerInfoResponseVO parameter.
		 */
		public QuotationServerInfo() {
			new CustomMarketResponseVO().super();
		}
	}
}
