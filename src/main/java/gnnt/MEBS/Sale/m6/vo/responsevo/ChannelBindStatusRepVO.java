/*
 * Carries the reply to a binding-status query: one ChannelBindResult holding the return code,
 * message, bound bank account, company name and a status code. getStatusText turns that status
 * code into a display label.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**查询绑定状态 */
public class ChannelBindStatusRepVO extends RepVO{
    private ChannelBindResult RESULT; //查询结果

    public ChannelBindResult getResult() {
        return RESULT;
    }

    public class ChannelBindResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息
        private String OB;        //绑定银行账号
        private String OBN;        //绑定公司名称
        private String S;        //状态

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }

        public String getCompanyAccount(){
            return OB;
        }
        public String getCompanyName(){
            return OBN;
        }
        public String getStatus(){
            return S;
        }
        //0-审核中,1-审核通过,2-审核驳回
        public String getStatusText(){
            String text = "--";
            // Switching on a null String throws NullPointerException, so a null S is first mapped
            // to an empty string, which falls to the default label "--". For example, S = "2"
            // gives 审核驳回 and S = "3" gives "--".
            switch (S == null ? "" : S){
                case "0":
                    text = "审核中";
                    break;
                case "1":
                    text = "审核通过";
                    break;
                case "2":
                    text = "审核驳回";
                    break;
                default:
                    text = "--";
                    break;

            }
            return text;
        }

    }
}
