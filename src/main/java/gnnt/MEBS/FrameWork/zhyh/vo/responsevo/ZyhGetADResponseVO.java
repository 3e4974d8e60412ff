/*
 * Models an ad response whose RESULT carries the return code, the message and the ad data as one
 * raw JSON string, which nothing here parses. ListAD is a standalone, sortable ad entry. Its index
 * and time are stored as text and parsed with Integer.parseInt on each call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhGetADResponseVO extends RepVO {
	private GetADResult RESULT;

	public GetADResult getResult() {
		return RESULT;
	}

	public class GetADResult {
		private String RETCODE;
		private String MESSAGE;
		private String JSON;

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

	public static class ListAD implements Comparable<ListAD> {
		private String id;
		private String index;// 排序值
		private String ajurl;// 广告链接url地址
		private String imgurl;// 广告像的url地址
		private String time;// 广告显示的时长
		private String title;// 广告名称
		private String mid;// 广告指向的市场编号
		private String ijurl;// 图片地址

		public String getIjurl() {
			return ijurl;
		}

		public void setIjurl(String ijurl) {
			this.ijurl = ijurl;
		}

		public String getId() {
			return id;
		}

		/**
		 * Integer.parseInt throws NumberFormatException when index is null or not an integer, and
		 * compareTo depends on this method.
		 */
		public int getIndex() {
			return Integer.parseInt(index);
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

		public int getTime() {
			return Integer.parseInt(time);
		}

		public String getTitle() {
			return title;
		}

		public String getMid() {
			return mid;
		}

		@Override
		public int compareTo(ListAD another) {
			// Sorts ascending by index: 3 against 7 gives -4, so the ad with index 3 comes first.
			return this.getIndex() - another.getIndex();
		}

		@Override
		public String toString() {
			return "ListAD:[id:" + id + ", index" + index + ", ajurl:" + ajurl + ", imgurl:" + imgurl + ", time:" + time + ", title:" + title + ", mid:" + mid + "]";
		}

	}

}
