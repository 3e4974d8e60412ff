/*
 * Drives the user's personal settings screen. It shows the logged-in user's name or ID and mail,
 * and sends taps on its rows to other screens. It also lets the user pick a quote refresh interval
 * in a popup, and clears cached files and stored news and quotation data on a worker thread. Two
 * sync methods run five keyed get or set requests in a fixed order on a background thread,
 * stopping at the first negative return code, and share the key and value fields declared
 * mid-class. Refresh intervals are kept locally in milliseconds but exchanged with the server as
 * codes 1 to 6.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetSettingInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.SetSettingInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetSettingInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.SetSettingInfoResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心<br>
 * 功能描述：個人中心<br>
 */
public class UserCenterActivity extends BaseActivity {
	/**
	 * Compared with MemoryData's from-type to decide whether the change-password row shows; also
	 * passed to showMessage to pick the upload-failure text.
	 */
	private static final int CLIENT_TYPE = 1;
	/**
	 * Passed to showMessage to pick the download-failure text.
	 */
	private static final int SERVICE_TYPE = 2;

	private ImageView ivBack;

	private TextView tvVersion, tvProblem, tvClearCache, tvAbout;

	private TextView tvStyle, tvRefreshTime;

	private TextView tvUserName, tvEmail, tvChangepwd;// 当前用户信息
	private LogonUserInfo logonUserInfo;

	/**
	 * Interval chosen in the refresh popup, in milliseconds, where 0 and Integer.MAX_VALUE are
	 * special values. Only the radio-group listener writes it. The listener is attached before the
	 * stored value is pre-checked, so opening the popup already copies the stored interval here,
	 * unless that value matches no button.
	 */
	private int refreshTime;


