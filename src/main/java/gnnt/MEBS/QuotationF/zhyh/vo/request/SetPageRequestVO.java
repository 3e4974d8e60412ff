/*
 * Tells the server which page the client is on, as protocol 13 with one int.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 设置当前页面：服务器按页面推送数据，-100 停止推送
 */
public class SetPageRequestVO extends RequestVO {

	public int curPage;

	@Override
	public byte getProtocolName() {
		return 13;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(curPage);
	}
}
