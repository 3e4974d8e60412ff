/*
 * Wraps the reply to a bind-info query. The outer object holds one BindInfoResult. Its getters
 * return the return code as a long and hand back the message, agreement URL and phone number as
 * the strings held.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 操作结果 */
public class BindInfoRepVO extends RepVO{
    private BindInfoResult RESULT; //查询结果

    public BindInfoResult getResult() {
        return RESULT;
    }

    public class BindInfoResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息
        private String EPU;         //用户协议URL
        private String MP;          //手机号码
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
        public String getUrl(){
            return EPU;
        }
        public String getPhone(){
            return MP;
        }
    }
}
