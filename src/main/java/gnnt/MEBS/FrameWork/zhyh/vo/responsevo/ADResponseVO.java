/*
 * Wraps an advertisement reply. ADResult carries the return code, the message and the advert data
 * as one JSON string that is never converted. ListAD holds one advert entry and is a static nested
 * class, so it can be created without an ADResponseVO instance.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ADResponseVO extends RepVO{

	private ADResult RESULT;												// 广告信息结果集合对象


	public ADResult getResult() {
		return RESULT;
	}

	/**
	 * 广告列表数据类
	 */
	public static class ListAD implements Comparable<ListAD>{

		private String id;													// 广告ID
		private String ajurl;												// 广告跳转
		private String imgurl;												// 广告图片
		private String time;												// 广告推送时间
		private String ijurl;												// 互联网跳转链接
		private String openType;											//打开方式 0：互联网 1：网内

		public String getIjurl() {
			return ijurl;
		}
		public void setIjurl(String ijurl) {
			this.ijurl = ijurl;
		}
		public String getId() {
			return id;
		}

		public String getUrl() {
			return ajurl;
		}

		public String getImgUrl() {
			return imgurl;
		}

		public void setImgUrl(String imgurl) {
			this.imgurl = imgurl;
		}

		/**
		 * Converted with Integer.parseInt on every call, so time must hold plain decimal digits.
		 * Null, blank or non-numeric text throws NumberFormatException rather than giving a
		 * default.
		 */
		public int getTime() {
			return Integer.parseInt(time);
		}

		public String getOpenType() {
		    return openType;
        }

		@Override
		public String toString() {
			// Built for logging, and it covers every field except openType.
			return "ListAD:[id:" + id + ", ajurl:" + ajurl + ", imgurl:" + imgurl + ", time:" + time + ",  ijurl:" + ijurl + "]";
		}

		@Override
        public int compareTo(@NonNull ListAD o) {
            return 0;
        }
	}
	
	/**
	 * 返回结果类
	 */
	public class ADResult {

		private String RETCODE;												// 返回码
		private String MESSAGE;												// 返回信息
		private String JSON;

		/**
		 * RETCODE stays as text and is turned into a long by StrConvertTool on each call. What an
		 * empty or malformed code becomes is decided by that helper.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getADJson() {
			return JSON;
		}
	}
}
