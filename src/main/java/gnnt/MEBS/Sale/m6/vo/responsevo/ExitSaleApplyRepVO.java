/*
 * Carries the reply to cancelling an exit-sale application: one ExitSaleApplyResult holding a
 * message string and a return code that strToLong parses to a long on every call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 撤销退圈申请
 */
public class ExitSaleApplyRepVO extends RepVO {
    private ExitSaleApplyResult RESULT; //查询结果

    public ExitSaleApplyResult getResult() {
        return RESULT;
    }

    public class ExitSaleApplyResult{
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
