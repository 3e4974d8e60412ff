/*
 * Reply to "message_query", split into RESULT for the return code and message, and RESULTLIST,
 * whose REC list holds the messages. Each entry is a MyAssetMode with a title and content.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易员的系统消息（M6）
 */
public class MessageQueryRepVO extends RepVO {
    private Result RESULT;
    private ResultList RESULTLIST;

    public Result getResult() {
        return RESULT;
    }

    public ResultList getResultList() {
        return RESULTLIST;
    }

    public class Result {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    /**
     * getMessageSysInfoList returns the stored REC list itself, so a caller's changes affect this
     * reply; it stays null when the reply had no list.
     */
    public class ResultList {
        private ArrayList<MyAssetMode> REC;

        public ArrayList<MyAssetMode> getMessageSysInfoList() {
            return REC;
        }
    }

    /**
     * 一条系统消息
     */
    public class MyAssetMode {
        /** 标题 */
        private String BT;
        /** 内容 */
        private String MC;

        public String getBT() {
            return BT;
        }

        public String getMessageConent() {
            return MC;
        }
    }
}
