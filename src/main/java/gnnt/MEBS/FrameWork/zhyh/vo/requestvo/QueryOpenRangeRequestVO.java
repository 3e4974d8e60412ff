/*
 * Queries a member's account-opening range under protocol "hykhfw". Only the member number is
 * sent, and the reply goes into a new QueryOpenRangeResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenRangeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 查询开户范围
 * 
 * 
 */
public class QueryOpenRangeRequestVO extends ReqVO {

	/** 会员编号 */
	private String HYBH;

	@Override
	protected void setProtocolName() {
		protocolName = "hykhfw";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryOpenRangeResponseVO();
	}

	public String getMemberID() {
		return HYBH;
	}

	/**
	 * The int is kept as its decimal text.
	 */
	public void setMemberID(int memberID) {
		this.HYBH = String.valueOf(memberID);
	}
}
