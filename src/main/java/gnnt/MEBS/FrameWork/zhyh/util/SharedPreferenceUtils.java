/*
 * Wraps one private preferences file. Each pair of methods reads and writes one key, and a read
 * returns a fixed default when the key is absent. Every write uses commit, which writes
 * synchronously and blocks the calling thread until it finishes. JSON values are stored as raw
 * strings and never parsed here, so callers must handle the empty default.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架的本地保存数据，全部放在一个私有的 SharedPreferences 文件中
 */
public class SharedPreferenceUtils {
	/**
	 * Renaming the file or any key below makes existing installs lose their saved values, because
	 * reads then fall back to the defaults.
	 */
	private static final String SHARE_NAME = "FrameWorkSharedPreferences";
	private static final String KEY_AGREE_TERMS = "agreeTerms";
	private static final String KEY_FIRST_LOAD = "firstLoad";
	private static final String KEY_PINS_CODE = "pinsCode";
	private static final String KEY_MARKET_UPTIME = "marketUpTime";
	private static final String KEY_MARKET_INFO = "marketInfo";
	private static final String KEY_ZH_MARKET_INFO = "zhMarketInfo";
	private static final String KEY_ALL_MEMBER_INFO = "allMemberInfo";
	private static final String KEY_ALL_MEMBER_INFO_UPDATE = "allMemberInfoUpdate";
	private static final String KEY_WELCOME_AD_INDEX = "welcomeADIndex";
	private static final String KEY_ECONOMIC_OBSERVATION_MARKET = "economicObservationMarket";
	private static final String KEY_LAST_SELECTED_MARKET = "lastSelectedMarket";
	private static final String KEY_DEFAULT_HQ_MARKET = "defaultHqMarket";
	private static final String KEY_OPTIONAL_IDENTIFY = "optionalIdentify";
	private static final String KEY_MODEL_PHOTO_UPTIME = "modelPhotoUptime";
	private static final String KEY_MODEL_PHOTO = "modelPhoto";

	private SharedPreferences mSharedPreferences;

