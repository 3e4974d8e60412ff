/*
 * Reduces a URL string to its scheme, host and written port.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import java.net.URL;

/**
 * 地址工具
 */
public class IpUtil {
	/**
	 * 取地址的协议、主机和端口，如 http://host:8080/a/b 得 http://host:8080
	 *
	 * @return 地址无法解析时返回null
	 */
	public static String getIP(String url) {
		if (url == null) {
			return null;
		}
		try {
			URL u = new URL(url);
			String ip = u.getProtocol() + "://" + u.getHost();
			if (u.getPort() != -1) {
				ip += ":" + u.getPort();
			}
			return ip;
		} catch (Exception e) {
			return null;
		}
	}
}
