/*
 * Carries the reply to a holding-trade detail query: RESULT holds a return code, a message and
 * five summary strings, and RESULTLIST wraps HoldDetail rows. Only the return code is converted,
 * to long. Every row field and every summary value is returned exactly as stored, so parsing
 * prices, quantities and fees is left to callers.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldTradeDetailRepVO extends RepVO {
    private HoldatradeResult RESULT; //查询结果
    private HoldTradeResultList RESULTLIST; //查询列表结果

    public HoldatradeResult getResult() {
        return this.RESULT;
    }

    public HoldTradeResultList getResultList() {
        return this.RESULTLIST;
    }

    public class HoldTradeResultList {
        private ArrayList<HoldTradeDetailRepVO.HoldDetail> REC;

        public ArrayList<HoldTradeDetailRepVO.HoldDetail> getOderInfoList() {
            return this.REC;
        }
    }

    /**
     * Declared static, unlike the other nested classes here, so a HoldDetail can be created
     * without an enclosing HoldTradeDetailRepVO instance.
     */
    public static class HoldDetail {
        private String TD;
        private String HID;
        private String COI;
        private String CON;
        private String PRC;
        private String OQ;
        private String HQ;
        private String DQ;
        private String HT;
        private String HF;

        public String getTradeDay() {
            return this.TD;
        }

        public String getHoldID() {
            return this.HID;
        }

        public String getCommodityID() {
            return this.COI;
        }

        public String getCommodityName() {
            return this.CON;
        }

        public String getPrice() {
            return this.PRC;
        }

        public String getOrderQuantity() {
            return this.OQ;
        }

        public String getHoldQuantity() {
            return this.HQ;
        }

        public String getDeliveryQuantity() {
            return this.DQ;
        }

        public String getHoldTime() {
            return this.HT;
        }

        public String getHoldFee() {
            return this.HF;
        }
    }

    /**
     * Summary part of the reply. TOQ, THQ, TDQ and THF are exposed under their own names with no
     * conversion.
     */
    public class HoldatradeResult {
        private String TC;
        private String TOQ;
        private String THQ;
        private String TDQ;
        private String THF;
        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        /**
         * Returns TC unchanged, under this getter's name.
         */
        public String getTotalForceQuantity() {
            return this.TC;
        }

        public String getTOQ() {
            return this.TOQ;
        }

        public String getTHQ() {
            return this.THQ;
        }

        public String getTDQ() {
            return this.TDQ;
        }

        public String getTHF() {
            return this.THF;
        }
    }
}
