/*
 * Request object for protocol "sfsbmyz", answered by a new CheckPinsResponseVO. It stores a device
 * ID in SBH and a pins code in SFSBM as given strings.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class CheckPinsRequestVO
  extends ReqVO
{
  private String SBH;
  private String SFSBM;
  
  protected void setProtocolName()
  {
    this.protocolName = "sfsbmyz";
  }
  
  public RepVO getRepVO()
  {
    return new CheckPinsResponseVO();
  }
  
  public String getPinsCode()
  {
    // The pins code is kept in SFSBM, not in a field named PINSCODE as in several sibling
    // requests.
    return this.SFSBM;
  }
  
  public void setPinsCode(String pinsCode)
  {
    this.SFSBM = pinsCode;
  }
  
  public String getDeviceID()
  {
    return this.SBH;
  }
  
  public void setDeviceID(String deviceId)
  {
    this.SBH = deviceId;
  }
}
