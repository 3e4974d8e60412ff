/*
 * Submits an out-of-warehouse application for one bill under the literal name out_bill, with the
 * reply read into OutBillRepVO. All fields are public strings that the caller fills directly
 * before sending.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OutBillRepVO;

/**
 * 仓单出库申请
 */
public class OutBillReqVO extends ReqVO {
    public String U; // 用户ID
    public String SI; // 会话ID
    public String BII; // 仓单编号
    public String DP; // 提货人
    /**
     * Expects a value that is already encrypted. Nothing in this class encrypts IN or TEL.
     */
    public String IN; // 身份证号（加密）
    public String OAT; // 出库方式 0:自提 1:配送
    public String DA; // 收货地址
    public String PC; // 邮编
    public String TEL; // 联系电话（加密）

    @Override
    protected void setProtocolName() {
        protocolName = "out_bill";
    }

    @Override
    public RepVO getRepVO() {
        return new OutBillRepVO();
    }
}
