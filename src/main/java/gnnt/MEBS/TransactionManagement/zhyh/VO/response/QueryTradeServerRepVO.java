/*
 * Reply to "cxjyfwq". RESULT carries the return code and message, and RESULTLIST.REC lists
 * TradeServerInfo entries, each pairing a trade mode ID with an address and a type.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易模式服务器地址
 */
public class QueryTradeServerRepVO extends RepVO {
    private Result RESULT;
    private ResultList RESULTLIST;

    public Result getResult() {
        return RESULT;
    }

    public ResultList getResultList() {
        return RESULTLIST;
    }

    public class Result {
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class ResultList {
        private ArrayList<TradeServerInfo> REC;

        public ArrayList<TradeServerInfo> getREC() {
            return REC;
        }
    }

    /**
     * 一个交易模式的地址；同一交易模式可有多种类型的地址
     */
    public class TradeServerInfo {
        private String TRADEMODELID;
        private String TRADEURL;
        private String TRADETYPE;

        public String getTradeModelID() {
            return TRADEMODELID;
        }

        public String getTradeURL() {
            return TRADEURL;
        }

        public String getTradeType() {
            return TRADETYPE;
        }
    }
}
