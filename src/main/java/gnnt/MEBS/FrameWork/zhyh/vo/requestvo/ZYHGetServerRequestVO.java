/*
 * Asks for server information under protocol "getsa", sending only TYPE, and returns a new
 * ZYHGetServiceResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZYHGetServiceResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZYHGetServerRequestVO extends ReqVO{
	/** 服务方类型 */
	public String TYPE = Config.SCHEME;
	
	@Override
	protected void setProtocolName() {
		this.protocolName = "getsa";
	}

	@Override
	public RepVO getRepVO() {
		return new ZYHGetServiceResponseVO();
	}

	public String getType() {
		return TYPE;
	}

	public void setType(short type) {
		this.TYPE = String.valueOf(type);
	}

}
