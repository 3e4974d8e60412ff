/*
 * Holds the reply to requests submitted to the bank. RESULT carries the return code, the message,
 * an optional confirmation page address and an INFOLIST of key/value pairs. The pairs belong to
 * that address, so they only matter when getBankURl is non-empty.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 出入金、解约等向银行提交的应答；银行需要网页确认时返回确认网址及其参数
 */
public class InfoListMessagRepVO extends RepVO {
    private InfoListMessagResult RESULT;

    public InfoListMessagResult getResult() {
        return RESULT;
    }

    public class InfoListMessagResult {
        private String RETCODE;
        private String MESSAGE;
        private String BURL;
        private InfoList INFOLIST;

        public long getRetcode() {
            // As in the other replies, strToLong maps a blank or unparseable RETCODE to 0.
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * 银行确认网页地址，为空时不需要确认
         */
        public String getBankURl() {
            return BURL;
        }

        /**
         * 确认网页的参数
         */
        public InfoList getINFOLIST() {
            return INFOLIST;
        }
    }

    public class InfoList {
        private ArrayList<UrlInfo> INFO;

        public ArrayList<UrlInfo> getInfos() {
            // Returns the stored list itself, which may be null when no pairs were stored.
            return INFO;
        }
    }

    public class UrlInfo {
        private String K;
        private String V;

        /**
         * 参数名
         */
        public String getK() {
            return K;
        }

        /**
         * 参数值
         */
        public String getV() {
            return V;
        }
    }
}
