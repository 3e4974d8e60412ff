/*
 * Collects device data for the "startdeviceinfo" request: device ID, market number, device type,
 * model, brand, network type, network provider, token, pins code and OS version, all as strings.
 * The reply goes into a new ZyhStartDeviceInfoResponseVO. Only the market number is numeric on
 * input; every other setter stores its argument as given.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhStartDeviceInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 类描述:上送APP上送信息
 */
public class ZyhStartDeviceInfoRequestVO extends ReqVO {

	private String DEVICEID;//设备ID
	
	private String MARKETID;//交易市场编号

	/**
	 * Starts as "2" and keeps that value unless setDeviceType overwrites it.
	 */
	private String DEVICETYPE = "2";//设备类型
	
	private String MODEL;//设备的型号
	
	private String BRAND;//设备的品牌
	
	private String NETWORKTYPE;//设备的网络类型
	
	private String NETPROVIDER;//运营商
	
	private String TOKEN;//设备令牌
	
	private String PINSCODE;
	
	private String OSV;

	@Override
	protected void setProtocolName() {
		this.protocolName = "startdeviceinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhStartDeviceInfoResponseVO();
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	
	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Stores the int as decimal text, e.g. 8 becomes "8".
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
	

	public String getDeviceType() {
		return DEVICETYPE;
	}

	public void setDeviceType(String deviceType) {
		this.DEVICETYPE = deviceType;
	}

	public String getModel() {
		return MODEL;
	}

	public void setModel(String model) {
		this.MODEL = model;
	}

	public String getBrand() {
		return BRAND;
	}

	public void setBrand(String brand) {
		this.BRAND = brand;
	}

	public String getNetworkType() {
		return NETWORKTYPE;
	}

	public void setNetworkType(String networkType) {
		this.NETWORKTYPE = networkType;
	}

	public String getNetProvider() {
		return NETPROVIDER;
	}

	public void setNetProvider(String netProvider) {
		this.NETPROVIDER = netProvider;
	}

	
	public String getToken() {
		return TOKEN;
	}

	public void setToken(String token) {
		this.TOKEN = token;
	}
	
	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setOsv(String osv) {
		this.OSV = osv;
	}

	

}
