/*
 * Models a response with no record list: RESULT packs several market numbers and their states into
 * one SCBH string. Its two methods split that string into parallel arrays, where index i in each
 * refers to the same entry.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class QueryOpenedInfoResponseVO extends RepVO {
	private QueryOpenedInfoResult RESULT;

	public QueryOpenedInfoResult getResult() {
		return RESULT;
	}

	public class QueryOpenedInfoResult {
		private String RETCODE;
		private String MESSAGE;
		private String SCBH; // 市场编号|状态;市场编号|状态

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public String[] getMarketIDs() {
			if (TextUtils.isEmpty(SCBH)) {
				return null;
			}
			// Example: "3|1;5|2" gives ids {"3","5"}. An entry without "|" makes substring throw;
			// the exception is caught and printed, so that slot and all later slots stay null.
			String[] strings = SCBH.split(";");
			if (strings == null)
				return strings;
			String[] ids = new String[strings.length];
			try {
				for (int i = 0; i < strings.length; i++) {
					ids[i] = strings[i].substring(0, strings[i].indexOf("|"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ids;
		}

		// 状态 1 待审核, 2 已申请; 其他值留空
		public String[] getStatuss() {
			if (TextUtils.isEmpty(SCBH)) {
				return null;
			}
			String[] strings = SCBH.split(";");
			if (strings == null)
				return strings;
			String[] status = new String[strings.length];
			try {
				for (int i = 0; i < strings.length; i++) {
					// With no "|", indexOf gives -1, so the whole entry is taken as the status and
					// nothing throws.
					String sSstatus = strings[i].substring(strings[i].indexOf("|") + 1);
					if ("1".equals(sSstatus)) {
						status[i] = "待审核";
					} else if ("2".equals(sSstatus)) {
						status[i] = "已申请";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}
	}

}
