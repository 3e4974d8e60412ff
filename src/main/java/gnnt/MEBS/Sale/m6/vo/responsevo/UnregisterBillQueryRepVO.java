/*
 * Holds the reply to the unregistered bill query: RESULT gives the code, message and the SMT
 * marker for loading the next page, and RESULTLIST gives the bill rows. Rows are a static nested
 * class that sorts by bill number, and their getters parse quantity and frozen quantity to double.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 未注册仓单查询
 */
public class UnregisterBillQueryRepVO extends RepVO {
    private UnregisterBillQueryResult RESULT;
    private UnregisterBillQueryResultList RESULTLIST;

    public UnregisterBillQueryResult getResult() {
        return RESULT;
    }

    public UnregisterBillQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class UnregisterBillQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        /**
         * Public, unlike the other RESULT fields, so it is read directly; there is no getter for
         * it.
         */
        public String SMT; // 本页仓单状态最早的修改时间，加载更多时带回

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class UnregisterBillQueryResultList {
        private ArrayList<UnregisterBillInfo> REC; // 没有记录时为 null

        public ArrayList<UnregisterBillInfo> getUnregisterBillInfoList() {
            return REC;
        }
    }

    public static class UnregisterBillInfo implements Comparable<UnregisterBillInfo> {
        private String BII; // 仓单编号
        private String BRI; // 品种名称
        private String WHI; // 仓库编号
        private String CQ; // 数量
        private String UN; // 单位
        private String CT; // 创建时间
        private String DQ; // 已申请拆分（冻结）数量

        public String getBII() {
            return BII;
        }

        public String getBRI() {
            return BRI;
        }

        public String getWHI() {
            return WHI;
        }

        public double getCQ() {
            return StrConvertTool.strToDouble(CQ);
        }

        public String getUN() {
            return UN;
        }

        public String getCT() {
            return CT;
        }

        /**
         * With CQ 100 and DQ 30, the quantity not yet frozen by split requests is 100 - 30 = 70;
         * neither getter does that subtraction.
         */
        public double getDQ() {
            return StrConvertTool.strToDouble(DQ);
        }

        // 按仓单编号降序排列
        @Override
        public int compareTo(@NonNull UnregisterBillInfo info) {
            // The swapped arguments give descending order, so a row with BII 5 sorts ahead of a
            // row with BII 3.
            return Long.compare(StrConvertTool.strToLong(info.BII), StrConvertTool.strToLong(BII));
        }
    }
}
