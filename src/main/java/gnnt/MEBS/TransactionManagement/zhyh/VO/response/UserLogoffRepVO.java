/*
 * Reply to "logoff": a single RESULT whose RETCODE is converted to long on each read and whose
 * message is returned as received.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 退出登录的返回
 */
public class UserLogoffRepVO extends RepVO {
    private Result RESULT;

    public Result getResult() {
        return RESULT;
    }

    public class Result {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
