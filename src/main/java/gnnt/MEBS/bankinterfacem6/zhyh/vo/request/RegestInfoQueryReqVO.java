/*
 * Queries signing information with user and session only, answered by RegestInfoQueryRepVO.
 * setProtocolName fixes the protocol name this request is sent under.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;

public class RegestInfoQueryReqVO extends ReqVO
{
	/** 用户编号
	 */
	private String U;
	/** 会话编号
	 */
	private String SI;
	public void setUserId(String value) {
		this.U = value;
	}
	public void setSessionId(String value) {
		this.SI = value;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "regest_info_query";
	}

	@Override
	public RepVO getRepVO(){
		return new RegestInfoQueryRepVO();
	}
}
