/*
 * Carries the reply to a query for goods that can be delivered: RESULT has the return code and
 * message, and RESULTLIST wraps EnableDeliveryInfo records. Each record parses only its entrusted
 * and backlogged quantities to int. Dates and the outbound-rules URL are returned as the strings
 * received.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 操作结果 */
public class EnableDeliveryQueryRepVO extends RepVO{
    private EnableDeliveryQueryResult RESULT; //查询结果
    private EnableDeliveryQueryResultList RESULTLIST; //查询列表结果

    public EnableDeliveryQueryResult getResult() {
        return RESULT;
    }
    public EnableDeliveryQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class EnableDeliveryQueryResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class EnableDeliveryQueryResultList{
        private ArrayList<EnableDeliveryInfo> REC;

        public ArrayList<EnableDeliveryInfo> getEnableDeliveryInfoList() {
            return REC;
        }
    }

    /**
     * Non-static inner class, so an instance can only exist through an enclosing
     * EnableDeliveryQueryRepVO instance.
     */
    public class EnableDeliveryInfo{
        private String EPU;             //详细出库规则url
        private String COI;		        //商品代码
        private String DQ;              //[委托]数量
        private String BDQ;             //[积压]数量
        private String DISBT;		    //发售时间
        private String FST;			    //提货交收日期


        public String getCommodityID() {
            return COI;
        }
        //[委托]数量
        public int getDeliveryQuantity() {
            // DQ and BDQ are two separate counts, each parsed by strToInt on every call. The class
            // keeps no total of the two.
            return StrConvertTool.strToInt(DQ);
        }
        //[积压]数量
        public int getBDeliveryQuantity() {
            return StrConvertTool.strToInt(BDQ);
        }
        public String getSaleDate() {
            return DISBT;
        }
        public String getDeliverDate() {
            return FST;
        }
        public String getDetailURL() {
            return EPU;
        }
    }
}
