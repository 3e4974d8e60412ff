/*
 * Request object for protocol "getad", answered by a new ADResponseVO. It carries a market number
 * in SCBH and a type in TYPE, both converted from numbers to decimal strings.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ADReqestVO
  extends ReqVO
{
  private String SCBH;
  private String TYPE;
  
  protected void setProtocolName()
  {
    this.protocolName = "getad";
  }
  
  public RepVO getRepVO()
  {
    return new ADResponseVO();
  }
  
  public void setMarketId(int marketId)
  {
    this.SCBH = String.valueOf(marketId);
  }
  
  public int getMarketId()
  {
    // Converts the stored text back through StrConvertTool, so setMarketId(5) reads back as 5.
    return StrConvertTool.strToInt(this.SCBH);
  }
  
  public void setType(short type)
  {
    this.TYPE = String.valueOf(type);
  }
  
  public short getType()
  {
    return StrConvertTool.strToShort(this.TYPE);
  }
}
