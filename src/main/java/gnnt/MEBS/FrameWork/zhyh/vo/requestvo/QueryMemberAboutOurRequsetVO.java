/*
 * Requests the member's about-us page content under protocol "hygywm" by member number, with a new
 * QueryMemberAboutOurResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryMemberAboutOurResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 获取关于我们页面内容接口
 * 
 * 
 */
public class QueryMemberAboutOurRequsetVO extends ReqVO {

	/** 会员编号 */
	private String HYBH;

	@Override
	protected void setProtocolName() {
		this.protocolName = "hygywm";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryMemberAboutOurResponseVO();
	}

	public String getMemberID() {
		return HYBH;
	}

	/**
	 * setMemberID(12) stores "12", which getMemberID returns unchanged.
	 */
	public void setMemberID(int memberID) {
		this.HYBH = String.valueOf(memberID);
	}
}
