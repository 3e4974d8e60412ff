/*
 * Request for the apply_outbill_query protocol whose public fields callers fill directly.
 * getRepVO() supplies the ApplyOutBillQueryRepVO that the reply is parsed into.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ApplyOutBillQueryRepVO;

/**
 * 出库申请查询：SMT 为翻页时间，PS 为每页条数（负数向前翻）
 */
public class ApplyOutBillQueryReqVO extends ReqVO {
    public String U; // 用户ID
    public String SI; // 会话ID
    public String SMT; // 状态最后修改时间
    public String PS; // 每页条数

    @Override
    protected void setProtocolName() {
        protocolName = "apply_outbill_query";
    }

    @Override
    public RepVO getRepVO() {
        return new ApplyOutBillQueryRepVO();
    }
}
