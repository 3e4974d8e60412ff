/*
 * Reply to the bank information query: RESULT holds the return code and message, and RESULTLIST
 * holds the bank records. RequestBankInfoUtil treats a retcode of 0 or more as success. Every flag
 * arrives as a string and must be compared as text, and the flags differ in polarity. For OIFP,
 * OIBP, DIFP and DIBP "0" means required, for IMO and IMD "1" means forbidden, and for IR "1"
 * means signed.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 银行信息查询应答：市场开通的银行及交易员在各银行的签约状态
 */
public class BanksInfoQueryRepVO extends RepVO {
    private BanksInfoQueryResult RESULT;
    private BanksInfoQueryResultList RESULTLIST;

    public BanksInfoQueryResult getResult() {
        return RESULT;
    }

    public BanksInfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * Non-static inner classes, so each instance belongs to an enclosing BanksInfoQueryRepVO.
     * BanksInfo, by contrast, is static and can be created on its own.
     */
    public class BanksInfoQueryResult {
        private String RETCODE;
        private String MESSAGE;

        /**
         * Parses RETCODE with StrConvertTool.strToLong on every call; the field itself stays text.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class BanksInfoQueryResultList {
        private ArrayList<BanksInfo> REC;

        public ArrayList<BanksInfo> getREC() {
            return REC;
        }
    }

    public static class BanksInfo {
        private String BI;
        private String BKN;
        private String STT;
        private String ETT;
        private String OIFP;
        private String OIBP;
        private String BPN;
        private String IR;
        private String IMO;
        private String IMD;
        private String DIFP;
        private String DIBP;

        /**
         * 银行编号
         */
        public String getBankId() {
            return BI;
        }

        /**
         * 银行名称
         */
        public String getBankNm() {
            return BKN;
        }

        /**
         * The only setter, so callers can replace the bank name on a record they hold.
         */
        public void setBKN(String value) {
            BKN = value;
        }

        /**
         * 转账开始时间
         */
        public String getSTT() {
            return STT;
        }

        /**
         * 转账结束时间
         */
        public String getETT() {
            return ETT;
        }

        /**
         * 出入金是否需要资金密码 0：需要 1：不需要
         */
        public String getOIFP() {
            return OIFP;
        }

        /**
         * 出入金是否需要银行密码 0：需要 1：不需要
         */
        public String getOIBP() {
            return OIBP;
        }

        /**
         * 银行密码的名称
         */
        public String getBPN() {
            return BPN;
        }

        /**
         * 签约状态 1：已签约 0：未签约
         */
        public String getRegestState() {
            return IR;
        }

        /**
         * 是否禁止出金 0：可出金 1：禁止
         */
        public String getIMO() {
            return IMO;
        }

        /**
         * 是否禁止解约 0：可解约 1：禁止
         */
        public String getIMD() {
            return IMD;
        }

        /**
         * 解约是否需要资金密码 0：需要 1：不需要
         */
        public String getDIFP() {
            return DIFP;
        }

        /**
         * 解约是否需要银行密码 0：需要 1：不需要
         */
        public String getDIBP() {
            return DIBP;
        }
    }
}