	/**
	 * Binds views and one shared click listener, hides the change-password row for non-client
	 * sessions, then fills in the user details.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_layout);

		tvUserName = (TextView) findViewById(R.id.tv_username);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		ivBack = (ImageView) findViewById(R.id.imgbtn_back);
		tvChangepwd = (TextView) findViewById(R.id.tv_changepwd);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvProblem = (TextView) findViewById(R.id.tv_problem);
		tvClearCache = (TextView) findViewById(R.id.tv_clearcache);
		tvAbout = (TextView) findViewById(R.id.tv_about);
		tvStyle = (TextView) findViewById(R.id.tv_style_set);
		tvRefreshTime = (TextView) findViewById(R.id.tv_refresh_time);

		LinearLayout llChangePwd = (LinearLayout) findViewById(R.id.ll_changepwd);
		// 公共行情修改密码
		if (MemoryData.getInstance().getFromType() != CLIENT_TYPE) {
			// Only sessions whose from-type equals CLIENT_TYPE keep the change-password row; any
			// other type hides it.
			llChangePwd.setVisibility(View.GONE);
		}

		// 添加监听
		ivBack.setOnClickListener(listener);
		tvChangepwd.setOnClickListener(listener);
		tvVersion.setOnClickListener(listener);
		tvProblem.setOnClickListener(listener);
		tvClearCache.setOnClickListener(listener);
		tvAbout.setOnClickListener(listener);

		tvStyle.setOnClickListener(listener);
		tvRefreshTime.setOnClickListener(listener);

		// The sync methods read and write the followed-member list through this helper.
		spUtils = new SharedPreferenceUtils(this);
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		// Expects MemoryData to already hold a logged-in user. The name falls back to the user ID
		// when empty, and the mail label keeps its layout text when the mail is empty.
		logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
		if (TextUtils.isEmpty(logonUserInfo.getName())) {
			tvUserName.setText(logonUserInfo.getUserID());
		} else {
			tvUserName.setText(logonUserInfo.getName());
		}
		if (!TextUtils.isEmpty(logonUserInfo.getMail())) {
			tvEmail.setText(logonUserInfo.getMail());
		}
	}

	/** 弹出框选择刷新频率 */
	protected void popupwindowRefreshTime() {
		final QuotationManager mQuotationManager = QuotationManager
				.getInstance();
		// Current stored interval, used only to pre-check one button below.
		int time = mQuotationManager
				.getAskDataForTimeSpace(getApplicationContext());
		View section = getLayoutInflater().inflate(R.layout.pop_style_layout,
				null);
		Button btnCancle = (Button) section.findViewById(R.id.btn_cancle);
		Button btnOk = (Button) section.findViewById(R.id.btn_ok);
		final RadioGroup gStyle = (RadioGroup) section
				.findViewById(R.id.rg_style);
		// Focusable is true so the popup takes touches and key events while it is shown.
		final PopupWindow popupWindow = new PopupWindow(section,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saves the value held in refreshTime, not one read from the group at this moment.
				mQuotationManager.setAskDataForTimeSpace(
						getApplicationContext(), refreshTime);
				popupWindow.dismiss();
			}
		});
		gStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rdbtn_ative maps to Integer.MAX_VALUE and rdbtn_service to 0; the other buttons
				// store seconds times 1000, e.g. rdbtn_5s gives 5000.
				switch (checkedId) {
				case R.id.rdbtn_ative:
					refreshTime = Integer.MAX_VALUE;
					break;
				case R.id.rdbtn_service:
					refreshTime = 0;
					break;
				case R.id.rdbtn_3s:
					refreshTime = (int) (1000 * 3);
					break;
				case R.id.rdbtn_5s:
					refreshTime = (int) (1000 * 5);
					break;
				case R.id.rdbtn_10s:
					refreshTime = (int) (1000 * 10);
					break;
				case R.id.rdbtn_15s:
					refreshTime = (int) (1000 * 15);
					break;
				}
			}
		});
		// Pre-checks the button for the stored value: 0 or less picks rdbtn_service and MAX_VALUE
		// picks rdbtn_ative. Other values are divided by 1000 with integer division, so 5000 and
		// 5999 both check the 5 s button while 7000 checks none.
		if (time <= 0) {
			RadioButton rbStyle0 = (RadioButton) section
					.findViewById(R.id.rdbtn_service);
			rbStyle0.setChecked(true);
		} else if (time > 0 && time != Integer.MAX_VALUE) {
			int sec = (int) time / 1000;
			switch (sec) {
			default:
				break;
			case 3:
				RadioButton rdbtn_3s = (RadioButton) section
						.findViewById(R.id.rdbtn_3s);
				rdbtn_3s.setChecked(true);
				break;
			case 5:
				RadioButton rdbtn_5s = (RadioButton) section
						.findViewById(R.id.rdbtn_5s);
				rdbtn_5s.setChecked(true);
				break;
			case 10:
				RadioButton rdbtn_10s = (RadioButton) section
						.findViewById(R.id.rdbtn_10s);
				rdbtn_10s.setChecked(true);
				break;
			case 15:
				RadioButton rdbtn_15s = (RadioButton) section
						.findViewById(R.id.rdbtn_15s);
				rdbtn_15s.setChecked(true);
				break;
			}
		} else if (time == Integer.MAX_VALUE) {
			RadioButton rbStyle1 = (RadioButton) section
					.findViewById(R.id.rdbtn_ative);
			rbStyle1.setChecked(true);
		}

		// The dismiss listener restores full opacity however the popup closes, balancing the
		// dimming applied just below.
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						backgroundAlpha(1.0f);
					}
				});
		backgroundAlpha(0.8f);
		// 必须要设置该属性，如果不设置popupWindow会不会自动消失
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAtLocation(section, Gravity.CENTER, 0, 0);
	}

	/** 清除缓存 */
	protected void clearCache() {
		// Shows a progress dialog, then does the deleting on a worker thread so the UI thread is
		// not blocked.
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				"清除缓存中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				File cacheDir = ImageLoaderOptions
						.getDefaultOptions(getApplicationContext())
						.getCacheDir();
				// Only plain files directly inside the image cache directory are deleted;
				// subdirectories and their contents stay.
				if (cacheDir.exists()) {
					for (File file : cacheDir.listFiles()) {
						if (file.isFile()) {
							file.delete();
						}
					}
				}
				// After the image files, the member news table, the news/notice cache and the
				// quotation cache are cleared, in that order.
				MemberNewsDBManager.getInstance(
						getApplicationContext()).clearTable();
				NewsNoticeManager.getInstance().clearCache(
						getApplicationContext());
				QuotationManager.getInstance().clearCache(
						getApplicationContext());
				// The dialog and toast must be touched on the UI thread, hence the post back.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						Toast.makeText(UserCenterActivity.this, "操作成功!",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();

	}

	/**
	 * Applies an alpha to the activity's window attributes; the refresh popup passes 0.8 to dim
	 * the screen behind it and 1.0 to restore it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * One listener for all clickable rows, dispatching on view ID. Back finishes the activity,
	 * clear cache and refresh time run local methods, and each other row opens one activity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				UserCenterActivity.this.finish();
				break;

			case R.id.tv_changepwd:
				Intent intent_changePwd = new Intent(UserCenterActivity.this,
						SecuritySettingActivtiy.class);
				startActivity(intent_changePwd);
				break;

			case R.id.tv_version:
				Intent intent = new Intent(UserCenterActivity.this,
						UpdateActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_clearcache:
				clearCache();
				break;
			case R.id.tv_problem:
				Intent FeedBackIntent = new Intent(UserCenterActivity.this,
						FeedBackActivity.class);
				startActivity(FeedBackIntent);
				break;
			case R.id.tv_refresh_time:
				popupwindowRefreshTime();
				break;

			case R.id.tv_style_set:
				Intent styleIntent = new Intent(UserCenterActivity.this,
						StyleSettingActivity.class);
				startActivity(styleIntent);
				break;

			case R.id.tv_about:
				Intent aboutIntent = new Intent(UserCenterActivity.this,
						AboutActivity.class);
				startActivity(aboutIntent);
				break;
			}
		}
	};


	/**
	 * Helper through which the sync methods read and write the followed-member list.
	 */
	private SharedPreferenceUtils spUtils;
	/**
	 * Setting keys sent to the server, each paired with a value slot that the sync methods fill.
	 * Both sync methods write these slots from worker threads, so a value holds whatever the last
	 * sync left.
	 */
	private String styleKey = "style";
	private String styleValue = "";
	private String myCommodityKey = "myCommodity";
	private String myCommodityValue = "";
	private String refreshTimeKey = "refreshTime";
	private String refreshTimeValue = "";
	private String selectMarketKey = "selectMarket";
	private String selectMarketValue = "";
	private String focusMemberKey = "focusMember";
	private String focusMemberValue = "";

	/** 获取同步 */
	private void synchronizeDataTOClient() {
		// Download sync: fetches style, refresh time, my commodities, market sort and followed
		// members one after another under mode "100". It reuses one request object and changes
		// only its key.
		final ProgressDialog dialog = ProgressDialog.show(this, null,
				"获取同步中...");
		final MemoryData memoryData = MemoryData.getInstance();
		final Context context = this.getApplicationContext();
		final GetSettingInfoRequestVO requestVO = new GetSettingInfoRequestVO();
		requestVO.setMemberID(memoryData.getMemberID());
		requestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
		requestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
		requestVO.setModeID("100");
		requestVO.setKey(styleKey);
		new Thread(new Runnable() {

			@Override
			public void run() {
				GetSettingInfoResponseVO getSettingInfoResponseVO1 = (GetSettingInfoResponseVO) memoryData
						.getHttpCommunicate().getResponseVO(requestVO);
				// A negative return code at any step ends the chain and shows the download-failure
				// dialog; later keys are not requested.
				if (getSettingInfoResponseVO1.getResult().getRetCode() >= 0) {
					// 获取图表样式返回码接收成功
					styleValue = getSettingInfoResponseVO1.getResult()
							.getValue();
					requestVO.setKey(refreshTimeKey);
					GetSettingInfoResponseVO getSettingInfoResponseVO2 = (GetSettingInfoResponseVO) memoryData
							.getHttpCommunicate().getResponseVO(requestVO);
					if (getSettingInfoResponseVO2.getResult().getRetCode() >= 0) {
						// 获取刷新时间的返回码接收成功
						String value = getSettingInfoResponseVO2.getResult()
								.getValue();
						// Converts the server code to local milliseconds: 1 to 0, 2 to 3000, 3 to
						// 5000, 4 to 10000, 5 to 15000, 6 to Integer.MAX_VALUE. Any other value
						// becomes empty, so the local interval is kept further down.
						if ("1".equals(value)) {
							refreshTimeValue = "0";
						} else if ("2".equals(value)) {
							refreshTimeValue = String.valueOf(3 * 1000);
						} else if ("3".equals(value)) {
							refreshTimeValue = String.valueOf(5 * 1000);
						} else if ("4".equals(value)) {
							refreshTimeValue = String.valueOf(10 * 1000);
						} else if ("5".equals(value)) {
							refreshTimeValue = String.valueOf(15 * 1000);
						} else if ("6".equals(value)) {
							refreshTimeValue = String.valueOf(Integer.MAX_VALUE);
						} else {
							refreshTimeValue = "";
						}
						requestVO.setKey(myCommodityKey);
						GetSettingInfoResponseVO getSettingInfoResponseVO3 = (GetSettingInfoResponseVO) memoryData
								.getHttpCommunicate().getResponseVO(requestVO);
						if (getSettingInfoResponseVO3.getResult().getRetCode() >= 0) {
							// 获取自选返回码接收成功
							myCommodityValue = getSettingInfoResponseVO3
									.getResult().getValue();
							requestVO.setKey(selectMarketKey);
							GetSettingInfoResponseVO getSettingInfoResponseVO4 = (GetSettingInfoResponseVO) memoryData
									.getHttpCommunicate().getResponseVO(
											requestVO);
							if (getSettingInfoResponseVO4.getResult()
									.getRetCode() >= 0) {
								// 获取自选商品排序返回码接收成功
								selectMarketValue = getSettingInfoResponseVO4
										.getResult().getValue();
								requestVO.setKey(focusMemberKey);
								GetSettingInfoResponseVO getSettingInfoResponseVO5 = (GetSettingInfoResponseVO) memoryData
										.getHttpCommunicate().getResponseVO(
												requestVO);
								if (getSettingInfoResponseVO5.getResult()
										.getRetCode() >= 0) {
									// 获取关注的会员返回码接收成功
									focusMemberValue = getSettingInfoResponseVO5
											.getResult().getValue();

									// Settings are written only if at least one of the five values
									// is non-empty; otherwise the same success message shows and
									// nothing local changes.
									if (!TextUtils.isEmpty(refreshTimeValue)
											|| !TextUtils.isEmpty(styleValue)
											|| !TextUtils
													.isEmpty(myCommodityValue)
											|| !TextUtils
													.isEmpty(selectMarketValue)
											|| !TextUtils
													.isEmpty(focusMemberValue)) {
										// （刷新时间，图表样式，自选，市场排序(我要行情)）都为空，则认为可能没有从服务端上传或上传不成功
										QuotationSettingVO vo = new QuotationSettingVO();
										if (!TextUtils
												.isEmpty(refreshTimeValue)) {
											// 有上传过数据，用返回的有效值
											vo.setAskDataForTimeSpace(Integer
													.parseInt(refreshTimeValue));
										} else {
											// 没上传过数据，用本地存储的默认值
											vo.setAskDataForTimeSpace(QuotationManager
													.getInstance()
													.getAskDataForTimeSpace(
															context));
										}
										// Style follows the same rule as refresh time: the server
										// value parsed as an int, else the style QuotationManager
										// already holds.
										if (!TextUtils.isEmpty(styleValue)) {
											vo.setStyle(Integer
													.parseInt(styleValue));
										} else {
											vo.setStyle(QuotationManager
													.getInstance().getStyle(
															context));
										}
										// My commodities and market sort are set only when
										// non-empty; otherwise they keep whatever a new
										// QuotationSettingVO holds.
										if (!TextUtils
												.isEmpty(myCommodityValue)) {
											vo.setMyCommodity(myCommodityValue);
										}
										if (!TextUtils
												.isEmpty(selectMarketValue)) {
											vo.setMarketSort(selectMarketValue);
										}


										if (!TextUtils
												.isEmpty(focusMemberValue)) {
											// The followed-member value is member IDs joined by
											// ';'. Each ID is compared with the string form of
											// every known member's ID, e.g. "12;7" keeps member 12
											// then member 7 in that order and skips IDs not in the
											// full list.
											String[] strs = focusMemberValue
													.split(";");
											ArrayList<MemberResponseVO.MemberInfo> totalList = memoryData
													.getAllMemberInfoList(UserCenterActivity.this);
											ArrayList<MemberResponseVO.MemberInfo> resultList = new ArrayList<MemberResponseVO.MemberInfo>();
											for (int i = 0; i < strs.length; i++) {
												for (int y = 0; y < totalList
														.size(); y++) {
													if (strs[i]
															.equals(Integer
																	.toString(totalList
																			.get(y)
																			.getMemberID()))) {
														resultList
																.add(totalList
																		.get(y));
													}
												}
											}
											Gson gson = new Gson();
											// Saved locally as JSON only if at least one ID
											// matched, so a value with no matches leaves the
											// stored followed members as they were.
											if (resultList.size() > 0) {
												spUtils.setEconomicObservationMarket(gson.toJson(resultList));
											}
										}
										// Applies the merged settings to QuotationManager in one
										// call, reached only after all five fetches succeeded.
										QuotationManager.getInstance()
												.setQuotationSettingVO(context,
														vo);
										showMessage("同步下载成功！", dialog);
									} else {
										showMessage("同步下载成功！", dialog);
									}
								} else {
									showMessage(SERVICE_TYPE, dialog);
								}
							} else {
								showMessage(SERVICE_TYPE, dialog);
							}
						} else {
							showMessage(SERVICE_TYPE, dialog);
						}
					} else {
						showMessage(SERVICE_TYPE, dialog);
					}
				} else {
					showMessage(SERVICE_TYPE, dialog);
				}

			}
		}).start();
	}

	/** 上传同步 */
	private void synchronizeDataTOServer() {
		// Upload sync: reads the local settings, then sends five set requests in the same key
		// order as the download. It stops at the first negative return code.
		final ProgressDialog dialog = ProgressDialog.show(this, null,
				"上传同步中...");
		final MemoryData memoryData = MemoryData.getInstance();
		final QuotationSettingVO settingVO = QuotationManager
				.getInstance().getQuotationSettings(getApplicationContext());
		// With no local settings the upload-failure dialog is shown at once, without starting a
		// thread.
		if (settingVO == null) {
			showMessage(CLIENT_TYPE, dialog);
		} else {
			styleValue = String.valueOf(settingVO.getStyle());
			refreshTimeValue = String.valueOf(settingVO.getAskDataForTimeSpace());
			myCommodityValue = settingVO.getMyCommodity();
			selectMarketValue = settingVO.getMarketSort();

			Gson gson = new Gson();
			// Followed members are read from the stored JSON and joined into IDs separated by ';'
			// with no trailing separator, e.g. members 12 and 7 give "12;7"; a null list leaves an
			// empty string.
			List<MemberResponseVO.MemberInfo> list = gson
					.fromJson(
							spUtils.getEconomicObservationMarket(),
							new TypeToken<List<MemberResponseVO.MemberInfo>>() {
							}.getType());
			focusMemberValue = "";
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size() - 1) {
						focusMemberValue += list.get(i).getMemberID();
					} else {
						focusMemberValue += list.get(i).getMemberID() + ";";
					}
				}
			}

			// The upload goes ahead only if market sort or followed members is non-empty; style,
			// refresh time and my commodities alone do not trigger it.
			if (TextUtils.isEmpty(selectMarketValue)
					&& TextUtils.isEmpty(focusMemberValue)) {
				showMessage("您没有需要同步上传的数据!", dialog);
			} else {
				SetSettingInfoRequestVO requestVO = new SetSettingInfoRequestVO();
				requestVO.setMemberID(memoryData.getMemberID());
				requestVO
						.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
				requestVO.setSessionID(memoryData.getLogonUserInfo()
						.getSessionID());
				requestVO.setModeID("100");
				requestVO.setKey(styleKey);
				requestVO.setValue(styleValue);
				// The same request object is sent five times, with key and value changed before
				// each send.
				final SetSettingInfoRequestVO request = requestVO;
				new Thread(new Runnable() {

					@Override
					public void run() {
						SetSettingInfoResponseVO setSettingInfoResponseVO1 = (SetSettingInfoResponseVO) memoryData
								.getHttpCommunicate().getResponseVO(request);
						if (setSettingInfoResponseVO1.getResult().getRetCode() >= 0) {
							// 设置图表样式返回码接收成功
							int value = settingVO.getAskDataForTimeSpace();
							if (value == 0) { // 实时
								refreshTimeValue = "1";
							} else if (value == (int) (3 * 1000)) { // 3秒
								refreshTimeValue = String.valueOf(2);
							} else if (value == (int) (5 * 1000)) { // 5秒
								refreshTimeValue = String.valueOf(3);
							} else if (value == (int) (10 * 1000)) { // 10秒
								refreshTimeValue = String.valueOf(4);
							} else if (value == (int) (15 * 1000)) { // 15秒
								refreshTimeValue = String.valueOf(5);
							} else if (value == Integer.MAX_VALUE) {
								refreshTimeValue = String.valueOf(6);
							} else {
								refreshTimeValue = String.valueOf(1);
							}
							request.setKey(refreshTimeKey);
							request.setValue(refreshTimeValue);
							SetSettingInfoResponseVO setSettingInfoResponseVO2 = (SetSettingInfoResponseVO) memoryData
									.getHttpCommunicate().getResponseVO(request);
							if (setSettingInfoResponseVO2.getResult()
									.getRetCode() >= 0) {
								// 设置刷新时间返回码接收成功
								request.setKey(myCommodityKey);
								request.setValue(myCommodityValue);
								SetSettingInfoResponseVO setSettingInfoResponseVO3 = (SetSettingInfoResponseVO) memoryData
										.getHttpCommunicate().getResponseVO(
												request);
								if (setSettingInfoResponseVO3.getResult()
										.getRetCode() >= 0) {
									// 设置自选返回码接收成功
									request.setKey(selectMarketKey);
									request.setValue(selectMarketValue);
									SetSettingInfoResponseVO setSettingInfoResponseVO4 = (SetSettingInfoResponseVO) memoryData
											.getHttpCommunicate()
											.getResponseVO(request);
									if (setSettingInfoResponseVO4.getResult()
											.getRetCode() >= 0) {
										// 设置自选商品排序接收成功
										request.setKey(focusMemberKey);
										request.setValue(focusMemberValue);
										SetSettingInfoResponseVO setSettingInfoResponseVO5 = (SetSettingInfoResponseVO) memoryData
												.getHttpCommunicate()
												.getResponseVO(request);
										if (setSettingInfoResponseVO5
												.getResult().getRetCode() >= 0) {
											// 设置关注的会员接收成功
											showMessage("同步上传成功！", dialog);
										} else {
											showMessage(CLIENT_TYPE, dialog);
										}
									} else {
										showMessage(CLIENT_TYPE, dialog);
									}
								} else {
									showMessage(CLIENT_TYPE, dialog);
								}
							} else {
								showMessage(CLIENT_TYPE, dialog);
							}
						} else {
							showMessage(CLIENT_TYPE, dialog);
						}
					}
				}).start();
			}
		}
	}

	// 异常提示
	private void showMessage(final int type, final Dialog dialog) {
		// SERVICE_TYPE gives the download-failure text and any other type the upload-failure text.
		// In both cases the retry button runs synchronizeDataTOClient and cancel only closes the
		// dialog. Posting to the UI thread lets the worker threads call this, and the given
		// progress dialog is dismissed first.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				String message = "";
				if (type == SERVICE_TYPE) {
					message = "获取同步失败!";
				} else {
					message = "上传同步失败!";
				}
				DialogTool.createConfirmDialog(UserCenterActivity.this,
						getString(R.string.confirmDialogTitle), message, "重新获取",
						"取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								synchronizeDataTOClient();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, -1).show();
			}
		});
	}

	/**
	 * Message dialog with a single confirm button. Like the int overload, it posts to the UI
	 * thread and dismisses the given progress dialog first, so either sync path can end through it
	 * from any thread.
	 */
	private void showMessage(final String message, final Dialog dialog) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				DialogTool.createMessageDialog(UserCenterActivity.this,
						getString(R.string.confirmDialogTitle), message, "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, -1).show();
			}
		});
	}

}
