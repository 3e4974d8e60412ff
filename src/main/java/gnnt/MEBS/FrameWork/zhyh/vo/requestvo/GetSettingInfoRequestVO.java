/*
 * Request object for protocol "hqgxhxx", answered by a new GetSettingInfoResponseVO. It holds five
 * strings: SFSBM for the pins code, SESSIONID converted from a long, HYBH converted from an int
 * member number, and KEY and MKH stored as given.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetSettingInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetSettingInfoRequestVO
  extends ReqVO
{
  private String SFSBM;
  private String SESSIONID;
  private String HYBH;
  private String KEY;
  private String MKH;
  
  protected void setProtocolName()
  {
    this.protocolName = "hqgxhxx";
  }
  
  public RepVO getRepVO()
  {
    return new GetSettingInfoResponseVO();
  }
  
  public String getPINSCODE()
  {
    return this.SFSBM;
  }
  
  public void setPinsCode(String pinsCode)
  {
    this.SFSBM = pinsCode;
  }
  
  public String getSessionID()
  {
    return this.SESSIONID;
  }
  
  public void setSessionID(long sessionID)
  {
    this.SESSIONID = String.valueOf(sessionID);
  }
  
  public String getMembertID()
  {
    // getMembertID reads HYBH, the field that setMemberID fills with the decimal form of the
    // member number.
    return this.HYBH;
  }
  
  public void setMemberID(int mEMBERID)
  {
    this.HYBH = String.valueOf(mEMBERID);
  }
  
  public String getModeID()
  {
    // The mode ID is kept in MKH. getModeID returns it unchanged.
    return this.MKH;
  }
  
  public void setModeID(String mODEID)
  {
    this.MKH = mODEID;
  }
  
  public String getKey()
  {
    return this.KEY;
  }
  
  public void setKey(String kEY)
  {
    this.KEY = kEY;
  }
}
