/*
 * Holds the market list reply. RESULT carries the return code and message, and RESULTLIST gathers
 * one ZHMarketInfo per REC element.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 配资市场信息应答
 */
public class ZHMarketResponseVO extends RepVO {
	private ZHMarketResult RESULT;
	private ZHMarketResultList RESULTLIST;

	public ZHMarketResult getResult() {
		return RESULT;
	}

	public ZHMarketResultList getResultList() {
		return RESULTLIST;
	}

	public class ZHMarketResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class ZHMarketResultList {
		/**
		 * Created on the first REC element and appended to for each later one; it stays null when
		 * the reply has no REC.
		 */
		private ArrayList<ZHMarketInfo> REC;

		public ArrayList<ZHMarketInfo> getRecords() {
			return REC;
		}
	}

	public class ZHMarketInfo {
		private String ID;	// 市场ID
		private String NAME;	// 市场名称

		/**
		 * ID is kept as text and converted with StrConvertTool.strToInt on every call.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		public String getName() {
			return NAME;
		}
	}
}
