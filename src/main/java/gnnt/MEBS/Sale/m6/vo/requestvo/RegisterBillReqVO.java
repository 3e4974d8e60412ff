/*
 * Requests registration of the single bill named in BII, under the literal protocol name
 * register_bill, with the reply read into RegisterBillRepVO. Callers set the public fields
 * directly.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RegisterBillRepVO;

/**
 * 仓单注册
 */
public class RegisterBillReqVO extends ReqVO {
    public String U; // 用户ID
    public String SI; // 会话ID
    public String BII; // 仓单编号

    @Override
    protected void setProtocolName() {
        protocolName = "register_bill";
    }

    @Override
    public RepVO getRepVO() {
        return new RegisterBillRepVO();
    }
}
