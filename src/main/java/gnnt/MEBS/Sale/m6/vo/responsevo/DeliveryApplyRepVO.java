/*
 * Holds the outcome of a delivery application as one RESULT block. Its code is parsed to long on
 * read, and its message is returned as is. There is no record list.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交收申请结果
 */
public class DeliveryApplyRepVO extends RepVO {
    private DeliveryApplyResult RESULT;

    public DeliveryApplyResult getResult() {
        return RESULT;
    }

    public class DeliveryApplyResult {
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
