/*
 * Holds the reply to a commodity price-history query. getResult gives the return code and message,
 * and getResultList gives the dated price points. Raw fields are strings, and each getter converts
 * through StrConvertTool, so parsing happens only when a value is read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品历史价格查询返回，按日期升序
 */
public class CommodityHistoryPriceQueryRepVO extends RepVO {
    private CommodityHistoryPriceQueryResult RESULT;
    private CommodityHistoryPriceQueryResultList RESULTLIST;

    public CommodityHistoryPriceQueryResult getResult() {
        return RESULT;
    }

    public CommodityHistoryPriceQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class CommodityHistoryPriceQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息

        /**
         * RETCODE is parsed on every call, so callers compare the long rather than the raw string.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class CommodityHistoryPriceQueryResultList {
        private ArrayList<HistoryPrice> REC;

        /**
         * Returns REC as stored, so it is null when no records were set. CommodityQueryRepVO, by
         * contrast, substitutes an empty list.
         */
        public ArrayList<HistoryPrice> getHistoryPriceList() {
            return REC;
        }
    }

    public class HistoryPrice {
        private String D; // 日期 yyyy-MM-dd
        private String P; // 价格
        private String Q; // 成交量

        public String getDate() {
            return D;
        }

        /**
         * The price is parsed to double at each call; "12.50" gives 12.5.
         */
        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        /**
         * Volume is read as a double, so a fractional value survives; "2.5" gives 2.5.
         */
        public double getQuantity() {
            return StrConvertTool.strToDouble(Q);
        }
    }
}
