/*
 * Pages through bill split applications filtered by status, under the literal name
 * separate_bill_query, with replies read into SeparateBillQueryRepVO. All fields are public
 * strings that the caller fills directly.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillQueryRepVO;

/**
 * 拆单申请查询：按状态分页，SMT 为翻页时间，PS 为每页条数（负数向前翻）
 */
public class SeparateBillQueryReqVO extends ReqVO {
    public String U; // 用户ID
    public String SI; // 会话ID
    public String BS; // 状态 0:待完成 1:已完成 2:完成失败
    public String SMT; // 状态最后修改时间
    public String PS; // 每页条数

    @Override
    protected void setProtocolName() {
        protocolName = "separate_bill_query";
    }

    @Override
    public RepVO getRepVO() {
        return new SeparateBillQueryRepVO();
    }
}
