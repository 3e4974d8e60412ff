/*
 * Holds a trading firm's fund summary, returned in one RESULT block. The identity strings come
 * back as is, while the code and the four fund amounts are parsed from text on each getter call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易商资金信息查询返回
 */
public class FirmInfoRepVO extends RepVO {
    private FirmInfoResult RESULT;

    public FirmInfoResult getResult() {
        return RESULT;
    }

    public class FirmInfoResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        private String FI; // 交易商代码
        private String FN; // 交易商名称
        private String RF; // 当前资金
        private String UF; // 可用资金
        private String FF; // 冻结资金
        private String HF; // 持仓金额

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * The ID and name are returned as text with no conversion.
         */
        public String getFirmID() {
            return FI;
        }

        public String getFirmName() {
            return FN;
        }

        /**
         * The real, usable, frozen and holding amounts are separate figures. Nothing here checks a
         * relation between them, such as usable plus frozen equalling real.
         */
        public double getRealFunds() {
            return StrConvertTool.strToDouble(RF);
        }

        /**
         * Parsed to double at each call; "1500.25" gives 1500.25.
         */
        public double getUsableFunds() {
            return StrConvertTool.strToDouble(UF);
        }

        public double getFrozenFunds() {
            return StrConvertTool.strToDouble(FF);
        }

        public double getHoldingFunds() {
            return StrConvertTool.strToDouble(HF);
        }
    }
}
