/*
 * Plain bean filled through setters and read back through getters, with no checks on any value.
 * Only toString reads several fields together, and MarketInfo turns its raw string fields into
 * ints each time they are asked for. Because the class is Serializable, every field, including
 * each MarketInfo in the list, must stay serializable for the whole object to serialize.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings the framework hands to the news and notices module: the news server's addresses from
 * getsa, the logged-on user, the list type and the markets whose news are listed.
 */
public class NewsNoticeVO implements Serializable {

	/**文件服务器URL（资讯图片）*/
	private String fileServiceURL;
	/**资讯前置机URL（资讯公告协议）*/
	private String npFrontMachineURL;
	/**资讯信息URL（资讯详情页面）*/
	private String npInformationURL;
	/**zhyh前置机URL*/
	private String zhyhFrontMachineURL;
	/**zhyh信息URL*/
	private String zhyhInformationURL;
	private String pinscode;
	/**
	 * 0 until set, so a missing session is not told apart from a session ID of 0.
	 */
	private long sessionID;
	private String userID;
	/**列表类型：-1 公告，-2 资讯*/
	private int type;
	/**列表标题*/
	private String typeName;
	private int logo;
	private String logoURL;
	/**
	 * Markets whose news are listed; null when the caller gives none.
	 */
	private ArrayList<MarketInfo> allMarketList;

	public String getFileServiceURL() {
		return fileServiceURL;
	}

	public void setFileServiceURL(String fileServiceURL) {
		this.fileServiceURL = fileServiceURL;
	}

	public String getNpFrontMachineURL() {
		return npFrontMachineURL;
	}

	public void setNpFrontMachineURL(String npFrontMachineURL) {
		this.npFrontMachineURL = npFrontMachineURL;
	}

	public String getNpInformationURL() {
		return npInformationURL;
	}

	public void setNpInformationURL(String npInformationURL) {
		this.npInformationURL = npInformationURL;
	}

	public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
		this.zhyhFrontMachineURL = zhyhFrontMachineURL;
	}

	public void setZhyhInformationURL(String zhyhInformationURL) {
		this.zhyhInformationURL = zhyhInformationURL;
	}

	public String getPinscode() {
		return pinscode;
	}

	public void setPinscode(String pinscode) {
		this.pinscode = pinscode;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public ArrayList<MarketInfo> getAllMarketList() {
		return allMarketList;
	}

	/**
	 * Keeps the caller's list rather than a copy; null is allowed and stays null.
	 */
	public void setAllMarketList(ArrayList<MarketInfo> allMarketList) {
		this.allMarketList = allMarketList;
	}

	@Override
	public String toString() {
		// Leaves out pinscode, sessionID, both zhyh URLs, logo and the market list. A null field
		// prints as the text null.
		return "NewsNoticeVO [type=" + type + ", typeName=" + typeName + ", userID=" + userID
				+ ", npFrontMachineURL=" + npFrontMachineURL + ", npInformationURL=" + npInformationURL
				+ ", fileServiceURL=" + fileServiceURL + ", logoURL=" + logoURL + "]";
	}

	/**
	 * 市场信息，由框架保存的市场列表 JSON 解析（键与市场信息应答相同）
	 */
	public static class MarketInfo implements Serializable {

		/**
		 * Both values are kept as the raw strings from the parsed JSON, and the getters convert
		 * them on every call.
		 */
		private String ID; 													// 市场ID
		private String ST;													// 市场状态

		/**
		 * Converts with StrConvertTool.strToInt each time. What a null or non-numeric ID gives
		 * depends on that method.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		public int getState() {
			return StrConvertTool.strToInt(ST);
		}
	}
}
