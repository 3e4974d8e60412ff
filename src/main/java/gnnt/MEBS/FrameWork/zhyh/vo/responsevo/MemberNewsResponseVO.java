/*
 * Holds a news list reply. MemberNewsResult gives the return code and message, and
 * MemberNewsResultList wraps the MemberNewsInfo items. Each item has an ID, title, creation time,
 * summary, detail link and image link. Every item field has a getter and a setter, so items can be
 * built locally as well as read from a reply, and only the ID is converted, between text and long.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class MemberNewsResponseVO extends RepVO{

	private MemberNewsResult RESULT;
	private MemberNewsResultList RESULTLIST;

	public MemberNewsResult getResult() {
		return RESULT;
	}
	
	public MemberNewsResultList getResultList() {
		return RESULTLIST;
	}
	
	/**
	 * 返回结果类
	 */
	public class MemberNewsResult {

		private String RETCODE;
		private String MESSAGE;
		
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage() {
			return MESSAGE;
		}
	}
	
	public class MemberNewsResultList {

		private ArrayList<MemberNewsResponseVO.MemberNewsInfo> REC;
		
		/**
		 * Returns the stored list itself; REC has no initializer, so the result is null until the
		 * list is assigned.
		 */
		public ArrayList<MemberNewsResponseVO.MemberNewsInfo> getMemberNewsInfoList() {
			return REC;
		}
	}
	
	/**
	 * 资讯信息数据类
	 */
	public class MemberNewsInfo {

		private String BH;
		private String BT;
		private String CJSJ;
		private String JJ;
		private String XQDZ;
		private String TPDZ;
		
		/**
		 * BH is parsed to a long on each call. setNewsID writes the value back as decimal text;
		 * for example, 42 becomes "42".
		 */
		public long getNewsID() {
			return StrConvertTool.strToLong(BH);
		}

		public void setNewsID(long newsID) {
			BH = String.valueOf(newsID);
		}

		public String getTitle() {
			return BT;
		}

		public void setTiele(String title) {
			BT = title;
		}

		public String getJianJie() {
			return JJ;
		}

		public void setJianJie(String jianjie) {
			JJ = jianjie;
		}

		public String getTime() {
			return CJSJ;
		}

		public void setTime(String cjsj) {
			CJSJ = cjsj;
		}

		public String getAddress() {
			return XQDZ;
		}

		public void setAddress(String address) {
			XQDZ = address;
		}

		public String getImageUrl() {
			return TPDZ;
		}

		public void setImageUrl(String tpdz) {
			TPDZ = tpdz;
		}
	}

}
