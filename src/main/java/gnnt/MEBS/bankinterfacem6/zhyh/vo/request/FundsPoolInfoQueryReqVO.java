/*
 * Lists the trader's fund accounts using only user and session. Its FundsPoolInfoQueryRepVO reply
 * defines the FundsPoolInfo type that MemoryData keeps in fundsPool.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;

public class FundsPoolInfoQueryReqVO extends ReqVO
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
		protocolName = "funds_pool_info_query";
	}

	@Override
	public RepVO getRepVO(){
		return new FundsPoolInfoQueryRepVO();
	}
}
