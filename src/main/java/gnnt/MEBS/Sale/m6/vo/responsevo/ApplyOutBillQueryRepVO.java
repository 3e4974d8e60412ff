/*
 * Holds the reply to an out-of-warehouse application query. RESULT carries the status and the
 * paging time, and RESULTLIST carries the records. Each record is a static Serializable class, so
 * it can be passed alone to a detail page. It is also Comparable, so Collections.sort puts the
 * newest application first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 出库申请查询；记录放入详情页的参数，须可序列化。身份证号和电话为加密值
 */
public class ApplyOutBillQueryRepVO extends RepVO {
    public ApplyOutBillQueryResult RESULT;
    public ApplyOutBillQueryResultList RESULTLIST;

    /**
     * This is an inner, non-static class, so an instance exists only inside an enclosing
     * ApplyOutBillQueryRepVO.
     */
    public class ApplyOutBillQueryResult {
        public String RETCODE; // 结果代码
        public String MESSAGE; // 状态描述信息
        public String SMT; // 本页状态最早的修改时间，加载更多时带回
    }

    public class ApplyOutBillQueryResultList {
        public ArrayList<ApplyOutBillInfo> REC; // 没有记录时为 null
    }

    /**
     * The class is static, unlike the result classes, so it can be created and serialized without
     * an outer instance. An inner class would carry a hidden reference to the enclosing object
     * into serialization.
     */
    public static class ApplyOutBillInfo implements Serializable, Comparable<ApplyOutBillInfo> {
        /**
         * The ID is fixed at 1 so serialized copies stay readable. Change it only when the field
         * layout changes incompatibly.
         */
        private static final long serialVersionUID = 1L;

        public String BRI; // 品种名称
        public String BII; // 仓单编号
        public String OAI; // 出库申请编号
        public String WHI; // 仓库
        public String CQ; // 数量
        public String UN; // 单位
        public String BS; // 状态 0:出库申请 1:已设置配送费用 2:已确定配送费用 3:出库完成 4:撤销
        public String DF; // 配送费用
        public String BT; // 仓单类型 1:库存仓单
        public String DT; // 出库方式 1:配送 其它:自提
        public String DP; // 提货人
        public String IN; // 身份证号（加密）
        public String KEY; // 提货密码
        public String TEL; // 联系电话（加密）
        public String PC; // 邮编
        public String DA; // 收货地址
        public String CT; // 申请时间
        public String PT; // 处理时间

        // 按出库申请编号降序排列
        @Override
        public int compareTo(@NonNull ApplyOutBillInfo info) {
            // The arguments are swapped to sort in descending order. With this.OAI "9" and
            // info.OAI "12", the call is Long.compare(12, 9), which is positive, so 12 sorts
            // before 9.
            return Long.compare(StrConvertTool.strToLong(info.OAI), StrConvertTool.strToLong(OAI));
        }
    }
}
