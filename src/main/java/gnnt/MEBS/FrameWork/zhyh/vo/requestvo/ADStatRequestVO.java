/*
 * Request object for protocol "adstat", answered by a new ADStatResponseVO. It holds four string
 * fields. Only SESSIONID is converted, from a long via String.valueOf; the other setters store
 * their argument unchanged.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADStatResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ADStatRequestVO
  extends ReqVO
{
  private String PINSCODE;
  private String SESSIONID;
  private String ADID;
  private String NOTE;
  
  protected void setProtocolName()
  {
    this.protocolName = "adstat";
  }
  
  public RepVO getRepVO()
  {
    return new ADStatResponseVO();
  }
  
  public String getPINSCODE()
  {
    return this.PINSCODE;
  }
  
  public void setPinsCode(String pinsCode)
  {
    this.PINSCODE = pinsCode;
  }
  
  public String getSessionID()
  {
    return this.SESSIONID;
  }
  
  public void setSessionID(long sessionID)
  {
    // A session ID of 42 is stored as "42", and getSessionID returns that text rather than a
    // number.
    this.SESSIONID = String.valueOf(sessionID);
  }
  
  public String getAdID()
  {
    return this.ADID;
  }
  
  public void setAdID(String adId)
  {
    this.ADID = adId;
  }
  
  public String getNote()
  {
    return this.NOTE;
  }
  
  public void setNote(String note)
  {
    this.NOTE = note;
  }
}
