/*
 * Holds the reply to a pending-order list query as one RESULT object. Its getters return text
 * fields as sent and parse the code, change flag, record count and start position with
 * StrConvertTool. The order rows stay as one JSON text in DATA for the caller to parse. The only
 * field with a setter is tag, so it is the only value the shown code writes after the reply is
 * built.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 挂单列表查询返回，挂单数据在 DATA 中，为 JSON 数组：
 * [{"ON":挂单编号,"OP":价格,"OQ":挂单数量,"SQ":剩余数量,"BI":挂单方,"OT":挂单时间},...]
 */
public class PendingOrderQueryRepVO extends RepVO {
    /**
     * getResult returns this same instance on every call, so a tag set on it stays visible to
     * every later reader of the reply.
     */
    private PendingOrderQueryResult RESULT;

    public PendingOrderQueryResult getResult() {
        return RESULT;
    }

    public class PendingOrderQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        private String IC; // 数据是否变化 1:变化 0:未变化
        private String ST; // 快照时间
        private String TTLREC; // 总记录数
        private String SN; // 本次数据的起始位置
        private String COI; // 商品代码
        private String CON; // 商品名称
        private String DATA; // 挂单数据（JSON数组）
        /** 请求任务的标记，不在报文中，由 CommunicateTask 在收到应答后填入 */
        private String tag;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * Returns the parsed IC number rather than a boolean, so callers compare it against 1 or 0
         * themselves.
         */
        public int isChange() {
            return StrConvertTool.strToInt(IC);
        }

        public String getSnapshotTime() {
            return ST;
        }

        public int getTotalRecordNum() {
            return StrConvertTool.strToInt(TTLREC);
        }

        public int getStartNO() {
            return StrConvertTool.strToInt(SN);
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public String getData() {
            return DATA;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
