/*
 * Request object for protocol "custommarket", answered by a new CustomMarketResponseVO. DEVICETYPE
 * and JYMM store strings as given. MARKETID, MUPTIME and TYPE store numbers as decimal text, and
 * only the last two are parsed back into numbers.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class CustomMarketRequestVO
  extends ReqVO
{
  private String DEVICETYPE;
  private String MARKETID;
  private String JYMM;
  private String MUPTIME;
  private String TYPE;
  
  protected void setProtocolName()
  {
    this.protocolName = "custommarket";
  }
  
  public RepVO getRepVO()
  {
    return new CustomMarketResponseVO();
  }
  
  public String getDeviceType()
  {
    return this.DEVICETYPE;
  }
  
  public void setDeviceType(String deviceType)
  {
    this.DEVICETYPE = deviceType;
  }
  
  public String getMarketID()
  {
    return this.MARKETID;
  }
  
  public void setMarketID(int marketID)
  {
    this.MARKETID = String.valueOf(marketID);
  }
  
  public String getJYMM()
  {
    return this.JYMM;
  }
  
  public void setJYMM(String jYMM)
  {
    this.JYMM = jYMM;
  }
  
  public long getMarketUpdateTime()
  {
    // Long.parseLong throws NumberFormatException if MUPTIME is still null because
    // setMarketUpdateTime was never called.
    return Long.parseLong(this.MUPTIME);
  }
  
  public void setMarketUpdateTime(long marketUpdateTime)
  {
    this.MUPTIME = String.valueOf(marketUpdateTime);
  }
  
  public int getHttpType()
  {
    // Integer.valueOf throws NumberFormatException on a null or non-numeric TYPE. For example,
    // setHttpType(2) stores "2", and this method then returns 2.
    return Integer.valueOf(this.TYPE).intValue();
  }
  
  public void setHttpType(int httpType)
  {
    this.TYPE = String.valueOf(httpType);
  }
}