	public SharedPreferenceUtils(Context context) {
		mSharedPreferences = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 是否已同意服务协议和隐私政策
	 */
	public boolean getAgreeTerms() {
		return mSharedPreferences.getBoolean(KEY_AGREE_TERMS, false);
	}

	public void setAgreeTerms() {
		// Only true is ever written, so agreement cannot be withdrawn through this class.
		mSharedPreferences.edit().putBoolean(KEY_AGREE_TERMS, true).commit();
	}

	/**
	 * 是否首次运行（未看过引导页）
	 */
	public boolean isFirstLoad() {
		// The default is true, so a fresh install counts as a first run until setFistLoad(false)
		// is called.
		return mSharedPreferences.getBoolean(KEY_FIRST_LOAD, true);
	}

	public void setFistLoad(boolean firstLoad) {
		mSharedPreferences.edit().putBoolean(KEY_FIRST_LOAD, firstLoad).commit();
	}

	/**
	 * 认证码，用于下次启动自动登录；空串表示没有
	 */
	public String getPinsCode() {
		// Passing null to setPinsCode removes the key, and the next read then returns the empty
		// default.
		return mSharedPreferences.getString(KEY_PINS_CODE, "");
	}

	public void setPinsCode(String pinsCode) {
		mSharedPreferences.edit().putString(KEY_PINS_CODE, pinsCode).commit();
	}

	/**
	 * 市场信息最后更新时间，0 表示没有保存的市场信息
	 */
	public long getMarketUpTime() {
		return mSharedPreferences.getLong(KEY_MARKET_UPTIME, 0);
	}

	public void setMarketUpTime(long upTime) {
		mSharedPreferences.edit().putLong(KEY_MARKET_UPTIME, upTime).commit();
	}

	/**
	 * 清除保存的市场信息和更新时间
	 */
	public void clearMarketInfo() {
		// Both keys are removed in one commit, so a stored update time never outlives its data.
		mSharedPreferences.edit().remove(KEY_MARKET_INFO).remove(KEY_MARKET_UPTIME).commit();
	}

	/**
	 * 市场信息列表（JSON）
	 */
	public String getMarketInfo() {
		return mSharedPreferences.getString(KEY_MARKET_INFO, "");
	}

	public void setMarketInfo(String marketInfo) {
		mSharedPreferences.edit().putString(KEY_MARKET_INFO, marketInfo).commit();
	}

	/**
	 * 配资市场信息列表（JSON）
	 */
	public String getZHMarketInfo() {
		return mSharedPreferences.getString(KEY_ZH_MARKET_INFO, "");
	}

	public void setZHMarketInfo(String zhMarketInfo) {
		mSharedPreferences.edit().putString(KEY_ZH_MARKET_INFO, zhMarketInfo).commit();
	}

	/**
	 * 会员信息列表（JSON）
	 */
	public String getAllMemberInfoJson() {
		return mSharedPreferences.getString(KEY_ALL_MEMBER_INFO, "");
	}

	public void setAllMemberInfoJson(String json) {
		mSharedPreferences.edit().putString(KEY_ALL_MEMBER_INFO, json).commit();
	}

	/**
	 * 会员信息最后更新时间
	 */
	public long getAllMemberInfoUpdate() {
		return mSharedPreferences.getLong(KEY_ALL_MEMBER_INFO_UPDATE, 0);
	}

	public void setAllMemberInfoUpdate(long upTime) {
		mSharedPreferences.edit().putLong(KEY_ALL_MEMBER_INFO_UPDATE, upTime).commit();
	}

	/**
	 * 下次显示的欢迎页广告序号
	 */
	public int getWelcomeADIndex() {
		// Starts at 0. Moving the index forward and wrapping it is left to callers.
		return mSharedPreferences.getInt(KEY_WELCOME_AD_INDEX, 0);
	}

	public void setWelcomeADIndex(int index) {
		mSharedPreferences.edit().putInt(KEY_WELCOME_AD_INDEX, index).commit();
	}

	/**
	 * 经济观测台关注的会员列表（JSON）
	 */
	public String getEconomicObservationMarket() {
		return mSharedPreferences.getString(KEY_ECONOMIC_OBSERVATION_MARKET, "");
	}

	public void setEconomicObservationMarket(String json) {
		mSharedPreferences.edit().putString(KEY_ECONOMIC_OBSERVATION_MARKET, json).commit();
	}

	/**
	 * 经济观测台最后选择的会员编号，-1 表示没有
	 */
	public int getLastSelectedMarket() {
		return mSharedPreferences.getInt(KEY_LAST_SELECTED_MARKET, -1);
	}

	public void setLastSelectedMarket(int memberID) {
		mSharedPreferences.edit().putInt(KEY_LAST_SELECTED_MARKET, memberID).commit();
	}

	/**
	 * 是否已设置过行情默认市场
	 */
	public boolean getDefaultHqMarket() {
		return mSharedPreferences.getBoolean(KEY_DEFAULT_HQ_MARKET, false);
	}

	public void setDefaultHqMarket() {
		// Like the other flags below, this can only be set to true and never cleared here.
		mSharedPreferences.edit().putBoolean(KEY_DEFAULT_HQ_MARKET, true).commit();
	}

	/**
	 * 是否已同步过自选
	 */
	public boolean getOptionalIdentify() {
		return mSharedPreferences.getBoolean(KEY_OPTIONAL_IDENTIFY, false);
	}

	public void insertOptionalIdentify() {
		// Written only as true, so the sync flag is never reset through this class.
		mSharedPreferences.edit().putBoolean(KEY_OPTIONAL_IDENTIFY, true).commit();
	}

	/**
	 * 首页功能区图片的更新时间
	 */
	public String getModelPhotoUptime() {
		// Kept as text, unlike the long update times above.
		return mSharedPreferences.getString(KEY_MODEL_PHOTO_UPTIME, "");
	}

	public void setModelPhotoUptime(String upTime) {
		mSharedPreferences.edit().putString(KEY_MODEL_PHOTO_UPTIME, upTime).commit();
	}

	/**
	 * 首页功能区图片列表（JSON）
	 */
	public String getModelPhoto() {
		return mSharedPreferences.getString(KEY_MODEL_PHOTO, "");
	}

	public void setModelPhoto(String json) {
		mSharedPreferences.edit().putString(KEY_MODEL_PHOTO, json).commit();
	}
}
