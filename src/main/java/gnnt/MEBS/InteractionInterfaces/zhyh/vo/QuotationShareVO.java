/*
 * Mutable sharing settings: an on/off switch, a fallback thumbnail resource, a logo address, a
 * page address, and app IDs for three platforms.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情分享设置
 */
public class QuotationShareVO {

	/** 是否显示分享 */
	private boolean showShare;
	/** 默认缩略图（drawable资源ID） */
	private int bitmap;
	/** 分享的logo地址 */
	private String logoURL;
	/** 分享页面地址，后面接 marketID=..&commodityID=.. */
	private String shareURL;
	/**
	 * The three app IDs are plain strings and stay null until set.
	 */
	private String qqAppID;
	private String weixinAppID;
	private String weiboAppID;

	/**
	 * showShare defaults to false, so sharing is off until it is set.
	 */
	public boolean isShowShare() {
		return showShare;
	}

	public void setShowShare(boolean showShare) {
		this.showShare = showShare;
	}

	/**
	 * bitmap holds a resource ID rather than an image, and is 0 until set.
	 */
	public int getBitmap() {
		return bitmap;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getQqAppID() {
		return qqAppID;
	}

	public void setQqAppID(String qqAppID) {
		this.qqAppID = qqAppID;
	}

	public String getWeixinAppID() {
		return weixinAppID;
	}

	public void setWeixinAppID(String weixinAppID) {
		this.weixinAppID = weixinAppID;
	}

	public String getWeiboAppID() {
		return weiboAppID;
	}

	public void setWeiboAppID(String weiboAppID) {
		this.weiboAppID = weiboAppID;
	}
}
