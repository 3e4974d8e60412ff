/*
 * Holds the reply to the bill-split request query as public fields: RESULT has the code, message
 * and the SMT paging marker, and RESULTLIST has the rows. Rows are a static nested class, so they
 * can be serialized and passed on without an enclosing reply instance, and they sort by single
 * number, highest first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拆单申请查询；记录放入详情页的参数，须可序列化
 */
public class SeparateBillQueryRepVO extends RepVO {
    public SeparateBillQueryResult RESULT;
    public SeparateBillQueryResultList RESULTLIST;

    public class SeparateBillQueryResult {
        public String RETCODE; // 结果代码
        public String MESSAGE; // 状态描述信息
        public String SMT; // 本页状态最早的修改时间，加载更多时带回
    }

    public class SeparateBillQueryResultList {
        public ArrayList<SeparateBillInfo> REC; // 没有记录时为 null
    }

    public static class SeparateBillInfo implements Serializable, Comparable<SeparateBillInfo> {
        private static final long serialVersionUID = 1L;

        public String DBII; // 拆单单据编号
        public String BII; // 原仓单编号
        public String NBII; // 新仓单编号，多张以;分隔
        public String BRI; // 品种名称
        public String WHI; // 仓库
        public String DQ; // 拆分总数量
        public String UN; // 单位
        public String BT; // 仓单类型 1:库存仓单
        public String OVI; // 原仓单全系统唯一标识
        public String NOVI; // 新仓单全系统唯一标识，多张以;分隔
        public String AT; // 申请时间
        public String PT; // 处理时间

        // 按单据编号降序排列
        @Override
        public int compareTo(@NonNull SeparateBillInfo info) {
            // The arguments are swapped to sort descending: with DBII 12 and 30, the row with 30
            // comes first.
            return Long.compare(StrConvertTool.strToLong(info.DBII), StrConvertTool.strToLong(DBII));
        }
    }
}
