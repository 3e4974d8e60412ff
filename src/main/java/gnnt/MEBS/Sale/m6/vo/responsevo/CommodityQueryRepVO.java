/*
 * Holds the reply to a commodity information query: a header with code, message and total count,
 * and a list of per-commodity records. Raw values stay as strings, and getters convert them on
 * demand through StrConvertTool. The list getter never returns null: it creates and keeps an empty
 * list when none arrived, so callers can iterate without a check.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品信息查询返回
 */
public class CommodityQueryRepVO extends RepVO {
    private CommodityQueryResult RESULT;
    private CommodityQueryResultList RESULTLIST;

    public CommodityQueryResult getResult() {
        return RESULT;
    }

    public CommodityQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class CommodityQueryResult {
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
         * TTLREC is parsed to int at each call, unlike RETCODE, which is read as long.
         */
        public int getTotalRecords() {
            return StrConvertTool.strToInt(TTLREC);
        }
    }

    public class CommodityQueryResultList {
        private ArrayList<M_CommodityInfo> REC;

        public ArrayList<M_CommodityInfo> getCommodityList() {
            // REC is filled lazily, so later calls return the same list object, and items a caller
            // adds to it stay in this reply.
            if (REC == null) {
                REC = new ArrayList<M_CommodityInfo>();
            }
            return REC;
        }
    }

    /**
     * This is an inner class, so each record belongs to one CommodityQueryRepVO instance.
     */
    public class M_CommodityInfo {
        private String COI; // 商品代码
        private String CON; // 商品名称
        private String S; // 状态 0:上市 1:未上市 2:即将退市
        private String PC; // 昨结算价
        private String TU; // 交易单位
        private String MPC; // 最小变动价位
        private String MQC; // 最小变动数量
        private String MOQ; // 最大下单量，小于0为不限
        private String IO; // 是否开放交收 1:是 0:否
        private String CR; // 折算率
        private String SD; // 跌幅
        private String SU; // 涨幅
        private String LTT; // 最后交易时间 yyyy-MM-dd HH:mm:ss

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public int getStatus() {
            return StrConvertTool.strToInt(S);
        }

        public double getPrevClear() {
            return StrConvertTool.strToDouble(PC);
        }

        /**
         * The trade unit is read as a double, so "0.5" gives 0.5 rather than being truncated.
         */
        public double getTradeUnit() {
            return StrConvertTool.strToDouble(TU);
        }

        public double getMinPriceChange() {
            return StrConvertTool.strToDouble(MPC);
        }

        public double getMinQuantityChange() {
            return StrConvertTool.strToDouble(MQC);
        }

        /**
         * A result below zero means no limit, so callers must test for a negative before using it
         * as a cap; -1 should not block any quantity.
         */
        public double getMaxOrderQty() {
            return StrConvertTool.strToDouble(MOQ);
        }

        /**
         * 是否开放交收，返回“是”或“否”
         */
        public String isOpen() {
            // Only the exact string "1" yields 是. A null, "0", " 1" or any other text yields 否.
            return "1".equals(IO) ? "是" : "否";
        }

        /**
         * Returned raw, unlike the other numeric fields, so the caller decides how to parse or
         * display it.
         */
        public String getConversion() {
            return CR;
        }

        /**
         * SD and SU are converted the same way, each parsed separately from its own string.
         */
        public double getSpreadDown() {
            return StrConvertTool.strToDouble(SD);
        }

        public double getSpreadUp() {
            return StrConvertTool.strToDouble(SU);
        }

        /**
         * Returned as text and not parsed into a date here.
         */
        public String getLastTradeTime() {
            return LTT;
        }
    }
}
