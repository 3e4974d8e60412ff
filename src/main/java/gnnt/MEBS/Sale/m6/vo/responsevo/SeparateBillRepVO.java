/*
 * Exposes the bill-split application reply as public fields that are read directly, with no
 * getters or number conversion.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 仓单拆分申请结果，成功与失败都以 MESSAGE 提示
 */
public class SeparateBillRepVO extends RepVO {
    public Result RESULT;

    public class Result {
        public String RETCODE; // 结果代码
        public String MESSAGE; // 状态描述信息
    }
}
