/*
 * Holds the reply to the own-trades query: RESULT gives the code, message and total record count,
 * and RESULTLIST gives the trade rows. Each row keeps its fields as text, exposes no setters, and
 * parses direction, price, quantity and fee again on every getter call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 我的成交查询返回
 */
public class TradeQueryRepVO extends RepVO {
    private TradeQueryResult RESULT;
    private TradeQueryResultList RESULTLIST;

    public TradeQueryResult getResult() {
        return RESULT;
    }

    public TradeQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class TradeQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        private String TTLREC; // 总记录数

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public int getTotalRecord() {
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    public class TradeQueryResultList {
        private ArrayList<TradeInfo> REC;

        public ArrayList<TradeInfo> getTradeInfoList() {
            // Unlike the commodity-list getter in this package, this returns REC as it is, so it
            // can be null and callers must check before iterating.
            return REC;
        }
    }

    public class TradeInfo {
        private String TN; // 成交单号
        private String ON; // 委托单号
        private String COI; // 商品代码
        private String CON; // 商品名称
        private String BS; // 买卖方向 1:买 2:卖
        private String P; // 成交价格
        private String Q; // 成交数量
        private String FEE; // 手续费
        private String TM; // 成交时间

        public String getTradeNo() {
            return TN;
        }

        public String getOrderNo() {
            return ON;
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public int getBuySell() {
            return StrConvertTool.strToInt(BS);
        }

        /**
         * Price and fee come back as double while quantity is a long, so amounts computed from
         * them, such as a price of 2.5 times a quantity of 4, are floating point.
         */
        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        public long getQuantity() {
            return StrConvertTool.strToLong(Q);
        }

        public double getFee() {
            return StrConvertTool.strToDouble(FEE);
        }

        public String getTime() {
            return TM;
        }
    }
}
