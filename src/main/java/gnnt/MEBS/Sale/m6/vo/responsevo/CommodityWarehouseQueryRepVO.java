/*
 * Holds the reply listing the warehouses that stock a commodity, with the quantity each can
 * release. getResult exposes the return code and message, and getResultList exposes the warehouse
 * records. Values are kept as strings and converted in the getters.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 存有商品的仓库及各仓库可提数量
 */
public class CommodityWarehouseQueryRepVO extends RepVO {
    private WarehouseQueryResult RESULT; //查询结果
    private WarehouseQueryResultList RESULTLIST; //查询列表结果

    public WarehouseQueryResult getResult() {
        return RESULT;
    }

    public WarehouseQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class WarehouseQueryResult {
        private String RETCODE; //返回代码
        private String MESSAGE; //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class WarehouseQueryResultList {
        private ArrayList<WarehouseInfo> REC; //仓库列表，没有记录时为 null

        /**
         * Passes REC through unchanged, so a reply without records gives null here; check for null
         * before iterating.
         */
        public ArrayList<WarehouseInfo> getWarehouseInfoList() {
            return REC;
        }
    }

    public class WarehouseInfo {
        private String WHI; //仓库编号
        private String WHN; //仓库名称
        private String EQ; //可提数量

        public String getWarehouseID() {
            return WHI;
        }

        public String getWarehouseName() {
            return WHN;
        }

        /**
         * Returned as a long, while the ID and name stay strings.
         */
        public long getEnableQTY() {
            return StrConvertTool.strToLong(EQ);
        }
    }
}
