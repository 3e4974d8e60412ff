/*
 * Holds the reply to a funds query on fund accounts. RESULT carries the return code and message.
 * RESULTLIST wraps the per-account records, each giving an account number, a balance and the
 * amount that can be withdrawn. Both getters return the stored objects directly, so either may be
 * null and is checked before records are read.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资金账户资金查询应答
 */
public class FundsPoolFundinfoQueryRepVO extends RepVO {
    private FundsPoolFundinfoQueryResult RESULT;
    private FundsPoolFundinfoQueryResultList RESULTLIST;

    public FundsPoolFundinfoQueryResult getResult() {
        return RESULT;
    }

    public FundsPoolFundinfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class FundsPoolFundinfoQueryResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            // A missing, blank or non-numeric RETCODE reads as 0 through strToLong, and a decimal
            // such as "3.0" reads as 3.
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class FundsPoolFundinfoQueryResultList {
        private ArrayList<FundsPoolFundinfo> REC;

        public ArrayList<FundsPoolFundinfo> getREC() {
            return REC;
        }
    }

    public class FundsPoolFundinfo {
        private String FPID;
        /**
         * Balance and withdrawable amount are kept as unparsed strings; nothing in this class
         * checks that they are numeric.
         */
        private String BAL;
        private String OF;

        /**
         * 资金账户编号
         */
        public String getFPID() {
            return FPID;
        }

        /**
         * 资金余额
         */
        public String getBAL() {
            return BAL;
        }

        /**
         * 可出资金
         */
        public String getOF() {
            return OF;
        }
    }
}
