/*
 * Carries the reply to an assignment confirmation: one ConfirmAssignResult holding a message
 * string and a return code that StrConvertTool.strToLong parses to a long on every call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 操作结果 */
public class ConfirmAssignRepVO extends RepVO{
    private ConfirmAssignResult RESULT; //查询结果

    public ConfirmAssignResult getResult() {
        return RESULT;
    }

    public class ConfirmAssignResult{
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
