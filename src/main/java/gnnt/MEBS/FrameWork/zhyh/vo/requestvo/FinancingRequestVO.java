/*
 * Request object for protocol "iinfo", answered by a new FinancingResponseVO. Unlike
 * MarketRequestVO, it takes the market ID and update time as strings and stores them as is. Only
 * the session ID is converted, from a long to decimal text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class FinancingRequestVO
  extends ReqVO
{
  private String PINSCODE;
  private String SESSIONID;
  private String MARKETID;
  private String UPTIME;
  
  protected void setProtocolName()
  {
    this.protocolName = "iinfo";
  }
  
  public RepVO getRepVO()
  {
    return new FinancingResponseVO();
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
    // A long such as 1001 becomes "1001", and getSessionID returns that string unchanged.
    this.SESSIONID = String.valueOf(sessionID);
  }
  
  public String getMarketID()
  {
    return this.MARKETID;
  }
  
  public void setMarketID(String marketID)
  {
    this.MARKETID = marketID;
  }
  
  public String getUpTime()
  {
    return this.UPTIME;
  }
  
  public void setUpTime(String uPTIME)
  {
    this.UPTIME = uPTIME;
  }
}
