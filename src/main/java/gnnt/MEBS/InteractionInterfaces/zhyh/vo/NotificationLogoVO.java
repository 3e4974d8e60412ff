/*
 * Immutable pair of drawable resource IDs, fixed at construction because no setters exist.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 交易系统通知栏图标
 */
public class NotificationLogoVO {
	/** 小图标资源ID */
	private int smallIcon;
	/** 大图标资源ID */
	private int largeIcon;

	public NotificationLogoVO(int smallIcon, int largeIcon) {
		this.smallIcon = smallIcon;
		this.largeIcon = largeIcon;
	}

	public int getSmallIcon() {
		return smallIcon;
	}

	public int getLargeIcon() {
		return largeIcon;
	}
}
