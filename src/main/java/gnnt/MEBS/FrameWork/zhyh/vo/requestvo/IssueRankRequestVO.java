/*
 * Request object for protocol "tzprank", answered by a new IssueRankResponseVO. It carries one
 * count in N, stored as text and converted back to an int on read.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class IssueRankRequestVO
  extends ReqVO
{
  /**
   * N starts as "-1", so a request built without setCount still carries -1, and getCount then goes
   * through StrConvertTool on that text.
   */
  private String N = "-1";
  
  protected void setProtocolName()
  {
    this.protocolName = "tzprank";
  }
  
  public RepVO getRepVO()
  {
    return new IssueRankResponseVO();
  }
  
  public int getCount()
  {
    return StrConvertTool.strToInt(this.N);
  }
  
  public void setCount(int n)
  {
    this.N = String.valueOf(n);
  }
}
