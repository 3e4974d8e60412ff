/*
 * Fund information query for one fund account or, depending on IQA, for all of them. It is
 * answered by FundsPoolFundinfoQueryRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolFundinfoQueryRepVO;

public class FundsPoolFundinfoQueryReqVO extends ReqVO
{
	/** 用户编号
	 */
	private String U;
	/** 会话编号
	 */
	private String SI;
	/** 资金账户编号
	 */
	private String FPID;
	/** 是否查询全部资金账户 0：只查FPID 1：全部
	 */
	private String IQA;
	public void setUserId(String value) {
		this.U = value;
	}
	public void setSessionId(String value) {
		this.SI = value;
	}
	public void setFPID(String value) {
		this.FPID = value;
	}
	public void setIQA(String value) {
		// Takes the text "0" or "1", not a boolean, so any other text goes out unchecked.
		this.IQA = value;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "funds_pool_fundinfo_query";
	}

	@Override
	public RepVO getRepVO(){
		return new FundsPoolFundinfoQueryRepVO();
	}
}
