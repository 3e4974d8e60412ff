/*
 * Request object for protocol "gethyperchannel", answered by a new GethyperChannelResponseVO. Its
 * single field NULL is a plain string whose getter and setter store and return it unchanged.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GethyperChannelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GethyperChannelRequestVO
  extends ReqVO
{
  private String NULL;
  
  protected void setProtocolName()
  {
    this.protocolName = "gethyperchannel";
  }
  
  public RepVO getRepVO()
  {
    return new GethyperChannelResponseVO();
  }
  
  public String getNULL()
  {
    return this.NULL;
  }
  
  public void setNULL(String nULL)
  {
    this.NULL = nULL;
  }
}
