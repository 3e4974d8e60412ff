/*
 * Holds the reply to the fund-account (funds pool) query. RESULT gives the return code and
 * message, and RESULTLIST wraps a list of FundsPoolInfo records that pair an account number with
 * its name. getResult and getResultList return the stored objects directly, so either can be null.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资金账户（资金池）查询应答
 */
public class FundsPoolInfoQueryRepVO extends RepVO {
    private FundsPoolInfoQueryResult RESULT;
    private FundsPoolInfoQueryResultList RESULTLIST;

    public FundsPoolInfoQueryResult getResult() {
        return RESULT;
    }

    public FundsPoolInfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class FundsPoolInfoQueryResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            // A blank or unparseable RETCODE yields 0, the same as in the other replies.
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class FundsPoolInfoQueryResultList {
        private ArrayList<FundsPoolInfo> REC;

        public ArrayList<FundsPoolInfo> getREC() {
            return REC;
        }
    }

    /**
     * Unlike the other record classes in these replies, this one is static, so it can be created
     * without an enclosing reply object, and its name can be replaced through setFundPoolNm.
     */
    public static class FundsPoolInfo {
        private String FPI;
        private String FPN;

        /**
         * 资金账户编号
         */
        public String getFundPoolId() {
            return FPI;
        }

        /**
         * 资金账户名称
         */
        public String getFundPoolNm() {
            return FPN;
        }

        public void setFundPoolNm(String value) {
            FPN = value;
        }
    }
}
