/*
 * Request object for protocol "hqqzjmc", answered by a new GetMachineNameResponseVO. The pins code
 * goes into SFSBM and the session ID into SESSIONID as text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetMachineNameResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetMachineNameRequestVO
  extends ReqVO
{
  private String SFSBM;
  private String SESSIONID;
  
  protected void setProtocolName()
  {
    this.protocolName = "hqqzjmc";
  }
  
  public RepVO getRepVO()
  {
    return new GetMachineNameResponseVO();
  }
  
  public String getPINSCODE()
  {
    return this.SFSBM;
  }
  
  public void setPinsCode(String pinsCode)
  {
    this.SFSBM = pinsCode;
  }
  
  public void setSessionID(Long sessionID)
  {
    // Calling toString on a null Long throws NullPointerException. getSessionID converts the text
    // back through StrConvertTool.
    this.SESSIONID = sessionID.toString();
  }
  
  public Long getSessionID()
  {
    return StrConvertTool.strToLong(this.SESSIONID);
  }
}
