/*
 * Carries what the quotation module needs after framework login: the user session, server address
 * and ports, the framework's market list, and page customisation. Almost everything is a plain
 * mutable field. getHttpURLPath builds the HTTP base address from scheme, ip and httpPort. Only
 * ChangeInfo is Parcelable, and its null Boolean flags survive parcelling as "not set". The outer
 * class implements neither Parcelable nor Serializable.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情启动信息：框架登录后传给行情模块
 */
public class QuotationStartInfoVO {

	/** 文件服务器地址 */
	private String fileServerUrl;
	private String userID;
	private String userName;
	private String pinsCode;
	/**
	 * 0 until set.
	 */
	private long sessionID;

	/** 行情服务器地址 */
	private String ip;
	/** 行情服务器Socket端口 */
	private int socketPort;
	/** 行情服务器Http端口（历史K线文件） */
	private int httpPort;
	/** 协议代码（同框架的Config.SCHEME）：2为https，其余为http */
	private String scheme;

	/** 汇吧（评论）前置机地址 */
	private String huibaUrl;
	/** 框架的行情市场列表 */
	private ArrayList<FrameMarketInfo> marketList;
	/** 是否单市场 */
	private boolean singleMarket;
	/** 行情使用的交易类型 */
	private int[] tradeTypes;

	/** 分享设置，为空时不分享 */
	private QuotationShareVO quotationShareVO;
	/** 报价详情页的定制 */
	private ChangeInfo changeInfo;

	public String getFileServerUrl() {
		return fileServerUrl;
	}

