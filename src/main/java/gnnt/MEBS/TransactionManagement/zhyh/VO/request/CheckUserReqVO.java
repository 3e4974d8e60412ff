/*
 * Holds the body of a "check_user" request, carrying a module id, a user id and a session id, and
 * names CheckUserRepVO as the type the reply is parsed into.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserReqVO extends ReqVO {
    private String MODULE_ID;
    private String U;
    private String S_I;

    @Override
    public void setProtocolName() {
        protocolName = "check_user";
    }

    @Override
    public RepVO getRepVO() {
        return new CheckUserRepVO();
    }


    public  String getUserID()
    {
        return this.U;
    }

    public  void setUserID(String userId)
    {
        this.U = userId;
    }

    /**
     * The session id is kept as a string, and this getter converts it back to a long with
     * StrConvertTool.strToLong.
     */
    public  long getSessionID()
    {
        return StrConvertTool.strToLong(this.S_I);
    }

    /**
     * Converts the long to its decimal string, so a later getSessionID call returns the same
     * number.
     */
    public  void setSessionID(long sessionId)
    {
        this.S_I = String.valueOf(sessionId);
    }

    public  String getModuleID()
    {
        return this.MODULE_ID;
    }

    public  void setModuleID(String moduleId)
    {
        this.MODULE_ID = moduleId;
    }
}
