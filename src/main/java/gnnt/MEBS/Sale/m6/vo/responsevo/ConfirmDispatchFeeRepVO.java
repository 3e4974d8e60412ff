/*
 * Carries the reply to a dispatch-fee confirmation: one ConfirmDispatchFeeResult holding a message
 * string and a return code that StrConvertTool.strToLong parses to a long on every call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ConfirmDispatchFeeRepVO extends RepVO {
    private ConfirmDispatchFeeResult RESULT; //查询结果

    public ConfirmDispatchFeeResult getResult() {
        return RESULT;
    }

    public class ConfirmDispatchFeeResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
