/*
 * Carries the reply to the listing-mode query, turning its three 1/0 flag strings into booleans
 * and its result code into a long.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 挂牌模式查询返回
 */
public class PendingStyleQueryRepVO extends RepVO {
    private PendingStyleQueryResult RESULT;

    public PendingStyleQueryResult getResult() {
        return RESULT;
    }

    public class PendingStyleQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        private String BPO; // 是否支持买挂单 1:是 0:否
        private String SPG; // 是否支持门店提货 1:是 0:否
        private String BMW; // 仓单管理是否为网页 1:是 0:否

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Only the exact string "1" gives true; null, "0" or any other text such as " 1" gives
         * false, and calling equals on the literal avoids a null pointer when the field is absent.
         */
        public boolean isSupportBuyPendingOrder() {
            return "1".equals(BPO);
        }

        public boolean isSupportStorePickUpGoods() {
            return "1".equals(SPG);
        }

        public boolean isBillManagementWeb() {
            return "1".equals(BMW);
        }
    }
}
