/*
 * Carries the reply to submitting channel-binding parameters: one ChannelBindResult holding a
 * message string and a return code that StrConvertTool.strToLong converts to a long on each call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**提交注册参数后 的响应结果和查询绑定状态信息 */
public class ChannelBindRepVO extends RepVO{
    private ChannelBindResult RESULT; //查询结果

    public ChannelBindResult getResult() {
        return RESULT;
    }

    public class ChannelBindResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }

    }
}
