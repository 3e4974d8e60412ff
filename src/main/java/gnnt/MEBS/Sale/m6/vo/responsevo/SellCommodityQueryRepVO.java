/*
 * Holds the reply to the query for commodities open to delisting: a result code and message in
 * RESULT, and the commodity rows in RESULTLIST, each row converting its minimum change quantity to
 * an int.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 可摘牌商品查询返回
 */
public class SellCommodityQueryRepVO extends RepVO {
    private SellCommodityQueryResult RESULT;
    private SellCommodityQueryResultList RESULTLIST;

    public SellCommodityQueryResult getResult() {
        return RESULT;
    }

    public SellCommodityQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class SellCommodityQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class SellCommodityQueryResultList {
        private ArrayList<SellCommodityInfo> REC;

        public ArrayList<SellCommodityInfo> getSellCommodityList() {
            // Creates and stores an empty list on the first call when REC is absent, so callers
            // can iterate without a null check and later calls return that same list.
            if (REC == null) {
                REC = new ArrayList<SellCommodityInfo>();
            }
            return REC;
        }
    }

    public class SellCommodityInfo {
        private String COI; // 商品代码
        private String CON; // 商品名称
        private String MCQ; // 摘牌最小变动数量

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        /**
         * 缺省为1，摘牌数量须为其整数倍
         */
        public int getMinChangeQTY() {
            int qty = StrConvertTool.strToInt(MCQ);
            // Any value that parses to zero or less falls back to 1; for MCQ "5" the result is 5,
            // and for "0" or "-2" it is 1.
            return qty > 0 ? qty : 1;
        }
    }
}
