/*
 * Holds the reply to the trade summary query: a result code and message, plus one row per
 * commodity with buy and sell totals. Quantities parse to long and money and fee to double on each
 * getter call, and no totals are computed here.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 成交汇总查询返回
 */
public class TradeSumQueryRepVO extends RepVO {
    private TradeSumQueryResult RESULT;
    private TradeSumQueryResultList RESULTLIST;

    public TradeSumQueryResult getResult() {
        return RESULT;
    }

    public TradeSumQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class TradeSumQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class TradeSumQueryResultList {
        private ArrayList<TradeSumInfo> REC;

        public ArrayList<TradeSumInfo> getTradeSumList() {
            // Returns REC unchanged, so it is null whenever the reply carries no list, and callers
            // must check before iterating.
            return REC;
        }
    }

    public class TradeSumInfo {
        private String COI; // 商品代码
        private String CON; // 商品名称
        private String BQ; // 买入数量
        private String BM; // 买入金额
        private String SQ; // 卖出数量
        private String SM; // 卖出金额
        private String FEE; // 手续费

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public long getBuyQty() {
            return StrConvertTool.strToLong(BQ);
        }

        /**
         * Money is read as sent, not derived from quantity; an average buy price would be
         * getBuyMoney() / getBuyQty(), which must guard against a zero quantity.
         */
        public double getBuyMoney() {
            return StrConvertTool.strToDouble(BM);
        }

        public long getSellQty() {
            return StrConvertTool.strToLong(SQ);
        }

        public double getSellMoney() {
            return StrConvertTool.strToDouble(SM);
        }

        public double getFee() {
            return StrConvertTool.strToDouble(FEE);
        }
    }
}
