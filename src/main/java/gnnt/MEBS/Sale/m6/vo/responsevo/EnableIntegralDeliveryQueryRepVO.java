/*
 * Carries the reply to a query for goods that can be delivered using points: RESULT holds the
 * return code and message, and RESULTLIST wraps EnableIntegralDeliveryInfo records. Each record
 * parses its quantity to int on every call. It parses the points ratio, the fee-deduction ratio
 * and the current price to double through StrConvertTool. The code, name and date stay strings.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 操作结果 */
public class EnableIntegralDeliveryQueryRepVO extends RepVO{
    private EnableIntegralDeliveryQueryResult RESULT; //查询结果
    private EnableIntegralDeliveryQueryResultList RESULTLIST; //查询列表结果

    public EnableIntegralDeliveryQueryResult getResult() {
        return RESULT;
    }
    public EnableIntegralDeliveryQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class EnableIntegralDeliveryQueryResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class EnableIntegralDeliveryQueryResultList{
        private ArrayList<EnableIntegralDeliveryInfo> REC;

        public ArrayList<EnableIntegralDeliveryInfo> getEnableIntegralDeliveryInfoList() {
            return REC;
        }
    }

    public class EnableIntegralDeliveryInfo{
        private String COI;		        //商品代码
        private String DQ;              //提货数量
        private String COIN;             //商品名称
        private String IR;			    //提货可使用积分折比
        private String FR;			    //积分抵扣费用比率
        private String P;			    //当前价格
        private String DD;              //交收日期

        public String getCommodityID() {
            return COI;
        }
        public String getCommodityName() {
            return COIN;
        }
        public int getDeliveryQuantity() {
            return StrConvertTool.strToInt(DQ);
        }
        public double getIntegralRatio() {
            return StrConvertTool.strToDouble(IR);
        }
        /**
         * Returns FR, the fee-deduction ratio, as a double. IR, read by getIntegralRatio, is a
         * separate ratio, and neither one is combined with the price here.
         */
        public double getFeeRation() {
            return StrConvertTool.strToDouble(FR);
        }
        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }
        /**
         * Returns DD, which its field comment marks as the delivery date, as the raw string.
         */
        public String getPoint() {
            return DD;
        }
    }
}
