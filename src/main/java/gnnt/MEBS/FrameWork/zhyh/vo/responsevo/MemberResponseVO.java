/*
 * Models a member-list response: RESULT holds the return code, message and GXSJ, and RESULTLIST
 * wraps MemberInfo records. Nothing here assigns either field, so both getters may return null.
 * MemberInfo keeps raw text and converts it on read through StrConvertTool. It sorts by PXH and
 * moves between Android components as a Parcelable, written and read in one fixed order.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import android.os.Parcel;
import android.os.Parcelable;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class MemberResponseVO extends RepVO {

	private MemberResult RESULT;
	private MemberResultList RESULTLIST;

	public MemberResult getResult() {
		return RESULT;
	}

	public MemberResultList getResultList() {
		return RESULTLIST;
	}

	public class MemberResult {
		private String RETCODE;
		private String MESSAGE;
		private String GXSJ;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public long getUpTime() {
			return StrConvertTool.strToLong(GXSJ);
		}
	}

	public class MemberResultList {
		private ArrayList<MemberInfo> REC;

		public ArrayList<MemberInfo> getRecords() {
			return REC;
		}

	}

	/**
	 * Static, unlike the result classes, so it can be created, sorted and unparcelled without an
	 * enclosing response.
	 */
	public static class MemberInfo implements Comparable<MemberInfo>, Parcelable {
		private String BH;// 编号
		private String MC;// 名称
		private String TB;// logoURL
		private String ZT;// 状态1，可用，2禁用
		private String PXH;// 排序号
		private String SFZS;// 是否展示1.展示2.不展示
		private String SCBH;// 市场编号,使用逗号分割
		private String QC;// 全称
		private String BT;// 标题
		private String JSDZ;// 介绍地址

		private String XCTPDZ;

		/**
		 * Not one of the text fields. It is set only through setScore or the Parcel constructor,
		 * and it stays 0 until then.
		 */
		private double score;

		public int getMemberID() {
			return StrConvertTool.strToInt(BH);
		}

		public String getName() {
			return MC;
		}

		public String getLogo() {
			return TB;
		}

		public String getState() {
			return ZT;
		}

		public void setState(String ZT) {
			this.ZT = ZT;
		}

		public int getSort() {
			return StrConvertTool.strToInt(PXH);
		}

		public void setMemberID(int memberID) {
			BH = String.valueOf(memberID);
		}

		public void setMemberName(String memberName) {
			MC = memberName;
		}

		public String getIsShow() {
			return SFZS;
		}

		public void setIsShow(String isShow) {
			SFZS = isShow;
		}

		public String getMarketIds() {
			return SCBH;
		}

		public void setMarketIds(String marketIds) {
			SCBH = marketIds;
		}

		public String getFullName() {
			return QC;
		}

		public String getTitle() {
			return BT;
		}

		public String getInfoURL() {
			return JSDZ;
		}

		public float getScore() {
			// Passes score through StrConvertTool.fmtDoublen with 1 and parses that text back with
			// Float.parseFloat, so the float returned comes from the formatted text, not from
			// score directly.
			return Float.parseFloat(StrConvertTool.fmtDoublen(score, 1));
		}

		public void setScore(String score) {
			this.score = StrConvertTool.strToDouble(score);
		}

		public String getXCTPDZ() {
			return XCTPDZ;
		}

		public void setXCTPDZ(String xctpdz) {
			this.XCTPDZ = xctpdz;
		}

		/**
		 * Orders by sort number ascending; equal PXH values compare as 0.
		 */
		@Override
		public int compareTo(MemberInfo another) {
			// Example: getSort 2 here against 5 in another gives -1, so this one sorts first; 4
			// against 4 gives 0.
			return another.getSort() > this.getSort() ? -1 : (another.getSort() == this.getSort() ? 0 : 1);
		}

		@Override
		public String toString() {
			return "MemberInfo [BH=" + BH + ", MC=" + MC + ", TB=" + TB + ", ZT=" + ZT + ", PXH=" + PXH + ", SFZS=" + SFZS + ", SCBH=" + SCBH + ", QC=" + QC + ", BT=" + BT + ", JSDZ=" + JSDZ + ", score=" + score
					+ "]";
		}

		public MemberInfo() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This order must match the reads in the Parcel constructor. BH and PXH go out as
			// ints, and XCTPDZ is not written.
			dest.writeInt(getMemberID());
			dest.writeString(getName());
			dest.writeString(getLogo());
			dest.writeString(getState());
			dest.writeString(getIsShow());
			dest.writeInt(getSort());
			dest.writeString(getMarketIds());
			dest.writeString(getFullName());
			dest.writeString(getTitle());
			dest.writeString(getInfoURL());
			dest.writeFloat(getScore());
		}

		/**
		 * Android looks up this public static CREATOR field by name to rebuild MemberInfo objects
		 * and arrays from a Parcel.
		 */
		public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {

			@Override
			public MemberInfo[] newArray(int size) {
				return new MemberInfo[size];
			}

			@Override
			public MemberInfo createFromParcel(Parcel source) {
				return new MemberInfo(source);
			}
		};

		/**
		 * Reads the eleven values in the order writeToParcel wrote them. BH and PXH are rebuilt
		 * with String.valueOf from the ints, XCTPDZ stays null, and score takes the float that
		 * getScore produced.
		 */
		public MemberInfo(Parcel in) {

			setMemberID(in.readInt());
			setMemberName(in.readString());
			TB = in.readString();
			setState(in.readString());
			setIsShow(in.readString());
			PXH = String.valueOf(in.readInt());
			SCBH = in.readString();
			QC = in.readString();
			BT = in.readString();
			JSDZ = in.readString();
			score = in.readFloat();
		}
	}

}
