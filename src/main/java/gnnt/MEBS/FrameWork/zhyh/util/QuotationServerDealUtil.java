/*
 * Builds the start-up data for the quotation module from MemoryData: a random quotation host, the
 * logged-in user, the market list parsed from each market's HQI string, share settings and trade
 * types. A positive market ID in MemoryData selects single-market mode, where both the market list
 * and the trade types come only from that market. setDefaultMarket writes, just once per install
 * flag, a quotation setting that puts market "99992" first for trade type 1.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.MarketSortVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.QResultInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationShareVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO.FrameMarketInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuotationServerDealUtil {
	private Context context;

	public QuotationServerDealUtil(Context context) {
		this.context = context;
	}

	/**
	 * 随机获取行情主机信息
	 */
	private QResultInfo getQuotationServerInfo() {
		QResultInfo info = null;
		ArrayList<QResultInfo> qinfoList = MemoryData.getInstance().getQuotationServerInfos();
		if (qinfoList != null && qinfoList.size() > 0) {
			// Picks uniformly among the configured hosts. The result is null when the list is null
			// or empty, and the host fields of the start info are then left unset.
			int i = new Random().nextInt(qinfoList.size());
			info = qinfoList.get(i);
		}
		return info;
	}

	/**
	 * 初始化行情需要的交易数据
	 */
	public QuotationStartInfoVO initQuotationStartInfo() {
		MemoryData memoryData = MemoryData.getInstance();
		QResultInfo info = getQuotationServerInfo();
		QuotationStartInfoVO quotationVO = new QuotationStartInfoVO();
		quotationVO.setFileServerUrl(memoryData.getZyhFileServiceURL());
		// The user fields are filled only while someone is logged in; otherwise they keep the
		// value object's defaults.
		if (memoryData.getLogonUserInfo() != null) {
			quotationVO.setUserID(memoryData.getLogonUserInfo().getUserID());
			quotationVO.setUserName(memoryData.getLogonUserInfo().getName());
			quotationVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
			quotationVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
		}
		if (info != null) {
			quotationVO.setHttpPort(info.getHttpPort());
			quotationVO.setIp(info.getIP());
			quotationVO.setSocketPort(info.getSocketPort());
			quotationVO.setScheme(info.getScheme());
		}
		quotationVO.setHuibaUrl(memoryData.getZHYHNPFrontMachineURL());
		quotationVO.setMarketList(getMarketList());

		QuotationShareVO share = new QuotationShareVO();
		share.setShowShare(true);
		share.setBitmap(R.drawable.logo);
		share.setLogoURL("http://files.example:30300/zhyh_filestore/images/market/logo1.png");
		share.setShareURL(memoryData.getNPInformationURL() + "/zhyh_hq.html?");
		share.setQqAppID("YOUR_QQ_APP_ID");
		share.setWeixinAppID("YOUR_WEIXIN_APP_ID");
		share.setWeiboAppID("YOUR_WEIBO_APP_ID");
		quotationVO.setQuotationShareVO(share);
		
		// Set to true whether or not a market ID is configured.
		quotationVO.setSingleMarket(true);
		// With a configured market, the trade types come from that market's record. If no record
		// matches, or its tradeTypes string is empty, setTradeTypes is never called.
		if(MemoryData.getInstance().getMarketID()>0){
			ArrayList<MarketInfo> alList = MemoryData.getInstance().getAllMarketInfo(context);
			if(alList != null && alList.size() >0){
				for(MarketInfo info1:alList){
					if(info1.getMarketID() == MemoryData.getInstance().getMarketID()){//创建单交易所时
						//判断改交易所是否 开通 行情
						String tradeTypeStrs = info1.getTradeTypes();
						if(TextUtils.isEmpty(tradeTypeStrs)){
							break;
						}
						String[] tTypes = tradeTypeStrs.split(";");
						if(tTypes != null && tTypes.length  != 0){
							List<Integer>tradeTypeList = new ArrayList<Integer>();
							// 将交易所的交易类型转换为行情使用的交易类型
							for(int i=0;i<tTypes.length;i++){
								if(8 == Integer.parseInt(tTypes[i])){
									tradeTypeList.add(1);
								}else if(1 == Integer.parseInt(tTypes[i]) || 10 == Integer.parseInt(tTypes[i])){
									tradeTypeList.add(1);
								}else if(3 == Integer.parseInt(tTypes[i]) || 11 == Integer.parseInt(tTypes[i])){
									tradeTypeList.add(3);
								}else if(4 == Integer.parseInt(tTypes[i]) || 12 == Integer.parseInt(tTypes[i])){
									tradeTypeList.add(4);
								}
							}
							int[] tts = new int[tradeTypeList.size()];
							for(int i=0;i<tradeTypeList.size();i++){
								tts[i] = tradeTypeList.get(i);
							}
							quotationVO.setTradeTypes(tts);
						}
						break;
					}
				}
			}
		}else{
			// Without a single market, all three quotation trade types are offered.
			quotationVO.setTradeTypes(new int[]{1, 3, 4});
		}
		return quotationVO;
	}
    
	/** 提供给行情需要的市场列表 */
	public ArrayList<FrameMarketInfo> getMarketList() {
		ArrayList<FrameMarketInfo> allMarket = new ArrayList<FrameMarketInfo>();
		ArrayList<MarketInfo> alList = MemoryData.getInstance().getAllMarketInfo(context);
		// Returns an empty list, never null, when there is no market data.
		if (alList == null) return allMarket;
		for (MarketInfo info : alList) {
			// In single-market mode, every other market is skipped and the loop stops after the
			// matching one. Otherwise each market contributes its entries.
			if(MemoryData.getInstance().getMarketID() > 0){//判断是否是单交易所，如果是单交易所 则只显示单交易所的行情
				if(info.getMarketID() == MemoryData.getInstance().getMarketID()){
					ArrayList<FrameMarketInfo> list = getHqMarketByMarketInfo(info);
					if(list != null){
						allMarket.addAll(list);
					}
					break;
				}else{
					continue;
				}
			}
			ArrayList<FrameMarketInfo> list = getHqMarketByMarketInfo(info);
			if(list != null){
				allMarket.addAll(list);
			}
		}
		return allMarket;
	}

	/** 根据MarketInfo解析HQI列表 */
	public ArrayList<FrameMarketInfo> getHqMarketByMarketInfo(MarketInfo marketInfo) {
		String tHqi = "";
		// HQIM6 takes precedence over HQI whenever it is non-empty.
		if (!TextUtils.isEmpty(marketInfo.getHQIM6())) {
			tHqi = marketInfo.getHQIM6();
		} else {
			tHqi = marketInfo.getHQI();
		}
		if (TextUtils.isEmpty(tHqi)) {
			return null;
		}
		// The expected format is "tradeType|hqMarketID" pairs joined by ';'. For example,
		// "1|99992;3|ABC" yields two entries, both carrying this market's name, logo and ID.
		String[] tradeTypeStrs = tHqi.split(";");
		if (tradeTypeStrs == null || tradeTypeStrs.length == 0) {
			return null;
		}
		ArrayList<FrameMarketInfo> codes = new ArrayList<FrameMarketInfo>();
		for (int i = 0; i < tradeTypeStrs.length; i++) {
			String tradeTypeMarketStr = tradeTypeStrs[i];
			if (TextUtils.isEmpty(tradeTypeMarketStr)) continue;
			String[] tmp = tradeTypeMarketStr.split("\\|");
			// Skips malformed pairs such as "1" or "1|a|b". A non-numeric trade type still throws
			// from Integer.valueOf.
			if (tmp == null || tmp.length != 2)
				continue;
			FrameMarketInfo marketInfo2 = new FrameMarketInfo();
			marketInfo2.tradeType = Integer.valueOf(tmp[0]);
			marketInfo2.hqMarketID = tmp[1];
			marketInfo2.marketName = marketInfo.getName();
			marketInfo2.marketLogo = marketInfo.getLogo();
			marketInfo2.marketID = marketInfo.getMarketID();
			codes.add(marketInfo2);
		}
		return codes;
	}
	
	/**
	 * 保证打开行情的时候默认选择99992这个市场
	 * @param quotationInterface
	 */
	public void setDefaultMarket(I_QuotationInterface quotationInterface){
		try {
			SharedPreferenceUtils spUtils = new SharedPreferenceUtils(context);
			// The preference flag makes this a one-time step; once it is set, later calls leave
			// the user's settings untouched.
			if(spUtils.getDefaultHqMarket()){ //如果已经设置过了就不在设置了
				return;
			}
			QuotationSettingVO quotSettingVO = quotationInterface.getQuotationSettings(context);
			// Only the refresh interval, the user's commodities and the style are copied. The
			// market sort is rebuilt below and then written with them.
			QuotationSettingVO newQuotSettingVO=new QuotationSettingVO();
			newQuotSettingVO.setAskDataForTimeSpace(quotSettingVO.getAskDataForTimeSpace());
			newQuotSettingVO.setMyCommodity(quotSettingVO.getMyCommodity());
			newQuotSettingVO.setStyle(quotSettingVO.getStyle());
			String marketSortJson = quotSettingVO.getMarketSort();
			List<MarketSortVO> marketSortList = MarketSortVO.getMarketSortListFromJson(marketSortJson);
			// Puts "99992" at the front of the first trade-type-1 entry only if it is absent, so
			// an existing position is kept. If there is no such entry, nothing is added, but the
			// setting is still saved and the flag is still set.
			if(marketSortList!=null){ //已保存过市场排序时，把99992加到交易类型1的首位
				for (int j = 0; j < marketSortList.size(); j++) {
					if(marketSortList.get(j).getTradeType() == 1){
						List<String> industrys = marketSortList.get(j).selectedMarketList;
						if (industrys == null) {
							industrys = new ArrayList<String>();
						}
						if(!industrys.contains("99992")){
							industrys.add(0, "99992");
						}
						marketSortList.get(j).selectedMarketList = industrys;
						break;
					}
				}
			}else{
				// With no saved order, creates one entry for each trade type in Config.TRADE_TYPE,
				// and only type 1 starts with "99992".
				marketSortList = new ArrayList<MarketSortVO>();
				int[] tradeTypeArray = Config.TRADE_TYPE;
				for (int i = 0; i < tradeTypeArray.length; i++) {
					List<String> industrys = new ArrayList<String>();
					if(tradeTypeArray[i] == 1){
						industrys.add(0, "99992");
					}
					MarketSortVO marketSort = new MarketSortVO();
					marketSort.tradeType = tradeTypeArray[i]+"";
					marketSort.selectedMarketList = industrys;
					marketSortList.add(marketSort);
				}
			}
			newQuotSettingVO.setMarketSort(MarketSortVO.getJSONString(marketSortList));
			quotationInterface.setQuotationSettingVO(context,newQuotSettingVO);
			// Marked only after the save succeeds. An exception earlier skips this, so the next
			// call tries again.
			spUtils.setDefaultHqMarket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