	public void setFileServerUrl(String fileServerUrl) {
		this.fileServerUrl = fileServerUrl;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPinsCode() {
		return pinsCode;
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(int socketPort) {
		this.socketPort = socketPort;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * 行情服务器的Http地址，如 http://127.0.0.1:8080
	 */
	public String getHttpURLPath() {
		String s = "2".equals(scheme) ? "https" : "http";
		// The port is always written, even when it is a scheme's default port or 0.
		return s + "://" + ip + ":" + httpPort;
	}

	public String getHuibaUrl() {
		return huibaUrl;
	}

	public void setHuibaUrl(String huibaUrl) {
		this.huibaUrl = huibaUrl;
	}

	/**
	 * Declared as List but returns the stored ArrayList itself, so callers can change it in place.
	 */
	public List<FrameMarketInfo> getMarketList() {
		return marketList;
	}

	/**
	 * Keeps the caller's list rather than a copy.
	 */
	public void setMarketList(ArrayList<FrameMarketInfo> marketList) {
		this.marketList = marketList;
	}

	public boolean isSingleMarket() {
		return singleMarket;
	}

	public void setSingleMarket(boolean singleMarket) {
		this.singleMarket = singleMarket;
	}

	/**
	 * Returns the stored array, not a copy.
	 */
	public int[] getTradeTypes() {
		return tradeTypes;
	}

	public void setTradeTypes(int[] tradeTypes) {
		this.tradeTypes = tradeTypes;
	}

	public QuotationShareVO getQuotationShareVO() {
		return quotationShareVO;
	}

	public void setQuotationShareVO(QuotationShareVO quotationShareVO) {
		this.quotationShareVO = quotationShareVO;
	}

	public ChangeInfo getChangeInfo() {
		return changeInfo;
	}

	public void setChangeInfo(ChangeInfo changeInfo) {
		this.changeInfo = changeInfo;
	}

	/**
	 * 框架的一个行情市场
	 */
	public static class FrameMarketInfo {
		/** 行情交易类型（init时转换：8、10转1，9、12转4，11转3） */
		public int tradeType;
		/** 框架原来的交易类型 */
		public int frameworkTradeType;
		/** 行情市场ID */
		public String hqMarketID;
		public String marketName;
		public String marketLogo;
		/** 框架市场ID */
		public int marketID;

		/**
		 * Public fields and a no-argument constructor; callers create an entry and set its fields
		 * directly.
		 */
		public FrameMarketInfo() {
		}
	}

	/**
	 * 报价详情页的定制：图标、文字、颜色为0或null时使用默认值
	 */
	public static class ChangeInfo implements Parcelable {
		public int buyIcon;
		public int sellIcon;
		public int tradeIcon;
		public int titleBg;
		public int bottomBg;
		public String buyStr;
		public String sellStr;
		public String tradeStr;
		public String titleStr;
		public int buyStrColor;
		public int sellStrColor;
		public int tradeStrColor;
		public int tintColor;
		public int titleColor;
		public int statusBarColor;
		/**
		 * Boolean objects rather than booleans, so null (not set) stays distinct from an explicit
		 * false.
		 */
		public Boolean isHideBuy;
		public Boolean isHideSell;
		public Boolean isHideOptional;
		public Boolean isHideTrade;
		public Boolean isHideComment;
		public Boolean isHideSearch;
		public Boolean isHideWeb;

		public ChangeInfo() {
		}

		/**
		 * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field
		 * in only one of the two methods shifts every value after it.
		 */
		protected ChangeInfo(Parcel in) {
			buyIcon = in.readInt();
			sellIcon = in.readInt();
			tradeIcon = in.readInt();
			titleBg = in.readInt();
			bottomBg = in.readInt();
			buyStr = in.readString();
			sellStr = in.readString();
			tradeStr = in.readString();
			titleStr = in.readString();
			buyStrColor = in.readInt();
			sellStrColor = in.readInt();
			tradeStrColor = in.readInt();
			tintColor = in.readInt();
			titleColor = in.readInt();
			statusBarColor = in.readInt();
			// The seven flags come after all the ints and strings, each one a single int decoded
			// by readBoolean.
			isHideBuy = readBoolean(in);
			isHideSell = readBoolean(in);
			isHideOptional = readBoolean(in);
			isHideTrade = readBoolean(in);
			isHideComment = readBoolean(in);
			isHideSearch = readBoolean(in);
			isHideWeb = readBoolean(in);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Order must match the Parcel constructor: five icon and background ints, four
			// strings, six colour ints, then seven flags.
			dest.writeInt(buyIcon);
			dest.writeInt(sellIcon);
			dest.writeInt(tradeIcon);
			dest.writeInt(titleBg);
			dest.writeInt(bottomBg);
			dest.writeString(buyStr);
			dest.writeString(sellStr);
			dest.writeString(tradeStr);
			dest.writeString(titleStr);
			dest.writeInt(buyStrColor);
			dest.writeInt(sellStrColor);
			dest.writeInt(tradeStrColor);
			dest.writeInt(tintColor);
			dest.writeInt(titleColor);
			dest.writeInt(statusBarColor);
			writeBoolean(dest, isHideBuy);
			writeBoolean(dest, isHideSell);
			writeBoolean(dest, isHideOptional);
			writeBoolean(dest, isHideTrade);
			writeBoolean(dest, isHideComment);
			writeBoolean(dest, isHideSearch);
			writeBoolean(dest, isHideWeb);
		}

		// null写-1，保持“未设置”
		private static void writeBoolean(Parcel dest, Boolean b) {
			// TRUE writes 1 and FALSE writes 0, so each flag takes exactly one int.
			dest.writeInt(b == null ? -1 : (b ? 1 : 0));
		}

		private static Boolean readBoolean(Parcel in) {
			int v = in.readInt();
			// Any value other than -1 and 1 reads as false.
			return v == -1 ? null : Boolean.valueOf(v == 1);
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}

		/**
		 * Android looks up this public static field by the name CREATOR when unparcelling, so its
		 * name and modifiers must stay as they are.
		 */
		public static final Creator<ChangeInfo> CREATOR = new Creator<ChangeInfo>() {
			@Override
			public ChangeInfo createFromParcel(Parcel in) {
				return new ChangeInfo(in);
			}

			@Override
			public ChangeInfo[] newArray(int size) {
				// Returns an array of nulls, sized for the platform to fill.
				return new ChangeInfo[size];
			}
		};
	}
}
