/*
 * Request object for protocol "hqmktpdz", answered by a new GetModelPhotoAddressResponseVO. Its
 * only field, UPTIME, is set and read back as an unchanged string.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetModelPhotoAddressResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetModelPhotoAddressRequestVO
  extends ReqVO
{
  private String UPTIME;
  
  protected void setProtocolName()
  {
    this.protocolName = "hqmktpdz";
  }
  
  public RepVO getRepVO()
  {
    return new GetModelPhotoAddressResponseVO();
  }
  
  public void setUptime(String uptime)
  {
    this.UPTIME = uptime;
  }
  
  public String getUptime()
  {
    return this.UPTIME;
  }
}
