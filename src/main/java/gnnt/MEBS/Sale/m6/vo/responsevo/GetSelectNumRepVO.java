/*
 * Returns the numbers already picked for a delivery application as one range string, alongside the
 * usual code and message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交收申请已选号码
 */
public class GetSelectNumRepVO extends RepVO {
    private GetSelectNumResult RESULT;

    public GetSelectNumResult getResult() {
        return RESULT;
    }

    public class GetSelectNumResult {
        private String RETCODE; //返回代码
        private String MESSAGE; //返回消息
        private String NUM; //已选号码，如 000101-000110

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The range comes back as one unsplit string; a caller needing the start and end must
         * split it.
         */
        public String getSelectNum() {
            return NUM;
        }
    }
}
