/*
 * Holds the reply to a user login. RESULT carries the return code, message, trader name and id,
 * user type, last login time and IP, password flags, a random key and JSI, all stored as strings
 * named after the sample keys. Most getters return the raw strings, but the return code is
 * converted to a long and CHG_PWD and CFP are turned into booleans. JSI is the only field with a
 * setter.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 用户登录返回信息的VO
 */

public class UserLoginRepVO extends RepVO{

    /**
     * MODULE_ID : 001
     * RETCODE : 0
     * MESSAGE : 用户登陆成功
     * NAME : 独立会员
     * U : 10001
     * UT : 1
     * CHG_PWD : 0
     * LAST_TIME : 2017-02-03 15:49:08
     * LAST_IP : 203.0.113.22
     * HAS_P : 1
     * CFP : 1
     * RANDOM_KEY : 1485434091718
     * JSI : SESSION_ID_PLACEHOLDER
     */

    private UserLoginResult RESULT;

    public UserLoginResult getResult() {
        return RESULT;
    }

    public class UserLoginResult {
        private String MODULE_ID;
        private String RETCODE;
        private String MESSAGE;
        private String NAME;
        private String U;
        private String UT;
        private String CHG_PWD;
        private String LAST_TIME;
        private String LAST_IP;
        private String HAS_P;
        private String CFP;
        private String RANDOM_KEY;
        private String JSI;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getMessage() {
            return MESSAGE;
        }

        public String getModuleID() {
            return MODULE_ID;
        }

        public String getLastTime() {
            return LAST_TIME;
        }

        public String getLastIP() {
            return LAST_IP;
        }

        /**
         * Returns true only when CHG_PWD is exactly "1". A value of "0", null or anything else
         * gives false; the sample's "0", for example, yields false.
         */
        public boolean isChangeTradePwd() {
            if ("1".equals(CHG_PWD))
                return true;
            else
                return false;
        }

        public String getTraderName() {
            return NAME;
        }

        /**
         * HAS_P is returned as raw text, not turned into a boolean the way CHG_PWD and CFP are.
         */
        public String getHasPwd() {
            return HAS_P;
        }

        public String getTraderId() {
            return U;
        }

        public String getRandomKey() {
            return RANDOM_KEY;
        }

        /**
         * Follows the same rule for CFP: the sample's "1" yields true and any other value yields
         * false.
         */
        public boolean isChangeFundPwd() {
            if ("1".equals(CFP))
                return true;
            else
                return false;
        }

        public String getUserType() {
            return UT;
        }

        public String getJSI() {
            return JSI;
        }

        public void setJSI(String JSI) {
            this.JSI = JSI;
        }
    }
}
