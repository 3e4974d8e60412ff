/*
 * Request object for protocol "getframeservername", answered by a new
 * GetFrameServerNameResponseVO. It carries the pins code as given. The session ID is converted
 * from a long to its decimal string, which getSessionID returns unchanged.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetFrameServerNameResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetFrameServerNameRequestVO
  extends ReqVO
{
  private String PINSCODE;
  private String SESSIONID;
  
  protected void setProtocolName()
  {
    this.protocolName = "getframeservername";
  }
  
  public RepVO getRepVO()
  {
    return new GetFrameServerNameResponseVO();
  }
  
  public String getPinsCode()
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
    this.SESSIONID = String.valueOf(sessionID);
  }
}
