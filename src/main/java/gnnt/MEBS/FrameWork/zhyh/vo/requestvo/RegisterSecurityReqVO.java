/*
 * Collects registration data with two security questions and answers under protocol "register_q":
 * name, password, mail, device, market, user ID and the Q1/A1 and Q2/A2 pairs. Every value is
 * stored exactly as given. There are setters only, and the reply is read into a new
 * RegisterSecurityRepVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.RegisterSecurityRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class RegisterSecurityReqVO extends ReqVO{

    private String NAME, PASSWORD, MAIL, DEVICEID, MARKETID, USERID, Q1, A1,
    Q2, A2;

    @Override
    protected void setProtocolName() {
        this.protocolName = "register_q";
    }

    @Override
    public RepVO getRepVO() {
        return new RegisterSecurityRepVO();
    }

    public void setUSERID(String userId) {
        this.USERID = userId;
    }

    public void setNAME(String name) {
        this.NAME = name;
    }

    public void setPASSWORD(String password) {
        this.PASSWORD = password;
    }

    public void setMAIL(String mail) {
        this.MAIL = mail;
    }

    public void setDEVICEID(String deviceId) {
        this.DEVICEID = deviceId;
    }

    public void setMARKETID(String marketId) {
        this.MARKETID = marketId;
    }

    /**
     * Question 1 pairs with setAnswer1 and question 2 with setAnswer2. Each value fills its own
     * field, so setting one leaves the others untouched.
     */
    public void setQuestion1(String question) {
        this.Q1 = question;
    }

    public void setAnswer1(String answer) {
        this.A1 = answer;
    }

    public void setQuestion2(String question) {
        this.Q2 = question;
    }

    public void setAnswer2(String answer) {
        this.A2 = answer;
    }
}
