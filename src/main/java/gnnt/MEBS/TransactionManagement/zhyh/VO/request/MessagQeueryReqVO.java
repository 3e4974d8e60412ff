/*
 * Request for the "message_query" protocol, answered by a MessageQueryRepVO. The caller fills U
 * and SI through setUserId and setSessionId before sending, and the class itself reads neither
 * field.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MessageQueryRepVO;

/**
 * 查询交易员的系统消息（M6系统消息服务）
 */
public class MessagQeueryReqVO extends ReqVO {
    private String U;
    private String SI;

    @Override
    protected void setProtocolName() {
        protocolName = "message_query";
    }

    @Override
    public RepVO getRepVO() {
        return new MessageQueryRepVO();
    }

    /**
     * 交易员ID
     */
    public void setUserId(String value) {
        this.U = value;
    }

    /**
     * 会话ID
     */
    public void setSessionId(String value) {
        this.SI = value;
    }
}
