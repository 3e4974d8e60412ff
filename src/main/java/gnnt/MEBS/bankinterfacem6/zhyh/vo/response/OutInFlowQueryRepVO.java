/*
 * Holds one page of deposit and withdrawal flow records. RESULT carries the return code, the
 * message and the total record count across all pages, while RESULTLIST wraps this page's records.
 * Comparing the rows received with getTotalCount tells how many remain: 25 in total with 10 shown
 * leaves 15. Every record field is returned as the raw string.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 出入金流水查询应答，按时间倒序分页
 */
public class OutInFlowQueryRepVO extends RepVO {
    private OutInFlowQueryResult RESULT;
    private OutInFlowQueryResultList RESULTLIST;

    public OutInFlowQueryResult getResult() {
        return RESULT;
    }

    public OutInFlowQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class OutInFlowQueryResult {
        private String RETCODE;
        private String MESSAGE;
        private String TTLREC;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * 总记录数
         */
        public int getTotalCount() {
            // A missing TTLREC gives 0, and "25.0" gives 25, because strToInt falls back to
            // parsing a double and truncating it.
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    public class OutInFlowQueryResultList {
        private ArrayList<OutInFlow> REC;

        public ArrayList<OutInFlow> getREC() {
            return REC;
        }
    }

    public class OutInFlow {
        private String FID;
        private String BI;
        private String FPI;
        private String T;
        private String M;
        /**
         * Amount and fee stay as unparsed strings; nothing here checks that they are numeric.
         */
        private String FEE;
        private String CT;

        /**
         * 流水号
         */
        public String getFlowId() {
            return FID;
        }

        public String getBankId() {
            return BI;
        }

        public String getFundPoolId() {
            return FPI;
        }

        /**
         * 0：入金 1：出金
         */
        public String getType() {
            return T;
        }

        /**
         * 金额
         */
        public String getMoney() {
            return M;
        }

        /**
         * 手续费
         */
        public String getFee() {
            return FEE;
        }

        /**
         * 时间
         */
        public String getCreateTime() {
            return CT;
        }
    }
}
