/*
 * Holds the system time, trading day and status reply. The two dates stay as text in their server
 * formats, while the code and status are parsed to numbers.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 系统时间及状态查询返回
 */
public class SysTimeQueryRepVO extends RepVO {
    private SysTimeQueryResult RESULT;

    public SysTimeQueryResult getResult() {
        return RESULT;
    }

    public class SysTimeQueryResult {
        private String RETCODE; // 结果代码
        private String MESSAGE; // 状态描述信息
        private String CT; // 系统时间 yyyy-MM-dd HH:mm:ss
        private String TD; // 交易日 yyyy-MM-dd
        private String SS; // 系统状态

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getCurrentTime() {
            return CT;
        }

        public String getTradeDay() {
            return TD;
        }

        public int getSysStatus() {
            // Unlike the other conversions here, this one passes -1 to StrConvertTool as a second
            // argument.
            return StrConvertTool.strToInt(SS, -1);
        }
    }
}
