/*
 * Request object for protocol "getversion", answered by a new CheckVersionResponseVO. The frame
 * version number and the market ID are both taken as ints and stored as decimal strings. The
 * getters hand back those strings, not ints.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckVersionResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class CheckVersionRequestVO
  extends ReqVO
{
  private String FRAMEVERSIONNO;
  private String MARKETID;
  
  protected void setProtocolName()
  {
    this.protocolName = "getversion";
  }
  
  public RepVO getRepVO()
  {
    return new CheckVersionResponseVO();
  }
  
  public String getMarketID()
  {
    return this.MARKETID;
  }
  
  public void setMarketID(int marketID)
  {
    this.MARKETID = String.valueOf(marketID);
  }
  
  public String getFrameverSionNO()
  {
    return this.FRAMEVERSIONNO;
  }
  
  public void setFrameverSionNO(int frameverSionNO)
  {
    this.FRAMEVERSIONNO = String.valueOf(frameverSionNO);
  }
}
