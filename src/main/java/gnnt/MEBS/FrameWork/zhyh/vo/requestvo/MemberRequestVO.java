/*
 * Request object for protocol "cxsyhyxx", answered by a new MemberResponseVO. The member number
 * goes into HYBH and the update time into GXSJ, each as decimal text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class MemberRequestVO
  extends ReqVO
{
  private String HYBH;
  private String GXSJ;
  
  protected void setProtocolName()
  {
    this.protocolName = "cxsyhyxx";
  }
  
  public RepVO getRepVO()
  {
    return new MemberResponseVO();
  }
  
  public String getMemberID()
  {
    return this.HYBH;
  }
  
  public void setMemberID(int hYBH)
  {
    this.HYBH = String.valueOf(hYBH);
  }
  
  public String getUptime()
  {
    return this.GXSJ;
  }
  
  public void setUptime(long uPTIME)
  {
    // A long update time such as 1500 becomes "1500" in GXSJ, and getUptime returns that string
    // unchanged.
    this.GXSJ = String.valueOf(uPTIME);
  }
}
