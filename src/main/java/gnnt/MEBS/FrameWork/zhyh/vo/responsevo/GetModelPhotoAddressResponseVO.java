/*
 * Response with a header holding the return code, message and update time, plus a list of function
 * tiles, each with a key, an image address and a show flag.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 首页功能区模式图片地址（hqmktpdz）应答
 */
public class GetModelPhotoAddressResponseVO extends RepVO {
	private GetModelPhotoAddressResult RESULT;
	/**
	 * The records sit two levels down, reached through getResultList().getRecords().
	 */
	private GetModelPhotoAddressResultList RESULTLIST;

	public GetModelPhotoAddressResult getResult() {
		return RESULT;
	}

	public GetModelPhotoAddressResultList getResultList() {
		return RESULTLIST;
	}

	public class GetModelPhotoAddressResult {
		private String RETCODE;
		private String MESSAGE;
		/**
		 * Text, which matches SharedPreferenceUtils storing the function area update time as a
		 * string.
		 */
		private String UPTIME;	// 最后更新时间

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUpTime() {
			return UPTIME;
		}
	}

	public class GetModelPhotoAddressResultList {
		private ArrayList<GetModelPhotoAddressInfo> REC;

		public ArrayList<GetModelPhotoAddressInfo> getRecords() {
			return REC;
		}
	}

	/**
	 * 一个功能模块：KEY 模块标识，VALUE 图片地址，STATUS 是否显示
	 */
	public class GetModelPhotoAddressInfo {
		/**
		 * Identifies the tile; a tile whose STATUS is anything other than exactly "Y" reads as
		 * hidden.
		 */
		private String KEY;
		private String VALUE;
		private String STATUS;

		public String getKEY() {
			return KEY;
		}

		public String getValue() {
			return VALUE;
		}

		/**
		 * Only exactly "Y" shows the tile.
		 */
		public boolean getStatus() {
			return "Y".equals(STATUS);
		}
	}
}
