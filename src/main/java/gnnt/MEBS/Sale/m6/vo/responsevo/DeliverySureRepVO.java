/*
 * Holds the result of confirming a delivery in one RESULT block. The return code is parsed to long
 * on read, and the message is passed through as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交收确认结果
 */
public class DeliverySureRepVO extends RepVO {
    private DeliverySureResult RESULT;

    public DeliverySureResult getResult() {
        return RESULT;
    }

    public class DeliverySureResult {
        private String RETCODE; //返回代码
        private String MESSAGE; //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
