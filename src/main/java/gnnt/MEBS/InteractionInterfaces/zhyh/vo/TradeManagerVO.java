/*
 * Carries a trading session's connection and account data: file server and front machine URLs, the
 * logon session ID and code, member and market IDs, user ID, predict house and password recovery
 * URLs, and lists of market and member records. The nested IMemberInfo and IMarketInfo records
 * keep every field as a raw string and convert the numeric ones to ints on each read through
 * StrConvertTool.strToInt. Each record implements Comparable on its parsed sort number, so a list
 * can be ordered with Collections.sort. I_FrameworkInterface hands such records out as ArrayLists.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

public class TradeManagerVO {

	/**文件服务器URL*/
	private String fileServerURL;
	/**zyh前置机URL*/
	private String zyhFrontMachineURL;
	/**zhyh前置机URL*/
	private String zhyhFrontMachineURL;
	/**登录sessionId*/
	private String logonSessionID;
	/**登录usercode*/
	private String logonPinsCode;
	/**
	 * Plain ints, so both read 0 until their setters run.
	 */
	private int memberID;
	private int marketID;
	/**现货市场列表*/
	private ArrayList<IMarketInfo> marketList;
	/**会员信息数组*/
	private ArrayList<IMemberInfo> myMemberInfos;
	/**插件提供给宿主的用户对象(需要证券公司处理好)*/
	private String userID;
	/**预测屋地址*/
	private String predictHouseURl;
	/**找回交易密码*/
	private String pwdForgetURl;
	public String getFileServerURL() {
		return fileServerURL;
	}
	public void setFileServerURL(String fileServerURL) {
		this.fileServerURL = fileServerURL;
	}
	public String getZyhFrontMachineURL() {
		return zyhFrontMachineURL;
	}
	public void setZyhFrontMachineURL(String zyhFrontMachineURL) {
		this.zyhFrontMachineURL = zyhFrontMachineURL;
	}
	public String getZhyhFrontMachineURL() {
		return zhyhFrontMachineURL;
	}
	public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
		this.zhyhFrontMachineURL = zhyhFrontMachineURL;
	}
	public String getLogonSessionID() {
		return logonSessionID;
	}
	public void setLogonSessionID(String logonSessionID) {
		this.logonSessionID = logonSessionID;
	}
	public String getLogonPinsCode() {
		return logonPinsCode;
	}
	public void setLogonPinsCode(String logonPinsCode) {
		this.logonPinsCode = logonPinsCode;
	}
	/**
	 * Lists are stored and returned as the same objects, without copies, so sorting a returned
	 * list reorders this record's list.
	 */
	public ArrayList<IMemberInfo> getMyMemberInfos() {
		return myMemberInfos;
	}
	public void setMyMemberInfos(ArrayList<IMemberInfo> myMemberInfos) {
		this.myMemberInfos = myMemberInfos;
	}
	public ArrayList<IMarketInfo> getMarketList() {
		return marketList;
	}
	public void setMarketList(ArrayList<IMarketInfo> marketList) {
		this.marketList = marketList;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public int getMemberID() {
		return memberID;
	}
	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}
	public int getMarketID() {
		return marketID;
	}
	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}
	public String getPredictHouseURl() {
		return predictHouseURl;
	}
	public void setPredictHouseURl(String predictHouseURl) {
		this.predictHouseURl = predictHouseURl;
	}

	public String getPwdForgetURl() {
		return pwdForgetURl;
	}

	public void setPwdForgetURl(String pwdForgetURl) {
		this.pwdForgetURl = pwdForgetURl;
	}

	/**
	 * Non-static, unlike IMarketInfo, so each instance is tied to an enclosing TradeManagerVO and
	 * is created as outer.new IMemberInfo().
	 */
	public class IMemberInfo implements Comparable<IMemberInfo>{
		private String BH;
		private String MC;
		private String TB;
		private String ZT;
		private String PXH;
		private String SFZS;
		private String SCBH;
		
		public IMemberInfo() {
			super();
		}
		/**
		 * Parses BH on every call, so the ID follows whatever string was last stored;
		 * setMemberID(42) stores "42", which reads back as 42.
		 */
		public int getMemberID(){
			return StrConvertTool.strToInt(this.BH);
		}
		public String getName(){
			return MC;
		}
		public String getLogo(){
			return TB;
		}
		/**
		 * Returns ZT as the raw string, whereas IMarketInfo.getState parses its ST into an int.
		 */
		public String getState(){
			return ZT;
		}
		public void setState(String isUse){
			this.ZT = isUse;
		}
		public int getSort(){
			return StrConvertTool.strToInt(this.PXH);
		}
		public void setMemberID(int memberId){
			this.BH = memberId +"";
		}
		public void setMemberName(String memberName){
			this.MC = memberName;
		}
		public String getIsShow(){
			return SFZS;
		}
		public void setIsShow(String isShow){
			this.SFZS = isShow;
		}
		public String getMarketIds(){
			return SCBH;
		}
		public void setMarketIds(String marketIds){
			this.SCBH = marketIds;
		}
		/**
		 * For example, with this sort 3 and other sort 5 the result is -1, so the record with 3
		 * comes first; both values are parsed again from PXH on each comparison.
		 */
		@Override
		public int compareTo(IMemberInfo other) {
			// Orders by ascending sort number; equal sorts compare as 0.
			return other.getSort()>this.getSort()?-1:(other.getSort()==this.getSort()?0:1);
		}
		/**
		 * Lists all seven raw fields, unlike IMarketInfo.toString, which shows only ID and NAME.
		 */
		@Override
		public String toString() {
			return "IMemberInfo [BH=" + BH + ", MC=" + MC + ", TB=" + TB + ", ZT=" + ZT
					+ ", PXH=" + PXH + ", SFZS=" + SFZS+", SCBH="+SCBH+ "]";
		}
	}
	/**
	 * 市场相关信息对象<br>
	 * 包含市场ID，市场的名称和市场交易信息的URL链接
	 */
	public static class IMarketInfo implements Comparable<IMarketInfo>{
		/**
		 * Fields hold raw strings; the getters parse ID, ST and SORT into ints and return the rest
		 * as stored.
		 */
		private String ID;
		private String NAME;
		private String LOGO;
		private String MURL;
		private String AURL;
		private String ST;
		private String SORT;
		private String HQI;
		private String TYPE;
		/**
		 * Defaults to "Y", so a record shows until setIsShow stores another value.
		 */
		private String ISSHOW="Y";
		private String TRADETYPE;
		private String TRADEMODEL;
		private String M6;
		private String GB;

		public int getMarketID(){
			return StrConvertTool.strToInt(this.ID);
		}
		public String getName(){
			return NAME;
		}
		public String getLogo(){
			return this.LOGO;
		}
		public void setLogo(String logo){
			this.LOGO = logo;
		}
		public String getMarketInfoURL(){
			return MURL;
		}
		public String getAddURL(){
			return AURL;
		}
		public void setAddURL(String addUrl){
			this.AURL = addUrl;
		}
		public int getState(){
			return StrConvertTool.strToInt(ST);
		}
		public int getSort(){
			return StrConvertTool.strToInt(SORT);
		}
		public void setMarketID(int marketId){
			this.ID = marketId +"";
		}
		public void setMarketName(String marketName){
			this.NAME = marketName;
		}
		public String getHQI(){
			return HQI;
		}
		public String getTYPE(){
			return TYPE;
		}
		public void setHQI(String hqi){
			this.HQI = hqi;
		}
		/**
		 * Only the exact string "Y" gives true; "y", "N" or null all give false.
		 */
		public boolean getIsShow(){
			boolean isShow = false;
			if("Y".equals(ISSHOW)){
				isShow = true;
			}
			return isShow;
		}
		public String getTradeType(){
			return TRADETYPE;
		}
		public void setTradeType(String tradeType){
			this.TRADETYPE = tradeType;
		}
		public void setIsShow(String isShow){
			this.ISSHOW = isShow;
		}

		public String getTradeModel() {
			return TRADEMODEL;
		}

		public void setTradeModel(String tradeModel) {
			this.TRADEMODEL = tradeModel;
		}

		/**
		 * Despite the is-prefix, this returns the raw M6 string rather than a boolean, so any test
		 * of the value happens at the caller.
		 */
		public String isSupportM6() {
			return M6;
		}

		public void setSupportM6(String supportM6) {
			M6 = supportM6;
		}

		/**
		 * Returns GB as stored; this class has no setter for it.
		 */
		public String getSupportApplyZongDou() {
			return GB;
		}

		/**
		 * SORT is parsed again on each call; for example, with this sort 10 and other sort 2 the
		 * result is 1, so the record with 2 sorts first.
		 */
		@Override
		public int compareTo(IMarketInfo other) {
			// Same ordering as IMemberInfo: ascending by sort, and 0 for equal sorts.
			return other.getSort()>this.getSort()?-1:(other.getSort()==this.getSort()?0:1);
		}
		@Override
		public String toString() {
			return "MarketInfo [ID=" + ID + ", NAME=" + NAME + "]";
		}
	}
}
