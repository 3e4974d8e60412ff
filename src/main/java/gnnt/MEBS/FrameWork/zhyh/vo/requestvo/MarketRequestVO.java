/*
 * Request object for protocol "zallmarket", answered by a new MarketResponseVO. It carries a pins
 * code, session ID, market ID and update time. All but the pins code arrive as numbers and are
 * stored as decimal strings, and each getter returns the stored string rather than a number.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class MarketRequestVO
  extends ReqVO
{
  private String PINSCODE;
  private String SESSIONID;
  private String MARKETID;
  private String UPTIME;
  
  protected void setProtocolName()
  {
    this.protocolName = "zallmarket";
  }
  
  public RepVO getRepVO()
  {
    return new MarketResponseVO();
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
  
  public String getMarketID()
  {
    return this.MARKETID;
  }
  
  public void setMarketID(int marketID)
  {
    this.MARKETID = String.valueOf(marketID);
  }
  
  public String getUptime()
  {
    return this.UPTIME;
  }
  
  public void setUptime(long uptime)
  {
    // An update time of 1500 is stored as "1500", and getUptime returns that text.
    this.UPTIME = String.valueOf(uptime);
  }
}
