/*
 * Request object for protocol "hyyw", answered by a new MemberNewsResponseVO. A member number in
 * HYBH, a news ID in ID and a count in SL are each given as numbers and stored as decimal strings,
 * and the getters return those strings.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class MemberNewsRequestVO
  extends ReqVO
{
  private String HYBH;
  private String ID;
  private String SL;
  
  protected void setProtocolName()
  {
    this.protocolName = "hyyw";
  }
  
  public RepVO getRepVO()
  {
    return new MemberNewsResponseVO();
  }
  
  public String getMemberID()
  {
    return this.HYBH;
  }
  
  public void setMemberID(int hYBH)
  {
    this.HYBH = String.valueOf(hYBH);
  }
  
  public String getNewsID()
  {
    return this.ID;
  }
  
  public void setNewsID(long newsId)
  {
    this.ID = String.valueOf(newsId);
  }
  
  public String getCount()
  {
    return this.SL;
  }
  
  public void setCount(int Sl)
  {
    // setCount(10) stores "10". Unlike IssueRankRequestVO.getCount, getCount here returns the
    // String, not an int.
    this.SL = String.valueOf(Sl);
  }
}
