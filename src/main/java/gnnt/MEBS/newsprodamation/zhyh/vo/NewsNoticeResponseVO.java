/*
 * Models the reply to the news list request. It has a result part with a return code and message,
 * and a list part holding one NewsInfo per item. The codes and numeric IDs arrive as strings and
 * are converted to long through StrConvertTool only when a getter is called.
 */
package gnnt.MEBS.newsprodamation.zhyh.vo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response for the news and notices list ("xwgg"), newest first.
 */
public class NewsNoticeResponseVO extends RepVO {

	private NewsNoticeResult RESULT;
	private NewsNoticeResultList RESULTLIST;

	public NewsNoticeResult getResult() {
		return RESULT;
	}

	public NewsNoticeResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 返回结果类
	 */
	public class NewsNoticeResult {

		private String RETCODE;
		private String MESSAGE;

		/**
		 * Parses the stored text on each call instead of caching it, so what a missing or
		 * non-numeric code yields is decided by StrConvertTool.strToLong.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class NewsNoticeResultList {

		/**
		 * Null when the reply has no records.
		 */
		private ArrayList<NewsInfo> REC;

		public ArrayList<NewsInfo> getNewsInfoList() {
			return REC;
		}
	}

	/**
	 * 资讯公告数据类；static so that the cached page can be read back with Gson
	 */
	public static class NewsInfo {

		private String BH;													// 编号
		private String BT;													// 标题
		private String CJSJ;												// 发布时间
		private String JJ;													// 简介
		private String XQDZ;												// 详情地址（相对资讯信息URL）
		private String TPDZ;												// 图片地址（相对文件服务器URL）

		/**
		 * BH is kept as text and converted on every call, so the caller gets a long for paging
		 * while the raw value stays as received.
		 */
		public long getNewsID() {
			return StrConvertTool.strToLong(BH);
		}

		public String getTitle() {
			return BT;
		}

		public String getJianJie() {
			return JJ;
		}

		public String getTime() {
			return CJSJ;
		}

		/**
		 * The path is relative, so the caller must join it to the news information URL before
		 * loading.
		 */
		public String getAddress() {
			return XQDZ;
		}

		public String getImageUrl() {
			return TPDZ;
		}
	}
}
