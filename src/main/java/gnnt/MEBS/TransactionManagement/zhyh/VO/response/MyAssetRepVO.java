/*
 * Reply to "wdzc". RESULT holds the return code and message, and RESULTLIST.REC holds one
 * MyAssetMode per entry returned for the trader in the market, each with JYMSBH, ZJCBH and BH as
 * received.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易员在市场的资金交易模式（M3）
 */
public class MyAssetRepVO extends RepVO {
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

        /**
         * RETCODE is kept as received and converted to long by StrConvertTool on every call.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class ResultList {
        private ArrayList<MyAssetMode> REC;

        /**
         * Returns REC itself, which stays null until the reply fills it.
         */
        public ArrayList<MyAssetMode> getAssetModelInfoList() {
            return REC;
        }
    }

    public class MyAssetMode {
        /** 交易模式编号 */
        private String JYMSBH;
        /** 资金账号 */
        private String ZJCBH;
        /** 编号 */
        private String BH;

        public String getJYMSBH() {
            return JYMSBH;
        }

        public String getZJCBH() {
            return ZJCBH;
        }

        public String getBH() {
            return BH;
        }
    }
}
