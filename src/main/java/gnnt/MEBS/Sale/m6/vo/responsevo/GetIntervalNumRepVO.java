/*
 * Holds the reply listing the ranges of selectable numbers. The header carries code and message,
 * and the list carries IntervalNum entries whose bounds stay as strings.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 仓库可选号段，每段为起止号码（含）
 */
public class GetIntervalNumRepVO extends RepVO {
    private GetIntervalNumResult RESULT;
    private GetIntervalNumResultList RESULTLIST;

    public GetIntervalNumResult getResult() {
        return RESULT;
    }

    public GetIntervalNumResultList getResultList() {
        return RESULTLIST;
    }

    public class GetIntervalNumResult {
        private String RETCODE; //返回代码
        private String MESSAGE; //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class GetIntervalNumResultList {
        private ArrayList<IntervalNum> REC; //没有可选号码时为 null

        /**
         * Returns REC unchanged, so a reply with no free numbers yields null.
         */
        public ArrayList<IntervalNum> getIntervalNumList() {
            return REC;
        }
    }

    public class IntervalNum {
        private String SN; //起始号码
        private String EN; //结束号码

        /**
         * The bounds are kept as text so zero padding survives. The range "000101" to "000110"
         * holds ten numbers, since both ends count.
         */
        public String getStartNo() {
            return SN;
        }

        public String getEndNo() {
            return EN;
        }
    }
}
