/*
 * Carries the fees a delivery would freeze. Besides code and message, four amounts arrive as
 * strings and are each parsed to double when their getter is called. There is no list part, so
 * getResult is the only entry point.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提货资金查询：本次提货需冻结的各项费用
 */
public class DeliveryFundQueryRepVO extends RepVO {
    private DeliveryFundApplyResult RESULT;

    public DeliveryFundApplyResult getResult() {
        return RESULT;
    }

    public class DeliveryFundApplyResult {
        private String RETCODE; //返回代码
        private String MESSAGE; //返回消息
        private String FDF; //冻结提货费
        private String FIF; //冻结保险费
        private String FSF; //冻结仓储费
        private String FTF; //冻结托管服务费

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Each fee is reported separately; a caller wanting the total adds all four, for example
         * 10 + 2 + 5 + 3 = 20.
         */
        public double getFrozenDeliveryFee() {
            return StrConvertTool.strToDouble(FDF);
        }

        public double getFrozenInsuranceFee() {
            return StrConvertTool.strToDouble(FIF);
        }

        public double getFrozenStorageFee() {
            return StrConvertTool.strToDouble(FSF);
        }

        public double getFrozenTrustFee() {
            return StrConvertTool.strToDouble(FTF);
        }
    }
}
