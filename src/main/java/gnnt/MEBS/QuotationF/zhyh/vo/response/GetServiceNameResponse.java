/*
 * Decodes protocol 22 into a single server-name string, exposed read-only through getServicerName;
 * a length of -1 gives null.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 当前连接的服务器名称
 */
public class GetServiceNameResponse extends ResponseVO {

	private String servicerName;

	public String getServicerName() {
		return servicerName;
	}

	@Override
	public byte getProtocolName() {
		return 22;
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		servicerName = readString(in);
	}
}
