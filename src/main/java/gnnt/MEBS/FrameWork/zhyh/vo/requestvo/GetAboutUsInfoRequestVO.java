/*
 * Request object for protocol "gyappxx", answered by a new GetAboutUsInfoResponseVO. It carries
 * one member number, taken as an int and stored as text in HYBH.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetAboutUsInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetAboutUsInfoRequestVO
  extends ReqVO
{
  private String HYBH;
  
  protected void setProtocolName()
  {
    this.protocolName = "gyappxx";
  }
  
  public RepVO getRepVO()
  {
    return new GetAboutUsInfoResponseVO();
  }
  
  public String getMemberID()
  {
    return this.HYBH;
  }
  
  public void setMemberID(int mEMBERID)
  {
    this.HYBH = String.valueOf(mEMBERID);
  }
}
