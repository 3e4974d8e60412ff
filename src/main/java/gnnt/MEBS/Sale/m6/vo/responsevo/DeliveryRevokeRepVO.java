/*
 * Holds the result of revoking a delivery as one RESULT block. Its code is parsed to long when
 * read, and its message is returned unchanged.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交收撤回结果
 */
public class DeliveryRevokeRepVO extends RepVO {
    private DeliveryRevokeResult RESULT;

    public DeliveryRevokeResult getResult() {
        return RESULT;
    }

    public class DeliveryRevokeResult {
        private String RETCODE; //返回代码
        private String MESSAGE; //返回消息

        /**
         * The code is parsed from text at each call.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
