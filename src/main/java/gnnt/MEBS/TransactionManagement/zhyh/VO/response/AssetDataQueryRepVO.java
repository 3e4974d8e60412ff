/*
 * Reply to "asset_data_query". The fields of the nested Result are filled from the response and
 * only read through getters. The return code is converted to long on each call, while equity,
 * total P/L and total loan stay strings; MyAssetActivity parses them and treats a negative code as
 * failure.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易员资金（M6）：权益、总盈亏、总货款
 */
public class AssetDataQueryRepVO extends RepVO {
    private Result RESULT;

    public Result getResult() {
        return RESULT;
    }

    public class Result {
        private String RETCODE;
        private String MESSAGE;
        private String EQUITY;
        private String TOTAL_PL;
        private String TOTAL_LOAN;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * 当前权益
         */
        public String getEquity() {
            return EQUITY;
        }

        /**
         * 总盈亏
         */
        public String getTotalProfitLoss() {
            return TOTAL_PL;
        }

        /**
         * 总货款
         */
        public String getTotalLoan() {
            return TOTAL_LOAN;
        }
    }
}
