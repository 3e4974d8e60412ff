/*
 * Request object for protocol "sssp", answered by a new ListPurchaseResponseVO. The pins code is
 * kept in SFSBM as given. The session ID is stored as decimal text, and getSessionID turns it back
 * into a long through StrConvertTool, so setSessionID(7) reads back as 7.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ListPurchaseResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ListPurchaseRequestVO
  extends ReqVO
{
  private String SFSBM;
  private String SESSIONID;
  
  protected void setProtocolName()
  {
    this.protocolName = "sssp";
  }
  
  public RepVO getRepVO()
  {
    return new ListPurchaseResponseVO();
  }
  
  public String getPinsCode()
  {
    return this.SFSBM;
  }
  
  public void setPinsCode(String pinsCode)
  {
    this.SFSBM = pinsCode;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.SESSIONID);
  }
  
  public void setSessionID(long sessionID)
  {
    this.SESSIONID = String.valueOf(sessionID);
  }
}
