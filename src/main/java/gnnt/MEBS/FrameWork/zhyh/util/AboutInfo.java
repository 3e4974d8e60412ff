/*
 * Copies the about-us fields out of a custommarket result at construction, and offers no setters
 * afterwards. adPhone is never assigned, so getADPhone returns null.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.CustomMarketInfoResult;

/**
 * 关于我们信息，取自 custommarket 应答
 */
public class AboutInfo {
	/** 网址 */
	private String website;
	/** 电子邮箱 */
	private String mail;
	/** 客服电话 */
	private String custPhone;
	/** 发布日期 */
	private String publishDate;
	/** 版权信息 */
	private String copyright;
	/** 招商电话，应答中没有，始终为空 */
	private String adPhone;
	/** 最新版本名称 */
	private String versionName;
	/** 最新版本下载路径 */
	private String updateUrl;
	/** 最新版本号 */
	private int newVersionNO;

	public AboutInfo(CustomMarketInfoResult result) {
		website = result.getWebsite();
		mail = result.getMail();
		custPhone = result.getCustPhone();
		publishDate = result.getPublishDate();
		copyright = result.getCopyright();
		versionName = result.getVersionName();
		// The download path and version number come from the result's framework update fields,
		// getFrameUpdatePath and getFrameVersionNO.
		updateUrl = result.getFrameUpdatePath();
		newVersionNO = result.getFrameVersionNO();
	}

	public String getWebsite() {
		return website;
	}

	public String getMail() {
		return mail;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getADPhone() {
		return adPhone;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public int getNewVersionNO() {
		return newVersionNO;
	}
}
