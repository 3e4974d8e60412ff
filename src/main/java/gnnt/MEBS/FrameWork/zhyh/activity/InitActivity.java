/*
 * Runs the app's startup on a splash screen and then hands off to login or the main screen. Two
 * bootstrap JSON documents are fetched in turn on background threads to pick communication
 * addresses and the scheme, and their outcome reaches the UI thread through InitHandler. After
 * MainService is started and bound, a chain of server requests runs strictly in order, each queued
 * by the response listener when the previous reply arrives: server addresses, device start,
 * version check, members, markets, custom market data, pins check and quotation servers. State is
 * shared through MemoryData, Constants, Config and SharedPreferenceUtils, and an optional welcome
 * ad, held for showTime seconds, comes before MainActivity starts.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.UmengRegistrar;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.UpdateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZyhUpdateTask;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADStatRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckVersionRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CustomMarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZYHGetServerRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetADRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhStartDeviceInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckVersionResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetVersionInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO.MemberInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZYHGetServiceResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO.ListAD;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhStartDeviceInfoResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies tag, getActivity() and setOnReceiveRepVOListener used
 * below; every task queued through MainService reports back through onReceiveRepVOListener.
 */
public class InitActivity extends BaseActivity {
	private Context context;
	/**
	 * Message codes understood by InitHandler: SUCCESS runs initData, FAIL opens the system update
	 * screen with the URL in msg.obj, and ADFAIL ends the splash through threadSleep.
	 */
	private static final int SUCCESS = 0;
	private static final int FAIL = 1;
	protected static final int ADFAIL = 4;// 没有广告
	/**
	 * Directory under external storage that update downloads go to and the installer reads from;
	 * it is set in initData, so any update has to come after SUCCESS has been handled.
	 */
	private String downLoadPath;
	/**
	 * Shared by both update callbacks: created in onPreExecute, advanced in onProgressUpdate,
	 * dismissed in onPostExecute.
	 */
	private ProgressDialog updateProgressDialog;
	private ImageView ivLoad;
	private Button btnSkipping;
	/**
	 * Set once the user leaves the splash through the ad or skip button, or when the activity is
	 * destroyed; the delayed runnable in threadSleep checks it so mIntent is not started twice.
	 */
	private boolean isSkipping = false;
	/**
	 * Created in initData; every step of the request chain reads it, so no request may be queued
	 * before SUCCESS is handled.
	 */
	private SharedPreferenceUtils spUtils;
	/**
	 * Member records from the latest member reply, kept until the pins check succeeds and then
	 * passed to changeSelectMarket; null when that reply had no result list.
	 */
	private ArrayList<MemberInfo> memberList;
	/**
	 * ZYH addresses saved by parseJsonStringZYH and read by parseJsonStringZHYH to choose
	 * Constants.ZYHCOMMUNICATE_URL; both stay null when the first bootstrap fetch fails.
	 */
	private String mZyhUrlHttp;
	private String mZyhUrlHttps;
	/**
	 * Target for leaving the splash; replaced with a blank Intent on every response, so what
	 * threadSleep and the ad buttons start is the class set in the quotation step (MainActivity)
	 * or in startLogin.
	 */
	private Intent mIntent = null;
	/**
	 * Pins code sent in the pins check, remembered so the successful reply can store it in
	 * LogonUserInfo.
	 */
	private String pinsCode = null;
	/**
	 * Installed versionCode, filled by getVersionInfo and compared with the server's version
	 * number in the response listener.
	 */
	private int curVersionNo;

