/*
 * Request object for protocol "islogon", answered by a new CheckUserResponseVO. It carries only a
 * session ID, kept as text in SESSIONID.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckUserResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserRequestVO
  extends ReqVO
{
  private String SESSIONID;
  
  protected void setProtocolName()
  {
    this.protocolName = "islogon";
  }
  
  public RepVO getRepVO()
  {
    return new CheckUserResponseVO();
  }
  
  public void setSessionID(Long sessionID)
  {
    // Takes a boxed Long and calls toString on it, so a null argument throws NullPointerException.
    this.SESSIONID = sessionID.toString();
  }
  
  public Long getSessionID()
  {
    return StrConvertTool.strToLong(this.SESSIONID);
  }
}
