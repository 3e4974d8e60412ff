/*
 * Receives the reply to an order withdrawal: a single RESULT block whose return code is parsed to
 * long on read, with the message passed through as text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 撤单返回
 */
public class OrderWDRepVO extends RepVO {
    private OrderWDResult RESULT;

    public OrderWDResult getResult() {
        return RESULT;
    }

    public class OrderWDResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }
}
