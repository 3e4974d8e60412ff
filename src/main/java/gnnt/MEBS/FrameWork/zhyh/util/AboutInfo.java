package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 关于我们信息，由 custommarket 应答填写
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
	/** 招商电话 */
	private String adPhone;
	/** 最新版本名称 */
	private String versionName;
	/** 最新版本下载路径 */
	private String updateUrl;
	/** 最新版本号 */
	private int newVersionNO;

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getADPhone() {
		return adPhone;
	}

	public void setADPhone(String adPhone) {
		this.adPhone = adPhone;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public int getNewVersionNO() {
		return newVersionNO;
	}

	public void setNewVersionNO(int newVersionNO) {
		this.newVersionNO = newVersionNO;
	}
}
