/*
 * Applies to split one bill, under the literal name separate_bill, with SeparateBillRepVO
 * receiving the reply. The caller fills the public fields directly.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillRepVO;

/**
 * 仓单拆分申请
 */
public class SeparateBillReqVO extends ReqVO {
    public String U; // 用户ID
    public String SI; // 会话ID
    public String BII; // 仓单编号
    /**
     * For example, "10;20" asks for two pieces, of 10 and 20.
     */
    public String SBQ; // 拆分数量，多个以;分隔

    @Override
    protected void setProtocolName() {
        protocolName = "separate_bill";
    }

    @Override
    public RepVO getRepVO() {
        return new SeparateBillRepVO();
    }
}
