/*
 * Request object for protocol "hqazbbxx", answered by a new GetVersionInfoResponseVO. The member
 * number and the version number both arrive as ints and are stored as decimal strings in HYBH and
 * NO. The getters return them as text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetVersionInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetVersionInfoRequestVO
  extends ReqVO
{
  private String HYBH;
  private String NO;
  
  protected void setProtocolName()
  {
    this.protocolName = "hqazbbxx";
  }
  
  public RepVO getRepVO()
  {
    return new GetVersionInfoResponseVO();
  }
  
  public String getMemberID()
  {
    return this.HYBH;
  }
  
  public void setMemberID(int mEMBERID)
  {
    this.HYBH = String.valueOf(mEMBERID);
  }
  
  public String getVersionNO()
  {
    return this.NO;
  }
  
  public void setVersionNO(int vERSIONNO)
  {
    this.NO = String.valueOf(vERSIONNO);
  }
}
