/*
 * Carries the reply to a query of exit-sale records: RESULT holds the return code and message, and
 * RESULTLIST wraps ExitSaleInfo records. Each record returns its quantities, fees, contact details
 * and times as the strings received. Only the status is converted, to int, and the list getter
 * returns the stored list itself.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 操作结果 */
public class ExitSaleQueryRepVO extends RepVO{
    private ExitSaleQueryResult RESULT; //查询结果
    private ExitSaleQueryResultList RESULTLIST; //查询列表结果

    public ExitSaleQueryResult getResult() {
        return RESULT;
    }
    public ExitSaleQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class ExitSaleQueryResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class ExitSaleQueryResultList{
        private ArrayList<ExitSaleInfo> REC;		    		    //退圈记录列表

        public ArrayList<ExitSaleInfo> getExitSaleInfoList() {
            return REC;
        }
    }

    /**
     * One exit-sale record. Unlike DeliveryInfo in the delivery query reply, its fees and
     * quantities are not parsed here, so any arithmetic on them happens in the caller.
     */
    public class ExitSaleInfo{
        private String S;             //状态
        private String COI;		        //商品代码
        private String CON;             //商品名称
        private String SBQ;			    //可申请退圈数量
        private String SDQ;             //可申请提货数量
        private String RBQ;			    //已申请退圈数量
        private String RDQ;             //已申请提货数量
        private String SF;              //仓储费
        private String DF;              //提货费
        private String DM;              //联系电话
        private String DP;              //收货人
        private String ADR;             //收货地址
        private String CT;              //创建时间
        private String UT;              //最后更新时间


        public String getCommodityID() {
            return COI;
        }
        public String getCommodityName() {
            return CON;
        }
        /**
         * SBQ and SDQ are the quantities still available to apply for, and RBQ and RDQ the
         * quantities already applied for. All four stay strings.
         */
        public String getSBQ() {
            return SBQ;
        }
        public String getSDQ() {
            return SDQ;
        }
        public String getRBQ() {
            return RBQ;
        }
        public String getRDQ() {
            return RDQ;
        }
        public String getStorageFee() {
            return SF;
        }
        public String getDeliverFee() {
            return DF;
        }
        public String getCreateTime() {
            return CT;
        }
        public String getUpdateTime() {
            return UT;
        }
        public String getDeliverPerson() {
            return DP;
        }
        public String getDeliverMobile() {
            return DM;
        }
        public String getAddress() {
            return ADR;
        }
        public int getStatus(){
            // Unlike the other numeric getters in these files, this one passes -1 to strToInt as a
            // second argument.
            return StrConvertTool.strToInt(S,-1);
        }

    }
}
