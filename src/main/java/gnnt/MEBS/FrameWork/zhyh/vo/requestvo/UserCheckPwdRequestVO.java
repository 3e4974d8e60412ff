/*
 * Sends protocol "checkuser" with only a user ID set, and expects the reply in a new
 * UserCheckPwdResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserCheckPwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 验证用户密码接口
 * 
 * */
public class UserCheckPwdRequestVO extends ReqVO {

    private String USERID;

    @Override
    protected void setProtocolName() {
        this.protocolName = "checkuser";
    }

    @Override
    public RepVO getRepVO() {
        return new UserCheckPwdResponseVO();
    }

    public void setUSERID(String userId) {
        this.USERID = userId;
    }
}
