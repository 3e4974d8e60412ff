/*
 * Holds the body of a "user_login" request with the user id, password, IC and random key. The
 * password is encoded by EncryptUtil at the moment it is set, and the reply is parsed as a
 * UserLoginRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt.EncryptUtil;

public class UserLoginReqVO extends ReqVO {
    private String U;
    private String PASSWORD;
    private String IC;
    private String RANDOM_KEY;



    @Override
    public void setProtocolName() {
        protocolName = "user_login";
    }

    @Override
    public RepVO getRepVO() {
        return new UserLoginRepVO();
    }

    /**
     * 获取用户id
     */
    public String getUserID() {
        return U;
    }

    public void setUserID(String userId) {
        this.U = userId;
    }

    /**
     * 获取登录密码
     */
    public String getPassword() {
        // Returns the value stored by setPassword, which is the EncryptUtil-encoded form rather
        // than the plain text.
        return PASSWORD;
    }

    /**
     * Encodes on write, so callers must pass the plain password exactly once. Passing an
     * already-encoded value would encode it a second time.
     */
    public void setPassword(String password) {
        this.PASSWORD = EncryptUtil.encode(password);
    }

    public String getIC() {
        return IC;
    }

    public void setIC(String identityCode) {
        this.IC = identityCode;
    }



    public  void setRandomKey(String randomKey)
    {
        this.RANDOM_KEY = randomKey;
    }
}