	/**
	 * Refuses to start without a connected network or a readable device ID, showing a dialog whose
	 * button exits the app; either early return leaves the handler and listener unset, so nothing
	 * else runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		context = this;
		ivLoad = (ImageView) findViewById(R.id.iv_load);
		btnSkipping = (Button) findViewById(R.id.btn_skipping);
		if (!isConnectingToInternet()) {
			GnntLog.d(tag, "没有连接网络");
			DialogTool.createMessageDialog(context,
					getString(R.string.confirmDialogTitle),
					getString(R.string.noLan),
					getString(R.string.confirmDialogPositiveBtnName),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							ActivitysManager.getInstance().exit(false);
						}
					}, -1).show();
			return;
		}
		if (null == ReadDeviceID.getReadDeviceID(context)) {
			GnntLog.d(tag, "没有设备号");
			DialogTool.createMessageDialog(context,
					getString(R.string.confirmDialogTitle),
					getString(R.string.no_device_id),
					getString(R.string.confirmDialogPositiveBtnName),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							ActivitysManager.getInstance().exit(false);
						}
					}, -1).show();
			return;
		}
		// The handler has to exist before the fetch thread starts, because that thread posts its
		// outcome to it; creating it here on the UI thread makes handleMessage run there.
		handler = new InitHandler(this);
		// Replies from every task queued through MainService arrive in this listener, which drives
		// the rest of startup.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		requestYunURLZYH(Constants.ZYHCOMMUNICATEYUN_URL);
	}

	/**
	 * True when any network the ConnectivityManager lists is in the CONNECTED state, not only the
	 * active one; false when the service or its list is unavailable.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Fetches the ZYH bootstrap JSON with a GET, a 5 s connect timeout and GBK decoding. On HTTP
	 * 200 the body goes to parseJsonStringZYH, which decides whether the ZHYH fetch follows; a
	 * non-200 code, a network error or any exception skips the return and falls back on the ZHYH
	 * fetch directly, so startup continues without ZYH addresses.
	 */
	private void requestYunURLZYH(final String strURL) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream is = null;
				ByteArrayOutputStream baos = null;
				try {
					URL url = new URL(strURL);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestProperty("Content-Type", "text/json");
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					// Example: 200 is read and parsed and the thread returns; 404 throws here, is
					// printed by the catch, and the thread goes on to the ZHYH request after the
					// finally block.
					if (connection.getResponseCode() == 200) {
						byte[] buffer = new byte[1024];
						is = new BufferedInputStream(connection.getInputStream());
						baos = new ByteArrayOutputStream();
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							baos.write(buffer, 0, len);
						}
						String responseStr = new String(baos.toByteArray(), "GBK");
						try {
							if (connection != null) {
								connection.disconnect();
							}
							baos.close();
							is.close();
						} catch (Exception e) {
						}
						// Parsing runs on this worker thread; the parser only assigns static
						// fields and activity fields and posts to handler, never touching views.
						parseJsonStringZYH(responseStr);
						// Returning here skips the fallback below, so on success the ZHYH request
						// is made only once, from the parser.
						return;
					} else {
						throw new Exception("通讯错误返回码不正确，错误码：" + connection.getResponseCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (connection != null) {
							connection.disconnect();
						}
						if (baos != null) {
							baos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
					}
				}
				// Reached only on failure; startup still proceeds with whatever ZYH address
				// Constants already held.
				requestYunURLZHYH(Constants.ZHYHCOMMUNICATEYUN_URL);
			}
		}).start();
	}

	/**
	 * Same fetch as requestYunURLZYH for the ZHYH bootstrap document, but its fallback sends
	 * SUCCESS, so a failed or non-200 fetch still starts initData with the existing Constants and
	 * Config values.
	 */
	private void requestYunURLZHYH(final String strURL) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream is = null;
				ByteArrayOutputStream baos = null;
				try {
					URL url = new URL(strURL);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestProperty("Content-Type", "text/json");
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					if (connection.getResponseCode() == 200) {
						byte[] buffer = new byte[1024];
						is = new BufferedInputStream(connection.getInputStream());
						baos = new ByteArrayOutputStream();
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							baos.write(buffer, 0, len);
						}
						String responseStr = new String(baos.toByteArray(), "GBK");
						try {
							if (connection != null) {
								connection.disconnect();
							}
							baos.close();
							is.close();
						} catch (Exception e) {
						}
						parseJsonStringZHYH(responseStr);
						return;
					} else {
						throw new Exception("通讯错误返回码不正确，错误码：" + connection.getResponseCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (connection != null) {
							connection.disconnect();
						}
						if (baos != null) {
							baos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
					}
				}
				// Reached only on failure; on success the parser posts SUCCESS or FAIL instead.
				handler.sendEmptyMessage(InitActivity.SUCCESS);
			}
		}).start();
	}

	/**
	 * Picks the ZHYH address and Config.SCHEME from TYPE, then the ZYH address saved earlier by
	 * parseJsonStringZYH. getString throws when any of the six keys is missing, and the catch then
	 * posts SUCCESS, keeping whatever Constants were assigned before the throw. Status "0"
	 * continues startup; any other status sends FAIL carrying the URL for the system update
	 * screen.
	 */
	private void parseJsonStringZHYH(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String uri_link = jsonObject.getString("megatronURL");
			String result_code = jsonObject.getString("status");
			String uri = jsonObject.getString("URL");
			String uri_link_https = jsonObject.getString("megatronURLHTTPS");
			String https = jsonObject.getString("URLHTTPS");
			String type = jsonObject.getString("TYPE");

			Constants.ZHYHCOMMUNICATE_URL = uri_link;
			// TYPE 为 2 时使用 HTTPS 地址
			if ("2".equals(type) && !TextUtils.isEmpty(https)) {
				Constants.ZHYHCOMMUNICATE_URL = uri_link_https;
				uri = https;
				Config.SCHEME = "2";
			} else if (!TextUtils.isEmpty(uri)) {
				Constants.ZHYHCOMMUNICATE_URL = uri_link;
				Config.SCHEME = "1";
			}

			// Here only TYPE and the saved field decide, not URLHTTPS: TYPE "2" selects the saved
			// nuclearURLHTTPS. When the ZYH fetch failed both fields are null and the ZYH address
			// is left as it was.
			if ("2".equals(type) && mZyhUrlHttps != null) {
				Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttps;
			} else if (mZyhUrlHttp != null) {
				Constants.ZYHCOMMUNICATE_URL = mZyhUrlHttp;
			}

			// "0" is the only status that continues; for example "1" sends FAIL with uri, which
			// InitHandler passes to systemUpdate.
			if ("0".equals(result_code)) {
				handler.sendEmptyMessage(InitActivity.SUCCESS);
			} else {
				Message message = new Message();
				message.what = FAIL;
				message.obj = uri;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// A malformed document or missing key is treated like success so startup goes on.
			handler.sendEmptyMessage(InitActivity.SUCCESS);
		}
	}

	/**
	 * Reads the ZYH bootstrap JSON: nuclearURL becomes the ZYH address at once, and both HTTP and
	 * HTTPS variants are saved for parseJsonStringZHYH to choose from once its TYPE is known.
	 * Status "0" chains the ZHYH fetch; any other status sends FAIL with URL, or URLHTTPS when
	 * TYPE is "2", and the ZHYH fetch is then never made.
	 */
	private void parseJsonStringZYH(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String uri_link = jsonObject.getString("nuclearURL");
			String result_code = jsonObject.getString("status");
			String uri = jsonObject.getString("URL");
			String uri_link_https = jsonObject.getString("nuclearURLHTTPS");
			String https = jsonObject.getString("URLHTTPS");
			String type = jsonObject.getString("TYPE");

			Constants.ZYHCOMMUNICATE_URL = uri_link;
			if ("2".equals(type)) {
				uri = https;
			}
			mZyhUrlHttp = uri_link;
			mZyhUrlHttps = uri_link_https;

			if ("0".equals(result_code)) {
				requestYunURLZHYH(Constants.ZHYHCOMMUNICATEYUN_URL);
			} else {
				Message message = new Message();
				message.what = FAIL;
				message.obj = uri;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Bad JSON or a missing key skips the ZHYH fetch and starts initData directly.
			handler.sendEmptyMessage(InitActivity.SUCCESS);
		}
	}

	/**
	 * 初始化程序的基本信息
	 */
	private void initData() {
		// Runs on the UI thread through InitHandler once bootstrap is done. MainService is both
		// started and bound: binding delivers onServiceConnected, which queues the first request,
		// while startService keeps the service running after conn unbinds. spUtils is first read
		// only when replies arrive, which is after the service has connected.
		MemoryData.getInstance().init();
		downLoadPath = Path.getExternalStorageDirectory() + "/apks/";
		Intent intent = new Intent(this, MainService.class);
		startService(intent);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		spUtils = new SharedPreferenceUtils(context);
	}

	/**
	 * Opens SystemUpdateActivity with the URL from a non-zero bootstrap status and closes the
	 * splash, ending the startup chain.
	 */
	private void systemUpdate(String strURL) {
		Intent intent = new Intent(context, SystemUpdateActivity.class);
		intent.putExtra("URL", strURL);
		startActivity(intent);
		finish();
	}

	/**
	 * 获取服务器地址
	 */
	private void getZyhServiceUrl() {
		// First request of the chain; its ZYHGetServiceResponseVO supplies every service address
		// that the listener stores into MemoryData.
		ZYHGetServerRequestVO getServerURLRequestVO = new ZYHGetServerRequestVO();
		ZYHCommunicateTask task = new ZYHCommunicateTask(this, getServerURLRequestVO);
		task.setDialogType(2);
		MainService.addTask(task);
	}

	/**
	 * 启动设备
	 */
	private void zyhStartDeviceInfo() {
		// Reports this device to the server: Umeng registration id as token, saved pins code,
		// carrier name, active network type name, model, brand and OS release. A reply with
		// retCode >= 0 moves on to getVersionInfo.
		String registrationId = UmengRegistrar.getRegistrationId(this);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String pinsCode = spUtils.getPinsCode();
		String mobileOperInfo = tm.getNetworkOperatorName();
		ZyhStartDeviceInfoRequestVO request = new ZyhStartDeviceInfoRequestVO();
		request.setDeviceID(ReadDeviceID.getReadDeviceID(this));
		request.setMarketID(MemoryData.getInstance().getMarketID());
		request.setModel(Build.MODEL);
		request.setNetProvider(mobileOperInfo);
		request.setToken(registrationId);
		request.setPinsCode(pinsCode);
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		request.setNetworkType(activeNetInfo.getTypeName());
		request.setBrand(Build.BRAND);
		request.setOsv(Build.VERSION.RELEASE);
		ZYHCommunicateTask task = new ZYHCommunicateTask(this, request, true);
		task.setDialogType(2);
		MainService.addTask(task);
	}

	/**
	 * 获取程序版本号
	 */
	private void getVersionInfo() {
		// curVersionNo has to be set before the request goes out, because the reply handler
		// compares the server's number against it. If the package lookup fails, the error is only
		// logged and no request is queued.
		try {
			curVersionNo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
			final CheckVersionRequestVO checkVersionRequestVO = new CheckVersionRequestVO();
			checkVersionRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
			checkVersionRequestVO.setFrameverSionNO(getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
			ZYHCommunicateTask task = new ZYHCommunicateTask(this, checkVersionRequestVO);
			task.setDialogType(2);
			MainService.addTask(task);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			GnntLog.w(tag, "获取版本号发生异常，异常信息：" + e.getMessage());
		}
	}

	/**
	 * Used when no pins code is saved or when the pins check returned -1040 and the dialog was
	 * confirmed; the splash is closed.
	 */
	private void startLogin() {
		mIntent = new Intent();
		mIntent.setClass(context, LoginActivity.class);
		startActivity(mIntent);
		finish();
	}

	/**
	 * 检查是否已绑定手机
	 */
	private void zyhCheckPinsCode() {
		// A saved pins code is checked together with the device ID; null or empty goes straight to
		// login, so the quotation and advertisement steps never run.
		SharedPreferenceUtils sp = new SharedPreferenceUtils(this);
		String pinsCode = sp.getPinsCode();
		if (null != pinsCode && pinsCode.length() > 0) {
			this.pinsCode = pinsCode;
			ZyhCheckPinsRequestVO request = new ZyhCheckPinsRequestVO();
			request.setPinsCode(pinsCode);
			request.setDeviceID(ReadDeviceID.getReadDeviceID(this));
			GnntLog.e(tag, "checkpins 请求内容" + request.toString());
			ZYHCommunicateTask task = new ZYHCommunicateTask(this, request);
			task.setDialogType(2);
			MainService.addTask(task);
		} else {
			startLogin();
		}
	}

	/**
	 * 获取市场信息
	 */
	private void getMarket() {
		// When no market update time has been saved yet, cached market info is cleared first; the
		// saved time is then sent as uptime, and the reply is merged by dealMarketInfo, with its
		// time saved only when it carries records.
		long marketUpTime = spUtils.getMarketUpTime();
		if (marketUpTime == 0) {
			spUtils.clearMarketInfo();
		}
		MarketRequestVO marketRequest = new MarketRequestVO();
		marketRequest.setMarketID(MemoryData.getInstance().getMarketID());
		marketRequest.setUptime(marketUpTime);
		ZYHCommunicateTask task = new ZYHCommunicateTask(this, marketRequest);
		task.setDialogType(2);
		MainService.addTask(task);
	}

	/**
	 * 获取自选市场信息：交易模块、行情服务器和关于我们
	 */
	private void getCustomMarket() {
		// The market update time sent is always 0, and the HTTP type is parsed from Config.SCHEME
		// as left by parseJsonStringZHYH, e.g. "2" becomes 2 after a TYPE "2" bootstrap.
		CustomMarketRequestVO customMarketRequestVO = new CustomMarketRequestVO();
		customMarketRequestVO.setDeviceType("2");
		customMarketRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
		customMarketRequestVO.setMarketUpdateTime(0);
		customMarketRequestVO.setHttpType(Integer.parseInt(Config.SCHEME));
		ZYHCommunicateTask task = new ZYHCommunicateTask(this, customMarketRequestVO);
		task.setDialogType(2);
		MainService.addTask(task);
	}

	/**
	 * 获取会员列表
	 */
	private void getAllMemberInfo() {
		// Reached when no newer version exists or when the user postpones an optional update or a
		// failed optional download; the saved member update time and current member ID go out
		// through CommunicateTask rather than ZYHCommunicateTask.
		MemberRequestVO memberRequestVO = new MemberRequestVO();
		memberRequestVO.setUptime(spUtils.getAllMemberInfoUpdate());
		memberRequestVO.setMemberID(MemoryData.getInstance().getMemberID());
		CommunicateTask task = new CommunicateTask(this, memberRequestVO);
		task.setDialogType(2);
		MainService.addTask(task);
	}

	/**
	 * 获取欢迎页广告
	 */
	private void getWelcomeAD() {
		// Pins code and session ID come from LogonUserInfo, so this runs only after a successful
		// pins check. The request runs on a new thread and its reply is handled on the UI thread:
		// retCode >= 0 with non-empty ADJson goes to dealADJSON, anything else posts ADFAIL, and
		// threadSleep then starts mIntent at once because showTime has not been set.
		final ZyhGetADRequestVO zyhGetADRequestVO = new ZyhGetADRequestVO();
		zyhGetADRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
		zyhGetADRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
		zyhGetADRequestVO.setType(1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HTTPCommunicate httpCommunicate = new HTTPCommunicate(
						MemoryData.getInstance().getZYHNPFrontMachineURL());
				final ZyhGetADResponseVO newResponseVO = (ZyhGetADResponseVO) httpCommunicate
						.getResponseVO(zyhGetADRequestVO);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String ADJson = "";
						if (null != newResponseVO.getResult()
								&& newResponseVO.getResult().getRetCode() >= 0) {
							ADJson = newResponseVO.getResult().getADJson();
						}
						if (!TextUtils.isEmpty(ADJson)) {
							dealADJSON(ADJson);
						} else {
							handler.sendEmptyMessage(ADFAIL);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Parses the ad list with Gson and shows one already-stored ad image per launch, rotating by
	 * the index kept in preferences. All images are fetched on a background thread for later
	 * launches, and only images already on disk are considered now. A null or empty list posts
	 * ADFAIL. The shown ad's time becomes showTime and the stored index moves past it.
	 */
	private void dealADJSON(final String JSON) {
		Gson gson = new Gson();
		final List<ListAD> advos = gson.fromJson(JSON,
				new TypeToken<List<ListAD>>() {
				}.getType());
		if (advos == null || advos.size() == 0) {
			handler.sendEmptyMessage(ADFAIL);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The stored index can equal or exceed the list length, after the last ad was
					// shown or when the list has shrunk.
					final int currentADIndex = spUtils.getWelcomeADIndex();
					if (advos != null && advos.size() != 0) {
						final String infoURL = MemoryData.getInstance().getNPInformationURL();
						// 下载网络文件
						new Thread(new Runnable() {
							@Override
							public void run() {
								// These fetches are not awaited; the checks below see only images
								// already stored.
								for (ListAD listAD : advos) {
									NetWorkFile.getDrawable(InitActivity.this, infoURL
											+ listAD.getImgUrl());
								}
							}
						}).start();
						int adIndex = currentADIndex;
						// Example: a stored index of 3 with three ads wraps to 0.
						if (adIndex >= advos.size()) {
							adIndex = 0;
						}
						final ListAD newsListAD = advos.get(adIndex);
						boolean isExist = NetWorkFile.isImageExist(InitActivity.this, infoURL
								+ newsListAD.getImgUrl());
						// Scans forward from adIndex, wrapping at the end. Example with three ads
						// and adIndex 1: ads 2 and 0 are tried, and reaching 1 again ends the scan
						// with nothing shown. When an ad is found, the stored index becomes its
						// position plus one, which may equal the size and wrap next launch.
						if (!isExist) {
							// 当前广告图片未下载时，轮询显示下一个已下载的广告
							int adSize = advos.size();
							int circle = adIndex;
							for (int i = 0; i < adSize; i++) {
								circle++;
								if (circle >= adSize) {
									circle = 0;
								}
								final ListAD listAD = advos.get(circle);
								isExist = NetWorkFile.isImageExist(InitActivity.this, infoURL
										+ listAD.getImgUrl());
								if (isExist) {
									// showTime is taken before the drawable is checked, so the
									// splash still waits for it even when no image can be loaded.
									showTime = listAD.getTime();
									Drawable drawable = NetWorkFile.getLocalImage(
											InitActivity.this, infoURL + listAD.getImgUrl());
									if (drawable != null) {
										ivLoad.setImageDrawable(drawable);
										ivLoad.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Every tap is counted; only an ad with a non-empty
												// URL leaves the splash, storing the URL in
												// MemoryData and starting mIntent without finishing
												// this activity.
												ClickCountMsg("" + listAD.getId());
												if (null != listAD.getUrl()
														&& !("").equals(listAD.getUrl())) {
													// Marks the splash as left so the delayed start in
													// threadSleep does not launch mIntent a second time.
													isSkipping = true;
													// 广告详情由主界面打开
													MemoryData.getInstance().setIsClickAd(listAD.getUrl());
													startActivity(mIntent);
												} else {
													return;
												}
											}
										});
										btnSkipping.setVisibility(View.VISIBLE);
										btnSkipping.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Skipping finishes the splash right away and blocks
												// the pending delayed start.
												isSkipping = true;
												startActivity(mIntent);
												finish();
											}
										});
										spUtils.setWelcomeADIndex(circle + 1);
									}
									break;
								} else if (circle == adIndex) {
									break;
								}
							}
							// If no stored image was found, showTime keeps its earlier value, 0 on
							// the first call, so threadSleep moves on immediately.
							threadSleep();
						} else {
							showTime = newsListAD.getTime();
							Drawable drawable = NetWorkFile.getLocalImage(InitActivity.this, infoURL
									+ newsListAD.getImgUrl());
							if (drawable != null) {
								ivLoad.setImageDrawable(drawable);
								ivLoad.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ClickCountMsg("" + newsListAD.getId());
										if (null != newsListAD.getUrl()
												&& !("").equals(newsListAD.getUrl())) {
											isSkipping = true;
											// 广告详情由主界面打开
											MemoryData.getInstance().setIsClickAd(newsListAD.getUrl());
											startActivity(mIntent);
										} else {
											return;
										}
									}
								});
								btnSkipping.setVisibility(View.VISIBLE);
								btnSkipping.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										isSkipping = true;
										startActivity(mIntent);
										finish();
									}
								});
								// The next launch starts after this ad, e.g. index 2 is stored
								// after showing ad 1.
								spUtils.setWelcomeADIndex(adIndex + 1);
							}
							threadSleep();
						}
					}
				}
			});
		}
	}

	/**
	 * Seconds to keep the ad on screen, taken from the shown ad; 0 means leave at once.
	 */
	private long showTime;

	/**
	 * Starts mIntent now when showTime is 0; otherwise after showTime seconds (e.g. 5 gives 5000
	 * ms) unless the user skipped, tapped an ad or the activity was destroyed. Both callers run on
	 * the UI thread, so the new Handler posts to the main looper.
	 */
	private void threadSleep() {
		if (showTime == 0) {
			startActivity(mIntent);
			finish();
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!isSkipping) {
						startActivity(mIntent);
						finish();
					}
				}
			}, showTime * 1000);
		}
	}

	/**
	 * 市场信息处理
	 */
	public void dealMarketInfo(List<MarketInfo> recordsList) {
		// Merges an incremental market reply into the stored list: each stored entry whose market
		// ID appears in the reply is dropped, then reply entries with state 1 are added, so any
		// other state removes that market. Example: stored {1,2,3} with reply {2 state 0, 4 state
		// 1} gives {1,3,4}, sorted by MarketInfo's natural order. A null reply leaves storage
		// untouched.
		ArrayList<MarketInfo> marketList = MemoryData.getInstance().getAllMarketInfo(this);
		if (recordsList != null) {
			if (marketList != null && marketList.size() > 0) {
				// Walking j downwards keeps the remaining indices valid while entries are removed.
				for (int j = marketList.size() - 1; j >= 0; j--) {
					for (int i = 0; i < recordsList.size(); i++) {
						MarketInfo market = recordsList.get(i);
						if (market.getMarketID() == marketList.get(j).getMarketID()) {
							marketList.remove(j);
							break;
						}
					}
				}
				for (int index = 0; index < recordsList.size(); index++) {
					MarketInfo market = recordsList.get(index);
					if (market.getState() == 1) {
						marketList.add(recordsList.get(index));
					}
				}
				Collections.sort(marketList);
				MemoryData.getInstance().setAllMarketInfo(InitActivity.this, marketList);
			} else {
				marketList = new ArrayList<MarketInfo>();
				for (int index = 0; index < recordsList.size(); index++) {
					MarketInfo market = recordsList.get(index);
					if (market.getState() == 1) {
						marketList.add(recordsList.get(index));
					}
				}
				MemoryData.getInstance().setAllMarketInfo(InitActivity.this, marketList);
			}
		}
	}

	/**
	 * 会员信息处理
	 */
	private void dealMemberInfo(ArrayList<MemberInfo> recordsList) {
		// Same merge as dealMarketInfo for members, except a reply entry is added only when both
		// isShow and state are "Y", and the result is sorted in both branches. Example: stored
		// {A,B} with reply {B with isShow "N"} leaves {A}.
		ArrayList<MemberInfo> memberList = MemoryData.getInstance().getAllMemberInfoList(this);
		if (recordsList != null) {
			if (memberList != null && memberList.size() > 0) {
				for (int j = memberList.size() - 1; j >= 0; j--) {
					for (int i = recordsList.size() - 1; i >= 0; i--) {
						MemberInfo member = recordsList.get(i);
						if (member.getMemberID() == memberList.get(j).getMemberID()) {
							memberList.remove(j);
							break;
						}
					}
				}
				for (int index = 0; index < recordsList.size(); index++) {
					MemberInfo member = recordsList.get(index);
					if ("Y".equals(member.getIsShow())
							&& "Y".equals(member.getState())) {
						memberList.add(recordsList.get(index));
					}
				}
				Collections.sort(memberList);
				MemoryData.getInstance().setAllMemberInfoList(InitActivity.this, memberList);
			} else {
				memberList = new ArrayList<MemberInfo>();
				for (int index = 0; index < recordsList.size(); index++) {
					MemberInfo member = recordsList.get(index);
					if ("Y".equals(member.getIsShow())
							&& "Y".equals(member.getState())) {
						memberList.add(recordsList.get(index));
					}
				}
				Collections.sort(memberList);
				MemoryData.getInstance().setAllMemberInfoList(InitActivity.this, memberList);
			}
		}
	}

	/**
     * 修改选择的市场
     * 经济观测台市场
     *
     * @param recordsList 会员列表
     */
    private void changeSelectMarket(List<MemberInfo> recordsList) {
        // Refreshes the saved economic observation selection: each saved member whose ID matches a
        // record in the latest member list is replaced by that record, and unmatched saved entries
        // stay unchanged. Nothing is written when the member list is null or no selection has been
        // saved.
        if (null == recordsList) {
            return;
        }
        String selectMarketJson = spUtils.getEconomicObservationMarket();
        if (TextUtils.isEmpty(selectMarketJson)) {
            return;
        }
        Gson gson = new Gson();
        List<MemberInfo> selectMarketList = gson.fromJson(selectMarketJson, new TypeToken<List<MemberInfo>>() {
        }.getType());
        for (int i = selectMarketList.size() - 1; i >= 0; i--) {
            for (int j = recordsList.size() - 1; j >= 0; j--) {
                if (selectMarketList.get(i).getMemberID() == recordsList.get(j).getMemberID()) {
                    selectMarketList.set(i, recordsList.get(j));
                }
            }
        }
        selectMarketJson = gson.toJson(selectMarketList);
        spUtils.setEconomicObservationMarket(selectMarketJson);
    }

	/**
	 * Prompt for a GetVersionInfoResponseVO. When isUpdate is set, the first button exits and the
	 * second downloads, so startup cannot continue without updating; otherwise the first button
	 * skips the update and continues with getAllMemberInfo.
	 */
	private void update(final GetVersionInfoResponseVO responseVO) {
		if (responseVO.getResult().getIsUpdate()) {
			DialogTool.createConfirmDialog(
					context,
					getString(R.string.confirmDialogTitle),
					getString(R.string.update_force, responseVO.getResult()
							.getVersionName(), getString(R.string.update_btnclose),
							responseVO.getResult().getUpdateContent()),
					getString(R.string.update_btnclose),
					getString(R.string.update_btnupdate), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ActivitysManager.getInstance().exit(false);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendUpdateTask(responseVO);
						}
					}, -1).show();
		} else {
			DialogTool.createConfirmDialog(
					context,
					getString(R.string.confirmDialogTitle),
					getString(R.string.update_info, responseVO.getResult()
							.getVersionName(), responseVO.getResult()
							.getUpdateContent()), getString(R.string.update_btnnext),
					getString(R.string.update_btnupdate), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							getAllMemberInfo();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendUpdateTask(responseVO);
						}
					}, -1).show();
		}
	}

	/**
	 * 程序版本更新
	 */
	private void update(final CheckVersionResponseVO checkVersionResponseVO) {
		// Same choice for a CheckVersionResponseVO, driven by forcedUpdate: exit or download when
		// forced, continue with getAllMemberInfo or download otherwise.
		if (checkVersionResponseVO.getResult().getForcedUpdate()) {
			DialogTool.createConfirmDialog(
					this,
					getString(R.string.confirmDialogTitle),
					String.format(
							getString(R.string.updateForce),
							checkVersionResponseVO.getResult().getVersionName(),
							getString(R.string.update_btnnext)),
					getString(R.string.update_btnnext),
					getString(R.string.update_btnupdate), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ActivitysManager.getInstance().exit(false);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendUpdateTask(checkVersionResponseVO);
						}
					}, -1).show();
		} else {
			DialogTool.createConfirmDialog(
					this,
					getString(R.string.confirmDialogTitle),
					String.format(
							getString(R.string.updateInfo),
							checkVersionResponseVO.getResult().getVersionName()),
					getString(R.string.update_btnnext),
					getString(R.string.update_btnupdate), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							getAllMemberInfo();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendUpdateTask(checkVersionResponseVO);
						}
					}, -1).show();
		}
	}

	/**
	 * 程序版本更新
	 */
	private void sendUpdateTask(GetVersionInfoResponseVO responseVO) {
		// Downloads into downLoadPath from the ZHYH file server address joined with the update URL
		// after StrConvertTool.strToPath; progress and outcome come back through UpdateCallback.
		UpdateTask updateTask = new UpdateTask(downLoadPath, new UpdateCallback(
				responseVO));
		updateTask.execute(MemoryData.getInstance().getZhyhFileServiceURL()
				+ StrConvertTool.strToPath(responseVO.getResult().getUpdateURL()));
	}

	/**
	 * 获取行情服务器协议
	 */
	private void getQuotationServerInfo() {
		// Needs the LogonUserInfo stored by the pins check; the reply sets up quotations and leads
		// on to the main screen.
		MemoryData memoryData = MemoryData.getInstance();
		QuotationServerInfoRequestVO quotationServerInfoRequestVO = new QuotationServerInfoRequestVO();
		quotationServerInfoRequestVO.setPinsCode(memoryData.getLogonUserInfo()
				.getPinsCode());
		quotationServerInfoRequestVO.setSessionID(memoryData.getLogonUserInfo()
				.getSessionID());
		ZYHCommunicateTask task = new ZYHCommunicateTask(this,
				quotationServerInfoRequestVO);
		task.setDialogType(2);
		MainService.addTask(task);
	}

	@Override
	protected void onDestroy() {
		// Blocks a pending delayed start in threadSleep from opening mIntent after this activity
		// is gone.
		isSkipping = true;
		super.onDestroy();
	}

	/**
	 * 程序版本更新
	 */
	private void sendUpdateTask(CheckVersionResponseVO checkVersionResponseVO) {
		// Like the other sendUpdateTask but against the ZYH file server and the frame update path,
		// with ZyhUpdateCallback handling the outcome.
		ZyhUpdateTask updateTask = new ZyhUpdateTask(downLoadPath, new ZyhUpdateCallback(
				checkVersionResponseVO));
		updateTask.execute(MemoryData.getInstance().getZyhFileServiceURL()
				+ StrConvertTool.strToPath(checkVersionResponseVO.getResult()
				.getFrameUpdatePath()));
	}

	/**
	 * Static, so it reaches the activity only through this field; messages posted from the
	 * bootstrap threads are handled on the UI thread where it was created.
	 */
	private static class InitHandler extends Handler {
		InitActivity activity;

		public InitHandler(InitActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					activity.initData();
					break;
				case FAIL:
					// msg.obj is the URL string the bootstrap parser attached to FAIL.
					activity.systemUpdate(msg.obj.toString());
					break;
				case InitActivity.ADFAIL:
					activity.threadSleep();
					break;
				default:
					break;
			}
		}
	}

	private InitHandler handler;

	/**
	 * The binding is used only to learn that MainService is up: the first request is queued and
	 * the binding dropped at once, while the earlier startService keeps the service alive.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			GnntLog.d(tag, "onServiceConnected");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			GnntLog.d(tag, "onServiceConnected");
			getZyhServiceUrl();
			unbindService(this);
		}
	};

	/**
	 * Drives the startup chain: each reply type is checked in turn and a success queues the next
	 * request. A failure at any step shows an init-failure dialog whose button exits the app,
	 * except the custom market step, whose failure is only logged.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO responseVO) {
			// Every reply starts a fresh blank Intent, so the target class has to be set after the
			// last reply; the quotation step does this inside its continuation.
			mIntent = new Intent();
			if (responseVO instanceof ZYHGetServiceResponseVO) {
				ZYHGetServiceResponseVO getServerURLResponseVO = (ZYHGetServiceResponseVO) responseVO;
				// Only retCode 0 counts as success here, while the later steps accept any retCode
				// >= 0.
				if (getServerURLResponseVO.getResult().getRetCode() == 0) {
					MemoryData.getInstance().setZyhFileServiceURL(
							getServerURLResponseVO.getResult().getFileServer());
					MemoryData.getInstance().setNPInformationURL(
							getServerURLResponseVO.getResult().getNPInformationUrl());
					MemoryData.getInstance().setNPFrontMachineURL(
							getServerURLResponseVO.getResult().getNPFrontMachineUrl());
					MemoryData.getInstance().setQuotationURL(
							getServerURLResponseVO.getResult().getHSUrl());
					MemoryData.getInstance().setSupportUrl(
							getServerURLResponseVO.getResult().getSupportUrl());
					MemoryData.getInstance().setF10Url(
							getServerURLResponseVO.getResult().getF10Url());
					MemoryData.getInstance().setZhyhFileServiceURL(
							getServerURLResponseVO.getResult().getZhyhFileServer());
					MemoryData.getInstance().setZHYHNPInfomationUrl(
							getServerURLResponseVO.getResult().getZhyhEconomicsInfoUrl());
					MemoryData.getInstance().setZHYHNPFrontMachineURL(
							getServerURLResponseVO.getResult().getZhyhEconomicsMachineUrl());
					MemoryData.getInstance().setQCCodeURL(
							getServerURLResponseVO.getResult().getQRCodeUrl());
					zyhStartDeviceInfo();
				} else {
					GnntLog.e(tag,
							"宗易汇获取服务器地址"
									+ getServerURLResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(InitActivity.this,
							getString(R.string.confirmDialogTitle),
							getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			} else if (responseVO instanceof ZyhStartDeviceInfoResponseVO) {
				ZyhStartDeviceInfoResponseVO startDeviceInfoResponseVO = (ZyhStartDeviceInfoResponseVO) responseVO;
				if (startDeviceInfoResponseVO.getResult().getRetCode() >= 0) {
					getVersionInfo();
				} else {
					GnntLog.e(
							tag,
							"启动设备信息"
									+ startDeviceInfoResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(InitActivity.this,
							getString(R.string.confirmDialogTitle),
							getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			} else if (responseVO instanceof GetVersionInfoResponseVO) {
				// 升级检查
				GetVersionInfoResponseVO checkResponseVO = (GetVersionInfoResponseVO) responseVO;
				if (checkResponseVO.getResult().getRetCode() >= 0) {
					// Example: installed 12 and server 13 prompts for an update; a server number
					// of 12 or lower continues with the member list.
					if (checkResponseVO.getResult().getVersionNo() > curVersionNo) {
						update(checkResponseVO);
					} else {
						getAllMemberInfo();
					}
				} else {
					GnntLog.e(tag, "获取版本信息"
							+ checkResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(InitActivity.this,
							getString(R.string.confirmDialogTitle),
							getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			} else if (responseVO instanceof CheckVersionResponseVO) {
				// 升级检查
				CheckVersionResponseVO checkResponseVO = (CheckVersionResponseVO) responseVO;
				if (checkResponseVO.getResult().getRetCode() >= 0) {
					// Compares the frame version number against the same installed curVersionNo.
					if (checkResponseVO.getResult().getFrameVersionNO() > curVersionNo) {
						update(checkResponseVO);
					} else {
						getAllMemberInfo();
					}
				} else {
					GnntLog.e(tag, "获取版本信息"
							+ checkResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(InitActivity.this,
							getString(R.string.confirmDialogTitle),
							getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			} else if (responseVO instanceof ZyhCheckPinsResponseVO) {
				final ZyhCheckPinsResponseVO checkPinsResponseVO = (ZyhCheckPinsResponseVO) responseVO;
				if (checkPinsResponseVO.getResult().getRetCode() >= 0) {
					// 成功登录后保存一些登录信息
					LogonUserInfo logonUserInfo = new LogonUserInfo();
					// The pins code sent in the request, saved by zyhCheckPinsCode, becomes part
					// of the logged-on user info that later requests read.
					logonUserInfo.setPinsCode(pinsCode);
					logonUserInfo.setUserID(checkPinsResponseVO.getResult().getUserID());
					logonUserInfo.setName(checkPinsResponseVO.getResult().getName());
					logonUserInfo.setPhone(checkPinsResponseVO.getResult().getPhone());
					logonUserInfo.setMail(checkPinsResponseVO.getResult().getMail());
					logonUserInfo.setSessionID(checkPinsResponseVO.getResult().getRetCode());
					MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
					MemoryData.getInstance().setFromType(checkPinsResponseVO.getResult().getSource());

					getQuotationServerInfo();
					// memberList was stored by the member step, which always runs before the pins
					// check in this chain.
					changeSelectMarket(memberList);
				} else {
					GnntLog.e(tag, "check pins"
							+ checkPinsResponseVO.getResult().getRetMessage());
					GnntLog.e(tag, "check pins"
							+ checkPinsResponseVO.getResult().toString());
					String message = checkPinsResponseVO.getResult().getRetMessage();
					// Example: retCode -1040 or -1041 shows the server's message, while any other
					// failure code shows the timeout text; confirming the dialog goes to login
					// only for -1040 and exits for every other code.
					if (checkPinsResponseVO.getResult().getRetCode() != -1040
							&& checkPinsResponseVO.getResult().getRetCode() != -1041) {
						message = getString(R.string.init_timeout);
					}
					DialogTool.createMessageDialog(context,
							getString(R.string.confirmDialogTitle),
							message,
							getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									if (checkPinsResponseVO.getResult().getRetCode() == -1040) {
										startLogin();
									} else {
										ActivitysManager.getInstance().exit(false);
									}
								}
							}, -1).show();
				}
			} else if (responseVO instanceof MemberResponseVO) {
				MemberResponseVO memberResponseVO = (MemberResponseVO) responseVO;
				if (memberResponseVO.getResult().getRetCode() >= 0) {
					// The update time is saved before the records are merged, so the next launch
					// sends this reply's time as uptime.
					spUtils.setAllMemberInfoUpdate(memberResponseVO.getResult().getUpTime());
					if (memberResponseVO.getResultList() != null
							&& memberResponseVO.getResultList().getRecords() != null) {
						dealMemberInfo(memberResponseVO.getResultList().getRecords());
					} else {
						dealMemberInfo(null);
					}
					// Kept for changeSelectMarket once the pins check succeeds.
					memberList = memberResponseVO.getResultList() != null
							? memberResponseVO.getResultList().getRecords() : null;
					getMarket();
				} else {
					GnntLog.e(tag, "获取会员信息"
							+ memberResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(InitActivity.this,
							getString(R.string.confirmDialogTitle),
							getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			} else if (responseVO instanceof MarketResponseVO) {
				MarketResponseVO marketResponseVO = (MarketResponseVO) responseVO;
				if (marketResponseVO.getResult().getRetCode() >= 0) {
					// The market update time is saved only when records arrived; an empty reply
					// keeps the previous time, and dealMarketInfo(null) changes nothing.
					if (marketResponseVO.getResultList() != null
							&& marketResponseVO.getResultList().getRecords() != null
							&& marketResponseVO.getResultList().getRecords().size() > 0) {
						dealMarketInfo(marketResponseVO.getResultList().getRecords());
						spUtils.setMarketUpTime(marketResponseVO.getResult().getUpTime());
					} else {
						dealMarketInfo(null);
					}
					getCustomMarket();
				} else {
					GnntLog.e(tag, "获取市场信息失败"
							+ marketResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(InitActivity.this,
							getString(R.string.confirmDialogTitle),
							getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			} else if (responseVO instanceof CustomMarketResponseVO) {
				// 交易模块、行情服务器和关于我们信息，获取失败时不影响启动
				CustomMarketResponseVO customMarketResponseVO = (CustomMarketResponseVO) responseVO;
				if (customMarketResponseVO.getResult().getRetCode() >= 0) {
					MemoryData memoryData = MemoryData.getInstance();
					// Each optional list is set only when present, so an absent list leaves the
					// value MemoryData already had.
					memoryData.setAboutInfo(new AboutInfo(customMarketResponseVO.getResult()));
					if (customMarketResponseVO.getMRESULTLIST() != null) {
						memoryData.setMResultInfos(customMarketResponseVO.getMRESULTLIST().getInfoList());
					}
					if (customMarketResponseVO.getSRESULTLIST() != null) {
						memoryData.setSResultInfos(customMarketResponseVO.getSRESULTLIST().getInfoList());
					}
					if (customMarketResponseVO.getQRESULTLIST() != null) {
						memoryData.setQuotationServerInfos(customMarketResponseVO.getQRESULTLIST().getInfoList());
					}
					if (customMarketResponseVO.getQRESULTLIST_M6() != null) {
						memoryData.setQuotationServerInfosM6(customMarketResponseVO.getQRESULTLIST_M6().getInfoList());
					}
				} else {
					GnntLog.e(tag, "获取自选市场信息" + customMarketResponseVO.getResult().getRetMessage());
				}
				// Runs whether or not this step succeeded.
				zyhCheckPinsCode();
			} else if (responseVO instanceof QuotationServerInfoResponseVO) {
				QuotationServerInfoResponseVO quotationServerInfoResponseVO = (QuotationServerInfoResponseVO) responseVO;
				if (quotationServerInfoResponseVO.getResult().getRetCode() >= 0) {
					if (quotationServerInfoResponseVO.getResultList() != null
							&& quotationServerInfoResponseVO.getResultList().getQuotationServerInfoList() != null) {
						// Replaces the quotation server list set in the custom market step with
						// this reply's list, when one is present.
						MemoryData.getInstance().setQuotationServerInfos(new ArrayList<CustomMarketResponseVO.QResultInfo>(quotationServerInfoResponseVO.getResultList().getQuotationServerInfoList()));
					}

					final QuotationServerDealUtil util = new QuotationServerDealUtil(
							InitActivity.this);
					final QuotationManager manager = QuotationManager.getInstance();
					// QuotationManager is initialised with start info from QuotationServerDealUtil
					// before the continuation below picks a default market on it.
					manager.init(I_FrameworkInterfaceDao.getInstance(),
							util.initQuotationStartInfo());

					// The thread handed to ZyhBmiUtil is the continuation of startup: its run body
					// sets the default market and points mIntent at MainActivity, then either
					// shows the welcome ad, which starts mIntent later, or starts it at once.
					new ZyhBmiUtil().getZyhBmi(MemoryData.getInstance().getLogonUserInfo()
							.getUserID(), getActivity(), new Thread() {
						public void run() {
							util.setDefaultMarket(manager);
							mIntent.setClass(InitActivity.this, MainActivity.class);
							// 有欢迎页广告时先显示广告，再进入主界面
							if (Constants.isSupportAdvertising) {
								getWelcomeAD();
							} else {
								startActivity(mIntent);
								finish();
							}
						}
					});
				} else {
					GnntLog.e(tag, "获取行情信息协议"
							+ quotationServerInfoResponseVO.getResult().getRetMessage());
					DialogTool.createMessageDialog(InitActivity.this,
							getString(R.string.confirmDialogTitle),
							getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			}
		}
	};

	/**
	 * 程序版本更新回调
	 */
	private class UpdateCallback implements UpdateTask.UpdateCallback {
		/**
		 * Reply whose update URL and isUpdate flag decide the install file name and the retry
		 * dialog.
		 */
		private GetVersionInfoResponseVO responseVO;

		public UpdateCallback(GetVersionInfoResponseVO responseVO) {
			this.responseVO = responseVO;
		}

		@Override
		public void onProgressUpdate(int progress) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void onPreExecute() {
			// A new non-cancelable horizontal dialog with range 0 to 100 is stored in the shared
			// field that onProgressUpdate writes to.
			updateProgressDialog = new ProgressDialog(context);
			updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
			updateProgressDialog.setIndeterminate(false);
			updateProgressDialog.setCancelable(false);
			updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateProgressDialog.setMax(100);
			updateProgressDialog.setProgress(0);
			updateProgressDialog.show();
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}

			if (result) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String patn = MemoryData.getInstance().getZhyhFileServiceURL()
						+ StrConvertTool.strToPath(responseVO.getResult()
						.getUpdateURL());
				// The file name is the text after the last slash of the download URL; e.g. a URL
				// ending in /pkg/app.apk opens downLoadPath/app.apk in the package installer.
				String fileName = patn.substring(patn.lastIndexOf("/") + 1);
				intent.setDataAndType(
						Uri.fromFile(new File(downLoadPath, fileName)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				finish();
			} else {
				// Failed download: a required update offers exit or retry; an optional one offers
				// continuing to the member list or retry.
				if (responseVO.getResult().getIsUpdate()) {
					DialogTool
							.createConfirmDialog(
									context,
									getString(R.string.dialog_error_title),
									getString(R.string.dialog_downfailed_msg),
									getString(R.string.exit),
									getString(R.string.dialog_downfailed_btndown),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											ActivitysManager.getInstance().exit(false);
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											sendUpdateTask(responseVO);
										}
									}, -1).show();
				} else {
					DialogTool
							.createConfirmDialog(
									context,
									getString(R.string.dialog_error_title),
									getString(R.string.dialog_downfailed_msg),
									getString(R.string.dialog_downfailed_btnnext),
									getString(R.string.dialog_downfailed_btndown),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											getAllMemberInfo();
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											sendUpdateTask(responseVO);
										}
									}, -1).show();
				}
			}
		}
	}

	/**
	 * 程序版本更新回调
	 */
	private class ZyhUpdateCallback implements ZyhUpdateTask.ZyhUpdateCallback {
		/**
		 * Same flow as UpdateCallback for a CheckVersionResponseVO, using the ZYH file server, the
		 * frame update path and forcedUpdate.
		 */
		private CheckVersionResponseVO checkVersionResponseVO;

		public ZyhUpdateCallback(CheckVersionResponseVO checkVersionResponseVO) {
			this.checkVersionResponseVO = checkVersionResponseVO;
		}

		@Override
		public void onProgressUpdate(int progress) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void onPreExecute() {
			updateProgressDialog = new ProgressDialog(InitActivity.this);
			updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
			updateProgressDialog.setIndeterminate(false);
			updateProgressDialog.setCancelable(false);
			updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateProgressDialog.setMax(100);
			updateProgressDialog.setProgress(0);
			updateProgressDialog.show();
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}

			if (result) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String patn = MemoryData.getInstance().getZyhFileServiceURL()
						+ StrConvertTool.strToPath(checkVersionResponseVO.getResult()
						.getFrameUpdatePath());
				// Built the same way as the URL in sendUpdateTask, so its last path segment names
				// the file looked up in downLoadPath.
				String fileName = patn.substring(patn.lastIndexOf("/") + 1);
				intent.setDataAndType(
						Uri.fromFile(new File(downLoadPath, fileName)),
						"application/vnd.android.package-archive");
				startActivity(intent);
				finish();
			} else {
				// A failed forced download offers only exit or retry; an optional one can continue
				// with the member list.
				if (checkVersionResponseVO.getResult().getForcedUpdate()) {
					DialogTool.createConfirmDialog(InitActivity.this,
							getString(R.string.dialog_error_title),
							getString(R.string.dialog_downfailed_msg),
							getString(R.string.exit),
							getString(R.string.dialog_downfailed_btndown),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActivitysManager.getInstance().exit(false);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendUpdateTask(checkVersionResponseVO);
								}
							}, -1).show();
				} else {
					DialogTool.createConfirmDialog(InitActivity.this,
							getString(R.string.dialog_error_title),
							getString(R.string.dialog_downfailed_msg),
							getString(R.string.dialog_downfailed_btnnext),
							getString(R.string.dialog_downfailed_btndown),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getAllMemberInfo();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendUpdateTask(checkVersionResponseVO);
								}
							}, -1).show();
				}
			}
		}
	}

	/**
	 * Reports an ad tap to the ZYH NP front machine on a new thread and ignores the reply; pins
	 * code and session ID are read on the calling thread before that thread starts.
	 */
	public static void ClickCountMsg(String adId) {
		final ADStatRequestVO request = new ADStatRequestVO();
		request.setPinsCode(MemoryData.getInstance().getLogonUserInfo()
				.getPinsCode());
		request.setSessionID(MemoryData.getInstance().getLogonUserInfo()
				.getSessionID());
		request.setAdID(adId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HTTPCommunicate httpCommunicate = new HTTPCommunicate(
						MemoryData.getInstance().getZYHNPFrontMachineURL());
				httpCommunicate.getResponseVO(request);
			}
		}).start();
	}
}
