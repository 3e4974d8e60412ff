/*
 * Receives the reply to an order placement. Besides code and message, it returns the new order
 * number, which stays a string and can be passed to OrderWDReqVO.setOrderNo to withdraw the order.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 下单返回
 */
public class OrderRepVO extends RepVO {
    private OrderResult RESULT;

    public OrderResult getResult() {
        return RESULT;
    }

    public class OrderResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        private String ON; // 委托单号

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The order number is returned unchanged, with no parsing.
         */
        public String getOrderNo() {
            return ON;
        }
    }
}
