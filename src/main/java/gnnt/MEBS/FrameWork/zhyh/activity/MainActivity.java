/*
 * Runs the app's main tabbed screen, where one container holds a fragment per tab and a bottom
 * radio group switches between them. onCreate either sends the user back to WelcomeActivity when
 * ActivitysManager reports a stop, or inflates the layout, sets up the trade module from
 * MemoryData and adds the trade fragment. The radio listener creates each tab's fragment on first
 * use under a fixed tag, then showFragment hides the others. Back presses and activity results are
 * passed to whichever fragments are visible, and most settings come from the shared MemoryData
 * singleton.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.fragment.FunctionAreaFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.HomeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainADFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainIssueFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainRanklistFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ManagerHomeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.NoticeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.RanklistTop5Fragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.UserCenterFragment;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.MResultInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.SResultInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO.NoPhoneTradeModeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	private SharedPreferenceUtils utils;
	private RadioButton rdBtnMain;
	public RadioButton rdBtnHq, rdBtnZXuan, rdBtnTrade;
	private RadioGroup rgMainBottom;
	public RadioButton rdBtnNotice;
	private FragmentManager fragmentManager;
	private TradeKeyBoard keyboard;
	/**
	 * Each tab's fragment lives in the fragment manager under one of these tags, so a lookup by
	 * tag finds it again instead of creating a duplicate, including after the activity is
	 * recreated.
	 */
	private final static String HOMETAG = "home_tag";
	private final static String HQTAG = "hq_tag";
	private final static String TRADETAG = "trade_tag";
	private final static String NOTICETAG = "notice_tag";
	private final static String MY = "my_tag";
	private final static String MYHQTAG = "myhq_tag";
	private LinearLayout llGuide;
	private QuotationManager mQuotationDao;
	private NewsNoticeManager mNewNoticeDao;
	private TradeManagementInterface mTradeManagementInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MemoryData.getInstance().setActivity(this);
		// When a stop is flagged, the screen restarts from WelcomeActivity and finishes itself.
		// Fragments the framework restored from saved state are removed; the removal is committed
		// only when the manager reports a non-null list.
		if (ActivitysManager.getInstance().getStop()) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			List<Fragment> fragmentsList = getSupportFragmentManager()
					.getFragments();
			if (fragmentsList != null) {
				for (Fragment fragment : fragmentsList)
					fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
			}
			return;
		}
		setContentView(R.layout.activity_main);
		fragmentManager = getSupportFragmentManager();
		mNewNoticeDao = NewsNoticeManager.getInstance();
		mQuotationDao=QuotationManager.getInstance();
		mTradeManagementInterface=TradeManagementInterface.getInstance();
		// This runs before the trade view is requested below, so that fragment is built from the
		// market settings collected in getTradeManagerVO.
		mTradeManagementInterface.initNoPhone(I_FrameworkInterfaceDao.getInstance(), getTradeManagerVO());
		// The tag check stops a second trade fragment being added when a restored one already
		// exists.
		if (fragmentManager.findFragmentByTag(TRADETAG) == null) {
			Fragment fragment = mTradeManagementInterface.gotoTradeManagementView();
			fragmentManager.beginTransaction()
					.add(R.id.fragment_content, fragment, TRADETAG).commit();
			fragmentManager.beginTransaction().hide(fragment);
		}
		rgMainBottom = (RadioGroup) findViewById(R.id.rg_bottom);
		rdBtnMain = (RadioButton) findViewById(R.id.rdbtn_main);
		rdBtnHq = (RadioButton) findViewById(R.id.rdbtn_hq);
		rdBtnZXuan = (RadioButton) findViewById(R.id.rdbtn_zxuan);
		rdBtnTrade = (RadioButton) findViewById(R.id.rdbtn_trade);
		rdBtnNotice = (RadioButton) findViewById(R.id.rdbtn_notice);
		llGuide = (LinearLayout) findViewById(R.id.ll_home_guide);
		keyboard = (TradeKeyBoard) findViewById(R.id.keyboard);
		// The keyboard is handed to the shared interface object so other modules can reach it;
		// onBackPressed closes it first when it is showing.
		I_FrameworkInterfaceDao.getInstance().setTradeKeyBoard(keyboard);
		// A non-empty detailUrl held by the application opens NotificationActivity over this
		// screen.
		if (!TextUtils.isEmpty(((CrashApplication) this.getApplication()).detailUrl)) {
			startActivity(new Intent(this, NotificationActivity.class));
		}
		utils = new SharedPreferenceUtils(this);
		// The trade button is checked before the listener is attached, so this does not fire the
		// listener; the trade fragment added above is the first tab shown.
		rdBtnTrade.setChecked(true);
		rgMainBottom.setOnCheckedChangeListener(onCheckedChangeListener);
		gotoRisk();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-running initNoPhone with a freshly built VO picks up any market data that changed in
		// MemoryData since onCreate.
		mTradeManagementInterface.initNoPhone(I_FrameworkInterfaceDao.getInstance(), getTradeManagerVO());
	}
	/**
	 * 切换
	 * 
	 * @param fragment
	 */
	public void showFragment(Fragment fragment) {
		// All hides and shows go into one transaction so the switch is applied in one step. If the
		// manager reports a null fragment list, it returns without committing, so nothing changes.
		// commitAllowingStateLoss lets a tab switch go through even after the activity state has
		// been saved.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (fragmentManager.getFragments() == null) {
			return;
		}
		for (Fragment fragment2 : fragmentManager.getFragments()) {
			// Fragments are compared by reference, so every fragment other than the target is
			// hidden, including the home screen's child fragments.
			if (fragment == fragment2) {
			} else {
				fragmentTransaction.hide(fragment2);
			}
		}
		// The home tab is built from several fragments held in the same manager. The loop above
		// hid them, so they are shown again here; MainADFragment comes back only while its static
		// flag is true.
		if (fragment instanceof ManagerHomeFragment) {
			for (Fragment fragment2 : fragmentManager.getFragments()) {
				if (fragment2 instanceof HomeFragment) {
					fragmentTransaction.show(fragment2);
				} else if (fragment2 instanceof MainADFragment && MainADFragment.flag == true) {
					fragmentTransaction.show(fragment2);
				} else if (fragment2 instanceof FunctionAreaFragment) {
					fragmentTransaction.show(fragment2);
				} else if (fragment2 instanceof MainRanklistFragment) {
					fragmentTransaction.show(fragment2);
				} else if (fragment2 instanceof RanklistTop5Fragment) {
					fragmentTransaction.show(fragment2);
				} else if (fragment2 instanceof MainIssueFragment) {
					fragmentTransaction.show(fragment2);
				}
			}
		}
		fragmentTransaction.show(fragment);
		fragmentTransaction.commitAllowingStateLoss();

	}

	private void gotoRisk() {

		// Posting to a Handler defers the check until after onCreate has returned. A non-empty
		// clicked-ad value in MemoryData then opens the ad detail screen.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(MemoryData.getInstance().getIsClickAd())) {
					goWebShop(MemoryData.getInstance().getIsClickAd());
				}
			}
		});
	}

	private void goWebShop(String url) {

		startActivity(new Intent(this, ADDetailActivity.class));
	}
	/**
	 * Each case looks up its tab's fragment by tag and, on first use, creates it and commits an
	 * add. It then calls showFragment. The add is committed before showFragment's transaction, so
	 * the fragment exists in the manager by the time it is shown.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rdbtn_main:
				Fragment mhFragment = fragmentManager.findFragmentByTag(HOMETAG);
				if (mhFragment == null) {
					mhFragment = new ManagerHomeFragment();
					fragmentManager.beginTransaction()
							.add(R.id.fragment_content, mhFragment, HOMETAG).commit();
				}
				showFragment(mhFragment);
				break;
			case R.id.rdbtn_hq:
				Fragment quoteFragment = fragmentManager.findFragmentByTag(HQTAG);
				if (quoteFragment == null) {
					quoteFragment = mQuotationDao.getQuoteView();
					fragmentManager.beginTransaction()
							.add(R.id.fragment_content, quoteFragment, HQTAG).commit();
				}
				showFragment(quoteFragment);
				break;
			case R.id.rdbtn_zxuan:
				Fragment myHqfragment = fragmentManager.findFragmentByTag(MYHQTAG);
				if (myHqfragment == null) {
					myHqfragment = mQuotationDao.getMyCommodityView();
					fragmentManager.beginTransaction()
							.add(R.id.fragment_content, myHqfragment, MYHQTAG).commit();
				}
				showFragment(myHqfragment);
				break;
			case R.id.rdbtn_trade:
				Fragment tradeFragment = fragmentManager.findFragmentByTag(TRADETAG);
				if (tradeFragment == null) {
					tradeFragment = mTradeManagementInterface.gotoTradeManagementView();
					fragmentManager.beginTransaction()
							.add(R.id.fragment_content, tradeFragment, TRADETAG).commit();
				}
				showFragment(tradeFragment);
				break;
			case R.id.rdbtn_notice:
				// The VO is filled on every selection of this tab, but it only reaches the notice
				// manager through init, which runs only when the notice fragment is first created.
				NewsNoticeVO vo = new NewsNoticeVO();
				vo.setFileServiceURL(MemoryData.getInstance().getZyhFileServiceURL());
				vo.setNpFrontMachineURL(MemoryData.getInstance().getZYHNPFrontMachineURL());
				vo.setNpInformationURL(MemoryData.getInstance().getNPInformationURL());
				vo.setZhyhFrontMachineURL(MemoryData.getInstance().getZHYHNPFrontMachineURL());
				vo.setZhyhInformationURL(MemoryData.getInstance().getZHYHNPInformationUrl());
				vo.setPinscode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
				vo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
				vo.setUserID(MemoryData.getInstance().getLogonUserInfo().getUserID());
				// The type -1 set here matches the noticeType -1 placed in the fragment's
				// arguments below.
				vo.setType(-1);
				vo.setTypeName(getString(R.string.zyh_name));
				vo.setLogo(R.drawable.appzyh_logo);
				vo.setLogoURL("http://a.market-host.example:30300/zhyh_filestore/images/market/logo1.png");
				vo.setAllMarketList(MemoryData.getInstance().getAllMarketInfoI(MainActivity.this));
				Fragment ntFragment = fragmentManager
						.findFragmentByTag(NOTICETAG);
				if (ntFragment == null) {
					mNewNoticeDao.init(vo, I_FrameworkInterfaceDao.getInstance());
					ntFragment = new NoticeFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("noticeType", -1);
					bundle.putInt("MarketID", MemoryData.getInstance().getMarketID());
					ntFragment.setArguments(bundle);
					fragmentManager.beginTransaction()
							.add(R.id.fragment_content, ntFragment, NOTICETAG).commit();
				}
				showFragment(ntFragment);
				break;
			case R.id.rdbtn_my:
				Fragment myFragment = fragmentManager.findFragmentByTag(MY);
				if (myFragment == null) {
					myFragment = new UserCenterFragment();
					fragmentManager.beginTransaction()
							.add(R.id.fragment_content, myFragment, MY).commit();
				}
				showFragment(myFragment);
				break;

			}

		}
	};

	@Override
	public void onBackPressed() {
		// A visible trade keyboard takes the back press and is hidden. Otherwise each visible
		// fragment that implements I_Fragment is asked in turn. The first one that returns true
		// consumes the press. If none does, or there are no fragments, the default handling runs.
		if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
			keyboard.hideKeyboard();
		} else {
			List<Fragment> fragmentList = getSupportFragmentManager()
					.getFragments();
			if (fragmentList == null || fragmentList.isEmpty()) {
				super.onBackPressed();
				return;
			}

			for (Fragment fragment : fragmentList) {
				if (fragment instanceof I_Fragment && fragment.isVisible())
					if (((I_Fragment) fragment).onBackPressed())
						return;
			}
			super.onBackPressed();
		}
	}
	/**
	 * 获取无手机交易管理的VO
	 * @return
	 */
	private NoPhoneTradeManagerVO getTradeManagerVO() {
		// The VO always gets the file server, front machine and password-reset URLs. Market fields
		// are filled only from the first entry of the market list. With a null or empty list, the
		// VO carries the URLs alone.
		MemoryData memoryData = MemoryData.getInstance();
		NoPhoneTradeManagerVO managerVO = new NoPhoneTradeManagerVO();
		managerVO.setFileServerURL(memoryData.getZyhFileServiceURL());			//文件路径
		managerVO.setZyhFrontMachineURL(Constants.ZYHCOMMUNICATE_URL);
		managerVO.setZhyhFrontMachineURL(Constants.ZHYHCOMMUNICATE_URL);
		managerVO.setPwdForgetURl(Constants.TRADEMANAGERMENT_PWD_FORGET_URL);
		MarketInfo market = null;
		ArrayList<MarketInfo> marketInfos = memoryData.getAllMarketInfo(MainActivity.this);
		if(marketInfos != null && marketInfos.size() != 0){
			market = marketInfos.get(0);
		}
		if(market != null){	
			managerVO.setMarketId(String.valueOf(market.getMarketID()));			//市场id
			managerVO.setMarketNm(market.getName());								//市场名称
			managerVO.setLogo(market.getLogo());									//Logo资源Id
			managerVO.setSupportM6(market.getIsM6());								//是否支持M6
			managerVO.setAddUrl(market.getAddURL());								//追加保证金URL
			ArrayList<MResultInfo> mInfors = memoryData.getMResultInfos();
			// The module list is set only when MemoryData returns a non-empty list. Otherwise the
			// VO keeps whatever default it has for that field. The same holds for the trade URL
			// list below.
			if(mInfors != null && mInfors.size() > 0){
				ArrayList<NoPhoneTradeModeVO> tradeModeVOs = new ArrayList<NoPhoneTradeManagerVO.NoPhoneTradeModeVO>();
				NoPhoneTradeModeVO vo = null; 
				for(MResultInfo resultInfo : mInfors){
					// NoPhoneTradeModeVO is an inner class, so each element needs an enclosing
					// NoPhoneTradeManagerVO instance. A new throwaway outer instance is created
					// for each one rather than using managerVO.
					vo = new NoPhoneTradeManagerVO().new NoPhoneTradeModeVO();
					vo.setModuleId(resultInfo.getModulID());								//模块Id
					vo.setName(resultInfo.getName());										//模块名称
					vo.setTradeModeId(resultInfo.getTradeModelID());						//交易类型Id
					tradeModeVOs.add(vo);
				}
				managerVO.setNoPhoneTradeModeVOs(tradeModeVOs);								//自定义模块的集合
			}
			ArrayList<SResultInfo> sInfors = memoryData.getSResultInfos();
			if(sInfors != null && sInfors.size() > 0){
				ArrayList<NoPhoneTradeModeUrlVO> tradeModeUrlVOs = new ArrayList<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO>();
				NoPhoneTradeModeUrlVO vo = null;
				for(SResultInfo resultInfo : sInfors){
					// The same inner-class construction is used here: each URL entry is built on
					// its own new outer instance.
					vo = new NoPhoneTradeManagerVO().new NoPhoneTradeModeUrlVO();
					vo.setTradeModeId(resultInfo.getTradeModelID());						//交易模块Id
					vo.setTradeName(resultInfo.getTradeName());								//交易名称
					vo.setTradeUrl(resultInfo.getTradeURL());								//交易Url
					vo.setTradeType(resultInfo.getTRADETYPE());								//交易类型
					tradeModeUrlVOs.add(vo);
				}
				managerVO.setNoPhoneTradeModeUrlVOs(tradeModeUrlVOs);						//互联网的web的交易模块集合
			}
		}
		return managerVO;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed to every non-null fragment that is currently visible; hidden tabs
		// do not receive it. After that, the default dispatch runs.
		List<Fragment> fragmentList=getSupportFragmentManager().getFragments();
		if(fragmentList!=null)
			for(Fragment fragment:fragmentList){
				if(fragment!=null&&fragment.isVisible())
					fragment.onActivityResult(requestCode, resultCode, data);
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
