/*
 * Request object for protocol "backpwd_q", answered by a new BackpwdSecurityRepVO. Its four string
 * fields USERID, PWD, A1 and A2 can only be written here: each setter stores its argument as is,
 * and no getter reads them back.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.BackpwdSecurityRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class BackpwdSecurityRequesVO
  extends ReqVO
{
  private String USERID;
  private String PWD;
  private String A1;
  private String A2;
  
  protected void setProtocolName()
  {
    this.protocolName = "backpwd_q";
  }
  
  public RepVO getRepVO()
  {
    return new BackpwdSecurityRepVO();
  }
  
  public void setUSERID(String USERID)
  {
    this.USERID = USERID;
  }
  
  public void setNewPWD(String PWD)
  {
    this.PWD = PWD;
  }
  
  public void setAnswer1(String A1)
  {
    this.A1 = A1;
  }
  
  public void setAnswer2(String A2)
  {
    this.A2 = A2;
  }
}
