/*
 * Carries the reply to an exit-sale application: one result holding the return code and message.
 * It also holds the quantities that may still be applied for, the quantities already applied for,
 * and the frozen storage and delivery fees.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 退圈申请
 */
public class ExitSaleInfoRepVO extends RepVO {
    private ExitSaleInfoRepResult RESULT; //查询结果

    public ExitSaleInfoRepResult getResult() {
        return RESULT;
    }

    public class ExitSaleInfoRepResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息
        private String SBQ;        //可申请退圈数量
        private String SDQ;        //可申请提货数量
        private String RBQ;			//已申请退圈数量
        private String RDQ;			//已申请提货数量
        private String SF;			//冻结仓储费
        private String DF;			//冻结提货费

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Unlike the return code, the quantities and fees are handed back as the raw strings, so
         * callers must parse them themselves.
         */
        public String getSBQ(){
            return SBQ;
        }
        public String getSDQ(){
            return SDQ;
        }
        public String getRBQ(){
            return RBQ;
        }
        public String getRDQ(){
            return RDQ;
        }
        public String getStorageFee(){
            return SF;
        }
        public String getDeliverFee(){
            return DF;
        }

    }
}
