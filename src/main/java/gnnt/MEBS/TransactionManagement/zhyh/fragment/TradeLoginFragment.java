/*
 * A trading login screen. The user picks a market in one of three ways: by typing in the search
 * box, through a search activity, or by having it preset from MemoryData. The user then enters an
 * account and password. The inputs are checked, packed into a TradeMangerVO and handed to
 * tradeLoginStart from the parent class. On success, loginSkip records the login and shows
 * TradeMainFragment. The chosen market lives in mLoginMarketVO, which the search callbacks set or
 * clear and tradeLogin reads. The suggestion popup is handed over by the search box through
 * returnPopupWindow and is closed on background touches, on selection and in onStop.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MarketSearchActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NormalWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IMarketSearch;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.SearchMarketKeyTextWatcher;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.TransactionManagement.zhyh.view.MarketSearchEditText;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/***
 * 交易登录界面
 * 
 */
public class TradeLoginFragment extends CommonLoginFragment implements IMarketSearch {
	
	/**
	 * Lower edge used by PopupWindowHeight to size the suggestion popup.
	 */
	private View mLoginBottom;
	// 提前输入市场
	private MarketSearchEditText mEdtMarketSearchET;
    // 市场搜索logo按钮
	private ImageView mIvMarketSearchLogo;
	// 市场选择后市场logo
	private ImageView mIvSelectMarketLogo;
	/** 返回图标 */
	private ImageView mIvBack;
	// 交易账号输入框
	protected EditText mEdtTrader;
	// 交易密码输入框
	protected EditText mEdttradePwd;
	// 登录按钮
	protected Button mBtnLogin;
	// title 中间文本
	protected TextView mTvTitleCenter;
	private TextView mTvTitleRight;
	private ImageView mIvTraderDropdown;
	private RelativeLayout mRlSelectMarket;
	private TextView mTvPwdForget;
	
	/**
	 * Suggestion popup received through returnPopupWindow; it stays null until the search box
	 * hands one over, so every use checks for null.
	 */
	private PopupWindow mPopupWindowMarket;
	// 市场搜索activity请求码
	private final int requestCode = 5;
	/**
	 * Market the login will use, set by the single-market branch, initMarketSelect or
	 * marketSearchSelected, and cleared by noMarketSearchSelected; tradeLogin reads it without a
	 * null check.
	 */
	private MarketVO mLoginMarketVO;

	public TradeLoginFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment container attaches the returned
		// view itself.
		View v = inflater.inflate(R.layout.t_trade_login, container, false);
		
		initView(v);
		// Registers this fragment as the search box's callback target, so selections and the popup
		// come back through the IMarketSearch methods below.
		mEdtMarketSearchET.setiMarketSearch(this);

