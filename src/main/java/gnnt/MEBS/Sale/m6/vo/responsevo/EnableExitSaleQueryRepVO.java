/*
 * Carries the reply to a query for goods that can be withdrawn from sale. RESULT holds the return
 * code, message, an explanation URL and MP, and RESULTLIST wraps records that carry only a
 * commodity code. Only the return code is converted, to long; everything else is returned as
 * stored.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 操作结果 */
public class EnableExitSaleQueryRepVO extends RepVO{
    private EnableExitSaleQueryResult RESULT; //查询结果
    private EnableExitSaleQueryResultList RESULTLIST; //查询列表结果

    public EnableExitSaleQueryResult getResult() {
        return RESULT;
    }
    public EnableExitSaleQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class EnableExitSaleQueryResult{
        private String EPU;             //详细出库规则url
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息
        /**
         * MP has no comment of its own; getMobile returns it unchanged.
         */
        private String MP;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
        public String getExplainUrl(){
            return EPU;
        }
        public String getMobile(){
            return MP;
        }
    }

    public class EnableExitSaleQueryResultList{
        private ArrayList<EnableExitSaleInfo> REC;

        public ArrayList<EnableExitSaleInfo> getEnableExitSaleInfoList() {
            return REC;
        }
    }

    /**
     * Each list entry holds only the commodity code COI.
     */
    public class EnableExitSaleInfo{
        private String COI;		        //商品代码
        public String getCommodityID() {
            return COI;
        }
    }
}
