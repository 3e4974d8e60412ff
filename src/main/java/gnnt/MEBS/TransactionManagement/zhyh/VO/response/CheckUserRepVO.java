/*
 * Holds the reply to a check of the current login. RESULT carries MODULE_ID, RETCODE and MESSAGE,
 * whose names match the keys in the sample above. They are read through getters, and RESULT and
 * MESSAGE can be replaced through setters.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 校验当前登录用户的VO
 */

public class CheckUserRepVO extends RepVO {

    /**
     * MODULE_ID : 001
     * RETCODE : 1
     * MESSAGE : 您的账号已有新的挂牌登陆，在提交操作后系统将自动重新完成登陆
     */

    private CheckUserRepResult RESULT;

    public CheckUserRepResult getResult() {
        return RESULT;
    }

    public void setRESULT(CheckUserRepResult result) {
        RESULT = result;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing CheckUserRepVO.
     */
    public class CheckUserRepResult {
        private String MODULE_ID;
        private String RETCODE;
        private String MESSAGE;

        /**
         * RETCODE is kept as text and converted by StrConvertTool on every call; getStrRetcode
         * returns the raw string.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getStrRetcode() {
            return RETCODE;
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getModuleID() {
            return MODULE_ID;
        }

        public void setRetMessage(String message) {
            MESSAGE = message;
        }
    }
}
