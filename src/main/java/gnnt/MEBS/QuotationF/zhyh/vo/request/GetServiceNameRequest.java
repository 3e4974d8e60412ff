/*
 * Protocol 22 with no fields, so its frame body is the single protocol byte.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;

/**
 * 请求当前连接的服务器名称
 */
public class GetServiceNameRequest extends RequestVO {

	@Override
	public byte getProtocolName() {
		return 22;
	}

	@Override
	protected void writeFields(DataOutputStream out) {
	}
}
