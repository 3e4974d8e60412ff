/*
 * Receives the paged reply to MyOrderQueryReqVO: a header with return code, message and total
 * record count, and a list of orders for the requested page. Each getter converts its string field
 * through StrConvertTool, using int for codes such as side and status and long for quantities.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 我的委托查询返回
 */
public class MyOrderQueryRepVO extends RepVO {
    private MyOrderQueryResult RESULT;
    private MyOrderQueryResultList RESULTLIST;

    public MyOrderQueryResult getResult() {
        return RESULT;
    }

    public MyOrderQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class MyOrderQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        private String TTLREC; // 总记录数

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * This is the total across all pages. With a page size of 10 and a total of 25, three
         * pages are needed.
         */
        public int getTotalRecord() {
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    public class MyOrderQueryResultList {
        private ArrayList<OrderInfo> REC;

        /**
         * Returns REC unchanged, so it is null if no records were set.
         */
        public ArrayList<OrderInfo> getOrderInfoList() {
            return REC;
        }
    }

    public class OrderInfo {
        private String ON; // 委托单号
        private String COI; // 商品代码
        private String CON; // 商品名称
        private String BS; // 买卖方向 1:买 2:卖
        private String P; // 委托价格
        private String Q; // 委托数量
        private String TQ; // 已成交数量
        private String S; // 状态 1:未成交 2:部分成交 3:全部成交 4:已撤单
        private String TM; // 委托时间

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
         * The price is parsed to double at each call.
         */
        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        public long getQuantity() {
            return StrConvertTool.strToLong(Q);
        }

        /**
         * The filled part of getQuantity; the unfilled remainder is the difference, for example
         * 100 - 30 = 70.
         */
        public long getTradeQuantity() {
            return StrConvertTool.strToLong(TQ);
        }

        /**
         * Parsed to int at each call, so callers compare against 1 to 4 numerically.
         */
        public int getStatus() {
            return StrConvertTool.strToInt(S);
        }

        /**
         * The time is returned as raw text, without parsing.
         */
        public String getTime() {
            return TM;
        }
    }
}
