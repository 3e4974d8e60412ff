/*
 * Wraps the reply to a number-selection submit, with one getter that parses the return code into a
 * long and one that returns the message as sent.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提交选号结果
 */
public class SubmitNumRepVO extends RepVO {
    private SubmitNumResult RESULT;

    public SubmitNumResult getResult() {
        return RESULT;
    }

    public class SubmitNumResult {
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
