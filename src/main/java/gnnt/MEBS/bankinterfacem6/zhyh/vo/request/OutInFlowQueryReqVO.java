/*
 * Paged query of the trader's deposit and withdrawal records, answered by OutInFlowQueryRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OutInFlowQueryRepVO;

public class OutInFlowQueryReqVO extends ReqVO
{
	/** 用户编号
	 */
	private String U;
	/** 会话编号
	 */
	private String SI;
	/** 页码，从1开始
	 */
	private String PN;
	/** 每页条数
	 */
	private String PS;
	public void setUserId(String value) {
		this.U = value;
	}
	public void setSessionId(String value) {
		this.SI = value;
	}
	/**
	 * Page and size are strings. Page 2 of 20 rows is setPageNo("2") with setPageSize("20"), which
	 * covers rows 21 to 40.
	 */
	public void setPageNo(String value) {
		this.PN = value;
	}
	public void setPageSize(String value) {
		this.PS = value;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "outin_flow_query";
	}

	@Override
	public RepVO getRepVO(){
		return new OutInFlowQueryRepVO();
	}
}
