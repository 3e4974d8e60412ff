/*
 * Request object for protocol "mq", answered by a new ChangeSecurityResponseVO. It carries
 * PINSCODE and SESSIONID as given strings, the two old answers in OA1 and OA2, and two new
 * question and answer pairs in Q1/A1 and Q2/A2. Every setter stores its argument unchanged, and no
 * getters exist.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ChangeSecurityResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ChangeSecurityRequetVO
  extends ReqVO
{
  private String PINSCODE;
  private String SESSIONID;
  private String OA1;
  private String OA2;
  private String Q1;
  private String A1;
  private String Q2;
  private String A2;
  
  protected void setProtocolName()
  {
    this.protocolName = "mq";
  }
  
  public RepVO getRepVO()
  {
    return new ChangeSecurityResponseVO();
  }
  
  public void setPINSCODE(String PINSCODE)
  {
    this.PINSCODE = PINSCODE;
  }
  
  public void setSESSIONID(String SESSIONID)
  {
    this.SESSIONID = SESSIONID;
  }
  
  public void setOldAnswer1(String answer1)
  {
    this.OA1 = answer1;
  }
  
  public void setOldAnswer2(String answer2)
  {
    this.OA2 = answer2;
  }
  
  /**
   * Q1 goes with A1: setNewQquestion1 and setNewAnswerA1 together fill the first new pair.
   */
  public void setNewQquestion1(String question1)
  {
    this.Q1 = question1;
  }
  
  public void setNewAnswerA1(String answer1)
  {
    this.A1 = answer1;
  }
  
  public void setNewQquestion2(String question2)
  {
    this.Q2 = question2;
  }
  
  public void setNewAnswerA2(String answer2)
  {
    this.A2 = answer2;
  }
}
