/*
 * Wraps the reply to marking a notice as read: a RESULT with a return code and a message, neither
 * of which has a setter.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class NoticeReadRepVO extends RepVO {

    /**
     * RETCODE : 0
     * MESSAGE : 公告已更改为已读状态
     */

    private NoticeReadResult RESULT;

    public NoticeReadResult getResult() {
        return RESULT;
    }

    public class NoticeReadResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * RETCODE is stored as text and converted to a long by StrConvertTool on each call.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