		// Touching the background hides the keyboard and the popup; returning false leaves the
		// touch unconsumed for other handlers.
		v.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeSoftInputKeyboard();
				if (mPopupWindowMarket != null) {
					mPopupWindowMarket.dismiss();
				}
				return false;
			}
		});
		//选择市场进入时，默认选中该市场
		initMarketSelect();
		
		//初始化返回按钮
		displayBackBtn();	
		
		//如果市场只有一个，则隐藏市场选择栏，直接使用该市场
		try{
			// With a single market, the market row is hidden and the first entry of the market
			// list becomes the login market. Unlike initMarketSelect, sort and state are not
			// copied. A missing or empty list throws inside the try and is only logged.
			if(MemoryData.getInstance().getSingleMarket()>0){
				mRlSelectMarket.setVisibility(View.GONE);
				TradeManagerVO.IMarketInfo tradeExtVO=MemoryData.getInstance().getMarketList().get(0);
				mLoginMarketVO=new MarketVO();
				mLoginMarketVO.setMarketId(Integer.toString(tradeExtVO.getMarketID()));
				mLoginMarketVO.setMarketNM(tradeExtVO.getName());
				mLoginMarketVO.setLogo(tradeExtVO.getLogo());
				//开户功能
				if(TextUtils.isEmpty(tradeExtVO.getAddURL())){
					// No account-opening URL for that market means the open-account title button
					// is hidden; initView made it visible, and this runs after initView.
					mTvTitleRight.setVisibility(View.GONE);
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
			GnntLog.e(TradeLoginFragment.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
		}
		
		// The watcher is built over all markets. An empty box shows the search history with its
		// clear button; any other text hides them, opens the popup and lists the markets that
		// searchKey matches.
		mEdtMarketSearchET.setTextChangedListener(new SearchMarketKeyTextWatcher(mEdtMarketSearchET.getAllMarkets()) {
			@Override
			public void afterTextChanged(Editable editable) {
				if(TextUtils.isEmpty(editable)){
					//首先显示查询记录
					mEdtMarketSearchET.displayHistoryRecord();
					mEdtMarketSearchET.displayClearHistoryBtn(true);
					mEdtMarketSearchET.displayHistoryRecordTV(true);
				}else{
					mEdtMarketSearchET.displayClearHistoryBtn(false);
					mEdtMarketSearchET.displayHistoryRecordTV(false);
					mEdtMarketSearchET.popupWindowShow();
					List<MarketVO> markets = searchKey(editable.toString());
					mEdtMarketSearchET.displayMKMarkets(markets);
				}
			}
		});
		
		return v;
	}
	
	private void displayBackBtn() {
		// The back arrow is shown only when FragmentsManager holds more than one fragment, so
		// there is somewhere to return to.
		if(FragmentsManager.getInstance().Size()>1){
			mIvBack.setVisibility(View.VISIBLE);
			mIvBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					closeSoftInputKeyboard();
					getActivity().onBackPressed();
				}
			});
		}else{
			mIvBack.setVisibility(View.GONE);
		}
	}

	/**
	 * When a market was preselected (QfMarketID), finds it in the market list, selects it, adds it
	 * to the search history and loads the history; if no ID matches, nothing is selected.
	 */
	private void initMarketSelect() {
		if(MemoryData.getInstance().getQfMarketID()!=null){
			ArrayList<TradeManagerVO.IMarketInfo> marketIDList = MemoryData.getInstance().getMarketList();
			if(marketIDList!=null&&marketIDList.size()!=0){
				for(TradeManagerVO.IMarketInfo tradeExtVO:marketIDList){
					// IDs are compared as strings, so the integer 12 matches "12" but not "012";
					// the loop stops at the first match.
					if(MemoryData.getInstance().getQfMarketID().equals(Integer.toString(tradeExtVO.getMarketID()))){
						//市场数据
						MarketVO marketVO = new MarketVO();
						marketVO.setMarketId(Integer.toString(tradeExtVO.getMarketID()));
						marketVO.setMarketNM(tradeExtVO.getName());
						marketVO.setLogo(tradeExtVO.getLogo());
						marketVO.setSort(tradeExtVO.getSort());
						marketVO.setState(tradeExtVO.getState());
						// 进入市场后选择市场赋值操作框
						marketSearchSelected(marketVO);
						// 进入市场后插入历史记录表中
						mEdtMarketSearchET.insertSearchRecord(marketVO);
						// 首次加载历史查看历史搜索记录
						mEdtMarketSearchET.querySearchRecord();
						break;
					}
				}
			}
		}
	}
	
	private void initView(View v) {
		mLoginBottom = v.findViewById(R.id.tm_login_bottom);
		// 提前输入市场
		mEdtMarketSearchET = (MarketSearchEditText) v.findViewById(R.id.tm_market_search_edit);
		// 市场logo
		mIvMarketSearchLogo = (ImageView) v.findViewById(R.id.tm_iv_market_search_logo);
		mIvSelectMarketLogo = (ImageView) v.findViewById(R.id.tm_iv_market_logo);
		// 返回
		mIvBack=(ImageView) v.findViewById(R.id.t_imgBtn_back);
		// 交易账号输入框
		mEdtTrader = (EditText) v.findViewById(R.id.t_acct_edit);
		// 交易密码输入框
		mEdttradePwd = (EditText) v.findViewById(R.id.tm_edt_trade_pwd);
		// 登录按钮
		mBtnLogin = (Button) v.findViewById(R.id.tm_btn_login);
		// title 中间文本
		mTvTitleCenter = (TextView) v.findViewById(R.id.t_title_center);
		// title开户按钮
		mTvTitleRight = (TextView) v.findViewById(R.id.t_title_right);
		mIvTraderDropdown= (ImageView) v.findViewById(R.id.tm_iv_acct_dropdown);

		mRlSelectMarket = (RelativeLayout) v.findViewById(R.id.tm_rl_select_market);

		mTvPwdForget = (TextView) v.findViewById(R.id.tv_pwd_forget);
		
		// These views share one listener that branches on the clicked view's ID.
		mIvMarketSearchLogo.setOnClickListener(onClickListener);
		mIvTraderDropdown.setOnClickListener(onClickListener);
		mTvTitleRight.setOnClickListener(onClickListener);
		mBtnLogin.setOnClickListener(onClickListener);
		mTvTitleCenter.setText(getActivity().getString(R.string.t_trader_login_title));//交易登录
		mTvTitleRight.setText(getActivity().getString(R.string.tm_on_line_open_acct));//在线开户
		mTvTitleRight.setVisibility(View.VISIBLE);
		mIvTraderDropdown.setVisibility(View.GONE);
		mTvPwdForget.setOnClickListener(onClickListener);
	}

	/**
	 * Checks run in order — market, account, password — and only the first failure shows a centred
	 * toast. The market check looks at the search box's text and is skipped when a single market
	 * is configured.
	 */
	protected Boolean loginValid() {
		
		if (mEdtMarketSearchET.getText().toString().length() == 0&&MemoryData.getInstance().getSingleMarket()<=0) {
			Toast toast = Toast.makeText(getActivity(), "请选择市场", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}
		if (mEdtTrader.getText().toString().length() == 0) {
			Toast toast = Toast.makeText(getActivity(), "请输入交易账号", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}
		if (mEdttradePwd.getText().toString().length() == 0) {
			Toast toast = Toast.makeText(getActivity(), "请输入交易密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}
		return true;
	}
	
	/**
	 * An OnClickListenerExt, whose onClickT receives the click.
	 */
	private OnClickListener onClickListener = new OnClickListenerExt() {

		@Override
		public void onClickT(View view) {
			int vId=view.getId();
			if (vId == R.id.tm_btn_login) {//登录
				// The keyboard is hidden before validation, using the window token of the
				// currently focused view.
				iManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				if (loginValid()) {
					tradeLogin();
				}
			} else if (vId == R.id.tm_iv_market_search_logo) {//市场logo
				// Opens MarketSearchActivity through the hosting activity with request code 5; the
				// chosen market is picked up in onActivityResult.
				closePopupWindow();
				mEdtMarketSearchET.setDismissClearEditText(false);
				Intent marketSearch=new Intent();
				marketSearch.setClass(getActivity(), MarketSearchActivity.class);
				getActivity().startActivityForResult(marketSearch, requestCode);
			
			} else if (vId == R.id.t_title_right) {//在线开户
				// Open-account hands the current activity to the framework interface's
				// getMemberView.
				TradeManagementInterface.getInstance().getI_FrameworkInterface().getMemberView(getActivity());
			} else if (vId == R.id.tv_pwd_forget) {//忘记密码
				// Forgot-password opens the configured password URL in NormalWebActivity.
				NormalWebActivity.getWebActivity("修改密码",MemoryData.getInstance().getPwdForgetURl(),getActivity());
			}
		
		}

	};
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 5 with result code 894 is handled. The market arrives as the
		// serializable extra "selectedMarket", is saved to the search history, then selected.
		if (requestCode == this.requestCode && resultCode == 894) {//搜索市场返回
			MarketVO marketVO = (MarketVO) data.getSerializableExtra("selectedMarket");
			// 搜索功能记住上次市场
			mEdtMarketSearchET.insertSearchRecord(marketVO);
			marketSearchSelected(marketVO);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the popup so it does not stay on screen after the fragment stops.
		closePopupWindow();
	}

	/**
	 * 关闭弹出窗口
	 */
	public void closePopupWindow() {
		if(mPopupWindowMarket!=null && mPopupWindowMarket.isShowing()){
			mPopupWindowMarket.dismiss();
		}
	}
	
	/**
	 * 弹出框是否在显示状态
	 * @return
	 */
	public boolean isPopupWindowShow(){
		if(mPopupWindowMarket==null){
			return false;
		}
		return mPopupWindowMarket.isShowing();
	}
	
	/**登录*/
	protected void tradeLogin() {
		// Copies the market and the typed credentials into a new TradeMangerVO; the parent's
		// tradeLoginStart performs the actual login.
		TradeMangerVO traderVO = new TradeMangerVO();
		traderVO.setMarketId(mLoginMarketVO.getMarketId());
		traderVO.setMarketNm(mLoginMarketVO.getMarketNM());
		traderVO.setMarketImgPath(mLoginMarketVO.getLogo());
		traderVO.setTrade(mEdtTrader.getText().toString());
		traderVO.setTradePwd(mEdttradePwd.getText().toString());
		// The M6 flag is looked up in MemoryData's market map by the market ID string and cast to
		// MarketVO.
		traderVO.setSupportM6(((MarketVO) MemoryData.getInstance().getMarketMap().get(mLoginMarketVO.getMarketId())).isSupportM6());
		tradeLoginStart(traderVO);
	}

	/**交易登录成功跳转--显示交易主界面*/
	@Override
	protected void loginSkip() {
		
		// 将所有登录交易存储
		MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
		// Looks up this login's saved record in "trade_login_local_encode"; a negative login order
		// means none was assigned yet, so one is written.
		TradeMangerVO tMangerVO = TradeUtils.tradesQuerySharedPreferences(getActivity(),
				mTraderVO.getTradeUniqueTag(), "trade_login_local_encode");
		if (tMangerVO != null && tMangerVO.getLoginPX() < 0) {
			TradeUtils.tradesInsertPXHSharedPreferences(getActivity(), mTraderVO.getTradeUniqueTag(),
					"trade_login_local_encode");
		}

		// Calls backPressFragmentsManagerStack with index 0 before the new main fragment is shown.
		FragmentsManager.getInstance().backPressFragmentsManagerStack(fragmentManager, 0);
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The same bundle object is set as the arguments, so keys added after setArguments, such
		// as isLoadMode, are still seen by TradeMainFragment.
		bundle.putString("tradeTag", mTradeExtVO.getTradeVO().getTradeUniqueTag());
		TradeMainFragment tFragment = new TradeMainFragment();
		tFragment.setArguments(bundle);

		//如果是市场选择后，直接跳转交易界面
		if (MemoryData.getInstance().getQfMarketID()!=null) {
			// With a preselected market, the session and trade ID are copied to the quote-side
			// trade VO and the trade-mode fragment for the preset QF trade mode is opened together
			// with the main fragment.
			bundle.putBoolean("isLoadMode", true);
			// 交易登录状态
			TradeManagementInterface.getInstance().gethQTradeVO().setSession(mTradeExtVO.getSessonId());
			TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(mTradeExtVO.getTradeVO().getTrade());
			TradeUtils.initTradeModeInterface(mTradeExtVO);
			Fragment fragment = TradeUtils.getTradeSystemFragment(mTradeExtVO,
					MemoryData.getInstance().getQFTradeMode());
			TradeUtils.loginTadeGoMode(fragmentManager, tFragment, fragment);
		} else {
			// Without a preselected market, the bind-tip check runs and the main fragment is
			// added.
			displayBindDialog(tFragment);
			TradeUtils.addFragmentShowOperty(tFragment, fragmentManager, 0);
		}		
	}
	

	/**判断是否需要绑定*/
	protected void displayBindDialog(TradeMainFragment tFragment){
		// A repeated login skips the bind tip once and resets the flag.
		if(mIsRepeatLogin){
			mIsRepeatLogin=false;
			return;
		}
		
		List<TradeMangerVO> mTradesLogin = TradeUtils.tradesQuerySharedPreferences2(getActivity(),
				"trade_login_local_encode");
		List<TradeMangerVO> mTradesBind = TradeUtils.tradesQuerySharedPreferences2(getActivity(),
				"trade_bind_local");
		
		// The bind tip is requested only when exactly two logins are saved and none are bound.
		if(mTradesLogin.size()==2 && mTradesBind.size()==0){
			//需要做提示，弹窗操作
			tFragment.setDisplayBindTipDialog(true);
		}
	}
	
	//-------------------------------------------------接口回调

	@Override
	public void marketSearchSelected(MarketVO marketVO) {
		// Shows the market's name and logo, stores it as the login market, moves focus to the
		// account field and closes the popup.
		mEdtMarketSearchET.setText(marketVO.getMarketNM());
		this.mLoginMarketVO = marketVO;
		mIvSelectMarketLogo.setVisibility(View.VISIBLE);
		//加载数据
		ImageLoaderUtil.displayImage(getActivity(), mIvSelectMarketLogo, marketVO.getLogo());
		mEdtTrader.requestFocus();
		closePopupWindow();
	}

	@Override
	public void noMarketSearchSelected() {
		// Clears the market so that loginValid's text check fails until another market is chosen.
		this.mLoginMarketVO = null;
		mEdtMarketSearchET.setText("");
		mIvSelectMarketLogo.setVisibility(View.GONE);
		mIvSelectMarketLogo.setBackgroundResource(0);
	}

	@Override
	public void returnPopupWindow(PopupWindow popupMarket) {
		this.mPopupWindowMarket = popupMarket;
	}

	@Override
	public int PopupWindowHeight() {
		// Height from the bottom of the search box to the bottom of mLoginBottom, in screen
		// coordinates. For example, a box at y=300 that is 80 tall and a bottom view at y=900 that
		// is 100 tall give 900+100-300-80 = 620.
		int[] loc_mk = new int[2];
		mEdtMarketSearchET.getLocationOnScreen(loc_mk);
		int[] loc_login=new int[2];
		mLoginBottom.getLocationOnScreen(loc_login);
		return  loc_login[1]+mLoginBottom.getHeight()-loc_mk[1]-mEdtMarketSearchET.getHeight();
	}
	
}
