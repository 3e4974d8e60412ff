/*
 * Shows the quote detail screen for one commodity of one market as three swipeable pages (minute
 * line, K-line, bill detail) and manages the bottom bar actions around them: flash buy/sell, full
 * trade, watch-list toggle, comment and share. onCreate reads the launch Bundle (built by
 * getIntentBundle), looks up market data and commodity properties cached by
 * QuotationConnectionService, and asks the service for properties when they are missing. Answers
 * arrive later through onReceive, which fills in the market name, market type and commodity
 * property. customUserInterface then merges the caller's ChangeInfo with the start-info ChangeInfo
 * to restyle and hide parts of the bars. Trade fragments are pushed onto the fragment back stack,
 * and a back-stack listener drops the flash-trade price target once the stack empties.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_LYJTradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationShareVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO.ChangeInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyFragmentStatePagerAdapter;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawIndexDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawQuoteDetailTable;
import gnnt.MEBS.QuotationF.zhyh.fragment.BaseGraphFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.BillDetailFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.KLineFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MinLineFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MyViewPager;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.ZyhCheckCommentRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhCheckCommentResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiBo;
import gnnt.MEBS.shareSDK.entity.WeiXin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @category 商品详情
 */

public class CommodityDetailActivity extends BaseActivity
		implements QuotationConnectionService.OnQuotationReceiveListener
{
	private final String TAG = "CommodityDetailActivity";
	private ArrayList<BaseGraphFragment> mFragmentList;
	private String mMarketID;
	private String mCommodityID;
	private String mMarketName = "--";
	/**
	 * Market type from the cached MarketDataVO, or -1 until known; it picks the table height for
	 * the guide overlay in showLeadImage.
	 */
	private int mMarketType = -1;
	// 交易类型，-1 表示未知
	public int mTradeType = -1;
	/**
	 * 指数指示
	 */
	private boolean mIsIndex = false;
	/**
	 * 标题是否已被自定义
	 */
	private boolean mIsDesignTitle = false;
	/**
	 * 是否显示分享按钮
	 */
	private boolean mIsShowShare = false;
	/**
	 * 跳转时指定的初始页面：0表示分时,1表示K线,2表示逐笔明细
	 */
	private int mPageNumber = 0;
	//是否是我的商品
	private boolean mIsMyCommodity;
	//商品属性：包括商品最小变动价位等。
	private CommodityPropertyResponseVO.CommodityProperty mCommodityProperty;
	/**
	 * 本地保存的Value中会存储的一些属性值。
	 */
	private SharedPreferenceUtils mSharedPreferenceUtils;
	/**
	 * 底部操作栏的对象集合
	 */
	private ImageView mIvBuy, mIvSell, mIvTrade;
	private TextView mTvBuy, mTvSell, mTvTrade;
	private RelativeLayout mRlLeadHand;
	private ImageView mIvWordsLead, mIvShareLead;
	private LinearLayout mLlBuy, mLlSell, mLlOptional, mLlTrade, mLlComment, mLlLead;
	private ImageButton mImgBtnSearch, mImgBtnRefresh;
	private RelativeLayout mRlTopBar;
	private TextView mTvMarketName;
	private LinearLayout mLlBottomBar;
	/**
	 * 页面切换
	 */
	private ArrayList<ImageView> mPageIndicatorDotsList;
	private LinearLayout mLlPageIndicator;
	public MyViewPager mViewPager;
	/**
	 * 判断屏幕是横竖屏，Configuration.ORIENTATION_LANDSCAPE为横屏，PORTRAIT为竖屏
	 */
	private int mCurScreenOrientation;
	/**
	 * Index into mFragmentList of the page being shown; it is saved in onSaveInstanceState so a
	 * recreated activity resumes on the same page.
	 */
	private int mCurPageNum = 0; // ViewPage当前Fragment
	/**
	 * Share settings from the quotation start info; showShare does nothing while this is null.
	 */
	private QuotationShareVO mShareVO;
	/**
	 * Built lazily on the first share and then reused for every later share.
	 */
	private ShareSDK mShareSDK;
	
	// "更多"的弹出菜单
	private PopupWindow mPopupWindow;
	
	/**
	 * Value of the "mJumpPage" extra, or -100 when the caller did not set it; values 0 and 7 make
	 * back navigation clear the QuotationManager jump data.
	 */
	private int mJumpPage; // 记录进入到详情时的跳转页面，用于onBackPressed
	/**
	 * 处理快速交易
	 */
	private I_Fragment mFlashFragmentInterface;
	private ImageView mIvAddOrDeleteCommodity;
	private TextView mTvAddOrDeleteCommodity;
	
	/**
	 * Time in milliseconds of the last accepted flash buy, flash sell or trade click, shared by
	 * all three so that they debounce one another.
	 */
	private long mLastButtonClickTime = 0;
	/**
	 * Becomes true only when CheckCommentTask gets a successful answer; until then onClickComment
	 * ignores taps.
	 */
	private boolean mIsSupportComment = false;
	/**
	 * Kept so that onDestroy can cancel a request still in flight.
	 */
	private CheckCommentTask mCheckTask;// 该品种是否支持汇吧评论
	
	/**
	 * Order matters here: the views must be bound by initView before the market lookup calls
	 * showLeadImage, and mFragmentList must be filled before the adapter is attached. A saved
	 * mCurPageNum takes priority over the "pageNumber" extra, which is used only on a fresh start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mCurScreenOrientation = getResources().getConfiguration().orientation;
		// Landscape hides the status bar here, and customUserInterface also hides the title and
		// bottom bars, leaving the chart the full screen.
		if (mCurScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
		{
			// 全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.hq_activity_commodity_detail);
		
		initView();
		
		if (savedInstanceState != null)
		{
			mCurPageNum = savedInstanceState.getInt("mCurPageNum");
		}
		
		// Paired with unregisterQuotationReceiveListener in onDestroy; while registered, responses
		// are delivered to onReceive.
		QuotationConnectionService.getInstance().registerQuotationReceiveListener(this);
		
		Bundle bundle = getIntent().getExtras();
		mMarketID = bundle.getString("mMarketID");
		mCommodityID = bundle.getString("mCommodityID");
		// -100 is the fallback when the extra is missing, so neither 0 nor 7 can match and back
		// navigation leaves the jump data alone.
		mJumpPage = bundle.getInt("mJumpPage", -100);
		mPageNumber = bundle.getInt("pageNumber", 0);
		if (savedInstanceState == null)
		{
			mCurPageNum = mPageNumber;
		}
		mSharedPreferenceUtils = new SharedPreferenceUtils(CommodityDetailActivity.this);
		
		// mTradeType stays -1 when the market is unknown to QuotationManager, and the watch-list
		// add is then refused.
		if (QuotationManager.getInstance().getMarketInfoById(mMarketID) != null) {
			QuotationStartInfoVO.FrameMarketInfo info = QuotationManager.getInstance().getMarketInfoById(mMarketID);
			if(info != null){
				 mTradeType = info.tradeType;
			} 
		}
		
		Hashtable<String, MarketDataVO> marketData_h = QuotationConnectionService.getInstance().getMarketDataTable();
		MarketDataVO marketDataVO = marketData_h.get(mMarketID);
		
		// When the market table has no entry yet, the name stays the "--" placeholder and
		// onReceive fills it in once a protocol 1 response arrives.
		if (marketDataVO == null)
		{
			mMarketName = "--";
		} else
		{
			mMarketType = marketDataVO.marketType;
			mMarketName = marketDataVO.marketName;
			showLeadImage(mMarketType);
		}
		
		Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityPropertyTable = QuotationConnectionService.getInstance().getCommodityPropertyTable();
		CommodityInfo info = new CommodityInfo(mMarketID, mCommodityID);
		mCommodityProperty = commodityPropertyTable.get(info);
		
		// With no cached property, a request is sent and the answer is handled in onReceive under
		// protocol 3; until then flash buy and sell do nothing.
		if (mCommodityProperty == null)
		{
			CommodityPropertyRequestVO vo = new CommodityPropertyRequestVO();
			vo.marketID = mMarketID;
			vo.commodityID = mCommodityID;
			QuotationConnectionService.getInstance().askForData(vo);
		} else
		{
			// Status 2 or 3 sets mIsIndex, which makes flash buy and sell show a toast instead of
			// opening a trade.
			if (mCommodityProperty.status == 2
					|| mCommodityProperty.status == 3) //未开市或休市
			{
				mIsIndex = true;
			}
		}
		
		mFragmentList = new ArrayList<>(3);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener);
		BaseGraphFragment f1 = null;
		// Each page is looked up by tag first, so an instance the FragmentManager already holds is
		// reused rather than duplicated. Only when no such fragment exists is a new one created
		// for this market and commodity.
		if (fragmentManager.findFragmentByTag(MinLineFragment.TAG) != null)
		{
			f1 = (BaseGraphFragment) fragmentManager.findFragmentByTag(MinLineFragment.TAG);
			mFragmentList.add(f1);
		} else
		{
			f1 = (BaseGraphFragment) BaseGraphFragment.getInstance(MinLineFragment.class, mMarketID, mCommodityID, mMarketType);
			mFragmentList.add(f1);
		}
		
		BaseGraphFragment f2 = null;
		if (fragmentManager.findFragmentByTag("KLineFragment") != null)
		{
			f2 = (BaseGraphFragment) fragmentManager.findFragmentByTag("KLineFragment");
			mFragmentList.add(f2);
		} else
		{
			f2 = (BaseGraphFragment) BaseGraphFragment.getInstance(KLineFragment.class, mMarketID, mCommodityID, mMarketType);
			mFragmentList.add(f2);
		}
		
		BaseGraphFragment f3 = null;
		if (fragmentManager.findFragmentByTag("BillDetailFragment") != null)
		{
			f3 = (BaseGraphFragment) fragmentManager.findFragmentByTag("BillDetailFragment");
			mFragmentList.add(f3);
		} else
		{
			f3 = (BaseGraphFragment) BaseGraphFragment.getInstance(BillDetailFragment.class, mMarketID, mCommodityID, mMarketType);
			mFragmentList.add(f3);
		}
		
		// 设置各个页面指示标志
		makePageIndicator(mFragmentList.size(), 0);
		
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mViewPager.setAdapter(mFragmentStatePagerAdapter);
		// A limit of 2 keeps all three pages alive, so swiping never destroys a chart fragment.
		mViewPager.setOffscreenPageLimit(2);
		// The pager always starts on page 0; a jump to another start page is handed to the
		// minute-line fragment through setJumpToPage just below.
		mViewPager.setCurrentItem(0);
		
		// Only the start page 0 is flagged current here; for pages 1 and 2 the flag is set by the
		// page listener once the minute-line fragment performs the jump.
		if (mCurPageNum == 0)
			mFragmentList.get(0).setIsCurrent(true);
		((MinLineFragment) mFragmentList.get(0)).setJumpToPage(mCurPageNum);
		
		customUserInterface(bundle);
	}
	
	/**
	 * 根据传入的Bundle及启动配置自定义界面：顶部背景、底部背景、买价、卖价和交易的文字和图标、分享入口等。
	 * <p>
	 * 该方法主要从Bundle中获取数据，执行所见即所得的一些数据（如文字、图片、背景颜色等）设置。
	 */
	private void customUserInterface(Bundle bundle)
	{
		// 更新是否显示分享开关
		QuotationStartInfoVO qsVO = QuotationManager.getInstance().getQuotationStartInfo();
		// The caller's flag is ANDed with the server's share switch below. For example, a server
		// value of true with a caller value of false hides sharing.
		boolean isShowShareCloudPlatform = bundle.getBoolean("showShare");
		
		Parcelable p = bundle.getParcelable("changeInfo");
		QuotationStartInfoVO.ChangeInfo ct = (ChangeInfo) p;
		
		// 横屏时隐藏标题栏和底栏
		if (mCurScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
		{
			mRlTopBar.setVisibility(View.GONE);
			mLlBottomBar.setVisibility(View.GONE);
		} else
		{
			mRlTopBar.setVisibility(View.VISIBLE);
			mLlBottomBar.setVisibility(View.VISIBLE);
		}
		
		if (qsVO != null)
		{
			mShareVO = qsVO.getQuotationShareVO();
			if (mShareVO != null)
			{
				mIsShowShare = mShareVO.isShowShare();
			}
		}
		
		// 单市场
		if (qsVO != null && qsVO.isSingleMarket())
		{
			mLlComment.setVisibility(View.GONE);
		}
		
		// Both switches must be true for sharing to show; a missing start info leaves mIsShowShare
		// false.
		mIsShowShare &= isShowShareCloudPlatform;
		
		// With sharing on, the refresh button becomes a "more" button whose popup offers both
		// refresh and share.
		if (mIsShowShare) // 如果打开了分享权限
		{
			// 更改刷新按钮图片为更多图片
			mImgBtnRefresh.setImageResource(R.drawable.hq_ic_more);
			mImgBtnRefresh.setOnClickListener(onClickMore);
		}
		
		// The caller's ChangeInfo overrides the start-info ChangeInfo field by field. Zero ids,
		// zero colours and null values count as unset and leave the layout defaults in place.
		ChangeInfo mergedChange = mergeChangeInfo(ct, qsVO == null ? null : (QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo()));
		if (mergedChange != null)
		{
			if (mergedChange.buyIcon != 0)
			{
				mIvBuy.setImageResource(mergedChange.buyIcon);
			}
			
			if (mergedChange.buyStr != null)
			{
				mTvBuy.setText(mergedChange.buyStr);
			}
			
			if (mergedChange.buyStrColor != 0)
			{
				mTvBuy.setTextColor(mergedChange.buyStrColor);
			}
			
			if (mergedChange.sellIcon != 0)
			{
				mIvSell.setImageResource(mergedChange.sellIcon);
			}
			
			if (mergedChange.sellStr != null)
			{
				mTvSell.setText(mergedChange.sellStr);
			}
			
			if (mergedChange.sellStrColor != 0)
			{
				mTvSell.setTextColor(mergedChange.sellStrColor);
			}
			
			if (mergedChange.tradeIcon != 0)
			{
				mIvTrade.setImageResource(mergedChange.tradeIcon);
			}
			
			if (mergedChange.tradeStr != null)
			{
				mTvTrade.setText(mergedChange.tradeStr);
			}
			
			if (mergedChange.tradeStrColor != 0)
			{
				mTvTrade.setTextColor(mergedChange.tradeStrColor);
			}
			
			// 标题
			if (mergedChange.titleStr != null)
			{
				mIsDesignTitle = true;
				mTvMarketName.setText(mergedChange.titleStr);
			}
			
			if (mergedChange.titleBg != 0)
			{
				mRlTopBar.setBackgroundResource(mergedChange.titleBg);
			}
			
			if (mergedChange.bottomBg != 0)
			{
				mLlBottomBar.setBackgroundResource(mergedChange.bottomBg);
			}
			
			// The hide flags are Boolean objects, so null means unset; only an explicit true hides
			// a button.
			if (mergedChange.isHideBuy != null && mergedChange.isHideBuy)
			{
				mLlBuy.setVisibility(View.GONE);
			}
			
			if (mergedChange.isHideSell != null && mergedChange.isHideSell)
			{
				mLlSell.setVisibility(View.GONE);
			}
			
			if (mergedChange.isHideOptional != null && mergedChange.isHideOptional)
			{
				mLlOptional.setVisibility(View.GONE);
			}
			
			if (mergedChange.isHideTrade != null && mergedChange.isHideTrade)
			{
				mLlTrade.setVisibility(View.GONE);
			}
			
			if (mergedChange.isHideComment != null && mergedChange.isHideComment)
			{
				mLlComment.setVisibility(View.GONE);
			}
			
			if (mergedChange.isHideSearch != null && mergedChange.isHideSearch)
			{
				mImgBtnSearch.setVisibility(View.GONE);
			}
			
			// 是否隐藏分时界面WebView
			if (mergedChange.isHideWeb != null && mergedChange.isHideWeb)
			{
				BaseGraphFragment fragment = mFragmentList.get(0);
				if (fragment instanceof MinLineFragment)
				{
					((MinLineFragment) fragment).setIsHideWebView(true);
				}
			}
			
			// 着色
			if (mergedChange.tintColor != 0)
			{
				// Assumes the layout's imgBtn_back view is an ImageButton; the same colour is
				// applied to back, search and refresh icons.
				View backView = mRlTopBar.findViewById(R.id.imgBtn_back);
				tintDrawable(((ImageButton) backView).getDrawable(), mergedChange.tintColor);
				tintDrawable(mImgBtnSearch.getDrawable(), mergedChange.tintColor);
				tintDrawable(mImgBtnRefresh.getDrawable(), mergedChange.tintColor);
			}
			
			// 标题颜色
			if (mergedChange.titleColor != 0)
			{
				mTvMarketName.setTextColor(mergedChange.titleColor);
			}

			// 沉浸式状态栏颜色
			if (mergedChange.statusBarColor != 0) {
				// The status bar colour API exists only on API 21 and later. Older devices skip
				// it, and any exception is printed rather than stopping the screen from opening.
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						final Window window = getWindow();
						window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						// 设置状态栏颜色
						window.setStatusBarColor(mergedChange.statusBarColor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// 该市场隐藏买卖、交易和评论按钮
		if("50013".equals(mMarketID))
		{
			mLlBuy.setVisibility(View.GONE);
			mLlSell.setVisibility(View.GONE);
			mLlTrade.setVisibility(View.GONE);
			mLlComment.setVisibility(View.GONE);
		}
		
		// A custom title from ChangeInfo wins; otherwise the market name, possibly still "--", is
		// shown and onReceive may replace it later.
		if (!mIsDesignTitle)
		{
			mTvMarketName.setText(mMarketName);
		}
		
		//检查该品种是否开通汇吧评论
		if (qsVO != null && qsVO.getHuibaUrl() != null) {
			mCheckTask = new CheckCommentTask(qsVO.getHuibaUrl());
			mCheckTask.execute();
		}
	}
	
	/**
	 * Does nothing for a null drawable; otherwise the icon is wrapped with DrawableCompat and
	 * tinted with the given colour.
	 */
	private void tintDrawable(@Nullable Drawable drawable, @ColorInt int color)
	{
		if (drawable == null)
		{
			return;
		}
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(wrappedDrawable, color);
	}
	
	/**
	 * Returns null only when both inputs are null. Otherwise each field takes the first set value
	 * from ret and then defInfo. For example, ret.titleBg 0 with defInfo.titleBg R gives R.
	 */
	@Nullable
	private ChangeInfo mergeChangeInfo(@Nullable ChangeInfo ret, @Nullable ChangeInfo defInfo)
	{
		if (ret == null && defInfo == null)
		{
			return null;
		}
		ChangeInfo info = new ChangeInfo();
		if (ret != null && ret.buyStrColor != 0)
		{
			info.buyStrColor = ret.buyStrColor;
		} else if (defInfo != null && defInfo.buyStrColor != 0)
		{
			info.buyStrColor = defInfo.buyStrColor;
		}
		
		if (ret != null && ret.sellStrColor != 0)
		{
			info.sellStrColor = ret.sellStrColor;
		} else if (defInfo != null && defInfo.sellStrColor != 0)
		{
			info.sellStrColor = defInfo.sellStrColor;
		}
		
		if (ret != null && ret.tradeStrColor != 0)
		{
			info.tradeStrColor = ret.tradeStrColor;
		} else if (defInfo != null && defInfo.tradeStrColor != 0)
		{
			info.tradeStrColor = defInfo.tradeStrColor;
		}
		
		if (ret != null && ret.buyStr != null)
		{
			info.buyStr = ret.buyStr;
		} else if (defInfo != null && defInfo.buyStr != null)
		{
			info.buyStr = defInfo.buyStr;
		}
		
		if (ret != null && ret.sellStr != null)
		{
			info.sellStr = ret.sellStr;
		} else if (defInfo != null && defInfo.sellStr != null)
		{
			info.sellStr = defInfo.sellStr;
		}
		
		if (ret != null && ret.tradeStr != null)
		{
			info.tradeStr = ret.tradeStr;
		} else if (defInfo != null && defInfo.tradeStr != null)
		{
			info.tradeStr = defInfo.tradeStr;
		}
		
		if (ret != null && ret.titleStr != null)
		{
			info.titleStr = ret.titleStr;
		} else if (defInfo != null && defInfo.titleStr != null)
		{
			info.titleStr = defInfo.titleStr;
		}
		
		if (ret != null && ret.buyIcon != 0)
		{
			info.buyIcon = ret.buyIcon;
		} else if (defInfo != null && defInfo.buyIcon != 0)
		{
			info.buyIcon = defInfo.buyIcon;
		}
		
		if (ret != null && ret.sellIcon != 0)
		{
			info.sellIcon = ret.sellIcon;
		} else if (defInfo != null && defInfo.sellIcon != 0)
		{
			info.sellIcon = defInfo.sellIcon;
		}
		
		if (ret != null && ret.tradeIcon != 0)
		{
			info.tradeIcon = ret.tradeIcon;
		} else if (defInfo != null && defInfo.tradeIcon != 0)
		{
			info.tradeIcon = defInfo.tradeIcon;
		}
		
		if (ret != null && ret.titleBg != 0)
		{
			info.titleBg = ret.titleBg;
		} else if (defInfo != null && defInfo.titleBg != 0)
		{
			info.titleBg = defInfo.titleBg;
		}
		
		if (ret != null && ret.bottomBg != 0)
		{
			info.bottomBg = ret.bottomBg;
		} else if (defInfo != null && defInfo.bottomBg != 0)
		{
			info.bottomBg = defInfo.bottomBg;
		}
		
		// The bottom bar falls back to the title background. If neither source sets bottomBg but
		// titleBg is R, both bars get R.
		if (info.bottomBg == 0)
		{
			info.bottomBg = info.titleBg;
		}
		
		if (ret != null && ret.isHideBuy != null)
		{
			info.isHideBuy = ret.isHideBuy;
		} else if (defInfo != null && defInfo.isHideBuy != null)
		{
			info.isHideBuy = defInfo.isHideBuy;
		}
		
		if (ret != null && ret.isHideSell != null)
		{
			info.isHideSell = ret.isHideSell;
		} else if (defInfo != null && defInfo.isHideSell != null)
		{
			info.isHideSell = defInfo.isHideSell;
		}
		
		if (ret != null && ret.isHideOptional != null)
		{
			info.isHideOptional = ret.isHideOptional;
		} else if (defInfo != null && defInfo.isHideOptional != null)
		{
			info.isHideOptional = defInfo.isHideOptional;
		}
		
		if (ret != null && ret.isHideTrade != null)
		{
			info.isHideTrade = ret.isHideTrade;
		} else if (defInfo != null && defInfo.isHideTrade != null)
		{
			info.isHideTrade = defInfo.isHideTrade;
		}
		
		if (ret != null && ret.isHideComment != null)
		{
			info.isHideComment = ret.isHideComment;
		} else if (defInfo != null && defInfo.isHideComment != null)
		{
			info.isHideComment = defInfo.isHideComment;
		}
		
		if (ret != null && ret.isHideSearch != null)
		{
			info.isHideSearch = ret.isHideSearch;
		} else if (defInfo != null && defInfo.isHideSearch != null)
		{
			info.isHideSearch = defInfo.isHideSearch;
		}
		
		if (ret != null && ret.isHideWeb != null)
		{
			info.isHideWeb = ret.isHideWeb;
		} else if (defInfo != null && defInfo.isHideWeb != null)
		{
			info.isHideWeb = defInfo.isHideWeb;
		}
		
		//着色
		if (ret != null)
		{
			info.tintColor = ret.tintColor;
		} else if (defInfo != null)
		{
			info.tintColor = defInfo.tintColor;
		}

		if (ret != null)
		{
			info.titleColor = ret.titleColor;
		} else if (defInfo != null)
		{
			info.titleColor = defInfo.titleColor;
		}

		// 沉浸式状态栏
		if (ret != null)
		{
			info.statusBarColor = ret.statusBarColor;
		} else if (defInfo != null)
		{
			info.statusBarColor = defInfo.statusBarColor;
		}
		
		return info;
	}
	
	/**
	 * Binds the view fields from hq_activity_commodity_detail; it must run before any code that
	 * touches these fields.
	 */
	private void initView()
	{
		mTvMarketName = (TextView) findViewById(R.id.tv_market_name);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rv_title_bar);
		mLlBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		mIvBuy = (ImageView) findViewById(R.id.iv_buy);
		mTvBuy = (TextView) findViewById(R.id.tv_buy);
		mIvSell = (ImageView) findViewById(R.id.iv_sell);
		mTvSell = (TextView) findViewById(R.id.tv_sell);
		mIvTrade = (ImageView) findViewById(R.id.iv_trade);
		mTvTrade = (TextView) findViewById(R.id.tv_trade);
		mLlPageIndicator = (LinearLayout) findViewById(R.id.ll_page_indicator);
		mViewPager = (MyViewPager) findViewById(R.id.vp_detail);
		mIvAddOrDeleteCommodity = (ImageView) findViewById(R.id.iv_add_or_delete_commodity);
		mTvAddOrDeleteCommodity = (TextView) findViewById(R.id.tv_add_or_delete_commodity);
		
		mRlLeadHand = (RelativeLayout) findViewById(R.id.rl_lead_hand);
		mIvWordsLead = (ImageView) findViewById(R.id.iv_lead_words);
		mIvShareLead = (ImageView) findViewById(R.id.iv_lead_share);
		mLlLead = (LinearLayout) findViewById(R.id.ll_lead);
		mImgBtnRefresh = (ImageButton) findViewById(R.id.imgBtn_refresh);
		mLlBuy = (LinearLayout) findViewById(R.id.ll_buy);
		mLlSell = (LinearLayout) findViewById(R.id.ll_sell);
		mLlOptional = (LinearLayout) findViewById(R.id.ll_add_or_delete_commodity);
		mLlTrade = (LinearLayout) findViewById(R.id.ll_trade);
		mLlComment = (LinearLayout) findViewById(R.id.ll_quotation_comment);
		mImgBtnSearch = (ImageButton) findViewById(R.id.imgBtn_search);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Marks the visible page as shown each time the screen comes back to the foreground.
		mFragmentList.get(mCurPageNum).mIsCurShowFragment = true;

		//刷新当前商品是否已添加到自选中
		if (mSharedPreferenceUtils.isMyCommodity(mMarketID, mCommodityID)) // 已经添加到我的商品
		{
			mIsMyCommodity = true;
			mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_delete_commodity);
			mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_delete_commodity));
		} else
		{
			mIsMyCommodity = false;
			mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_add_commodity);
			mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_AddCommodity));
			
		}
	}
	
	//设置第几个指示点是否可用
	public void setDotEnable(int which, boolean b)
	{
		// which must be a valid page index, from 0 to the fragment count minus one.
		mPageIndicatorDotsList.get(which).setEnabled(b);
	}
	
	/**
	 * 设置页面切换指示小点<br>
	 *
	 * @param count 当前有数据的界面数目
	 */
	private void makePageIndicator(int count, int jumpToWhichFragment)
	{
		// Adds one dot per page, each 4dp of margin on both sides and disabled. The dot at
		// jumpToWhichFragment is then enabled, so that index must be below count.
		mPageIndicatorDotsList = new ArrayList<>();
		for (int index = 0; index < count; index++)
		{
			ImageView indicatorImageView = new ImageView(CommodityDetailActivity.this);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			int marginTemp = DisplayUtil.dip2px(CommodityDetailActivity.this, 4);
			
			layoutParams.setMargins(marginTemp, 0, marginTemp, 0);
			indicatorImageView.setLayoutParams(layoutParams);
			
			indicatorImageView.setEnabled(false);
			
			indicatorImageView.setImageResource(R.drawable.hq_dot);
			
			mPageIndicatorDotsList.add(indicatorImageView);
			mLlPageIndicator.addView(indicatorImageView);
		}
		mPageIndicatorDotsList.get(jumpToWhichFragment).setEnabled(true); // 首次进入时
	}
	
	/**
	 * Pops the top back-stack entry, such as a pushed trade or flash fragment, before the state is
	 * written; only the page index is stored, and onCreate reads it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0)
		{
			fragmentManager.popBackStack();
		}
		outState.putInt("mCurPageNum", mCurPageNum);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * onCreate reads the extras only once, so a new intent is handled by finishing this instance
	 * and starting a fresh one with that intent.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		finish();
		startActivity(intent);
	}
	
	/**
	 * 生成跳转到商品详情页所需的参数
	 * 
	 * @param jumpToWhichPage 进入详情时的跳转页面
	 * <br>
	 */
	public static Bundle getIntentBundle(int jumpToWhichPage, String marketID, String commodityID, E_KLineOrMin lmOrk,
	                                     ChangeInfo changeInfo, boolean showShare)
	{
		// The keys written here are the ones onCreate and customUserInterface read back. The page
		// maps MINLINE to 0, KLINE to 1 and BILLDATAIL to 2; any other value or null gives 0.
		Bundle intentData = new Bundle();
		intentData.putInt("mJumpPage", jumpToWhichPage);
		intentData.putString("mMarketID", marketID);
		intentData.putString("mCommodityID", commodityID);
		int PageNumber = 0; // E_KLineOrMin.MINLINE
		if (lmOrk == E_KLineOrMin.MINLINE)
		{
			PageNumber = 0;
		} else if (lmOrk == E_KLineOrMin.KLINE)
		{
			PageNumber = 1;
		} else if (lmOrk == E_KLineOrMin.BILLDATAIL)
		{
			PageNumber = 2;
		}
		intentData.putInt("pageNumber", PageNumber);
		intentData.putParcelable("changeInfo", changeInfo);
		intentData.putBoolean("showShare", showShare);
		return intentData;
	}
	
	/**
	 * 返回键，处理fragment和activity的返回类型
	 */
	@Override
	public void onBackPressed()
	{
		// Jump data is cleared only when there is no fragment to pop, that is, when this back
		// press will close the activity; super then pops or finishes.
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() <= 0)
		{
			if (mJumpPage == 0 || mJumpPage == 7)
			{
				QuotationManager.getInstance().clearJumpData();
			}
		}
		
		super.onBackPressed();
	}
	
	/**
	 * Installed on the refresh button only when sharing is enabled in customUserInterface.
	 */
	public View.OnClickListener onClickMore = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showPopupWindow();
		}
	};
	
	/**
	 * Finishes without popping fragments first, then clears the jump data under the same rule as
	 * onBackPressed.
	 */
	public void onClickBack(View view)
	{
		finish();

		if (mJumpPage == 0 || mJumpPage == 7)
		{
			QuotationManager.getInstance().clearJumpData();
		}
	}
	
	/**
	 * Refreshes only the fragment of the visible page.
	 */
	public void onClickRefresh(View view)
	{
		mFragmentList.get(mCurPageNum).refresh();
	}
	
	public void onClickSearch(View v)
	{
		startActivity(CommoditySearchActivity.getStartIntent(CommodityDetailActivity.this, mJumpPage));
	}
	
	/**
	 * 闪电买的点击事件
	 */
	public void onClickFlashBuy(View view)
	{
		// Stays silent until the commodity property is known. Clicks within 1000 ms of the last
		// accepted one are dropped: with an accepted click at 5000 ms, a click at 5600 is ignored
		// and one at 6100 goes through.
		if (mCommodityProperty == null)
		{
			return;
		}
		if (mLastButtonClickTime != 0 && System.currentTimeMillis() - mLastButtonClickTime < 1000)
		{
			return;
		}
		if (mIsIndex) // 在未开市或休市状态
		{
			showToast(getResources().getString(R.string.hq_detail_buy_invalid));
		} else
		{
			addFlashTradeFragment(1);
		}
		// The timestamp is updated even when only the toast was shown, so a rejected attempt also
		// starts a new 1000 ms window.
		mLastButtonClickTime = System.currentTimeMillis();
	}
	
	/**
	 * 闪电卖的点击事件
	 */
	public void onClickFlashSell(View view)
	{
		// Same guards as flash buy; model 2 asks addFlashTradeFragment for the sell side.
		if (mCommodityProperty == null)
		{
			return;
		}
		if (mLastButtonClickTime != 0 && System.currentTimeMillis() - mLastButtonClickTime < 1000)
		{
			return;
		}
		if (mIsIndex) // 在未开市或休市状态
		{
			showToast(getResources().getString(R.string.hq_detail_sell_invalid));
		} else
		{
			addFlashTradeFragment(2);
		}
		mLastButtonClickTime = System.currentTimeMillis();
	}
	
	/**
	 * 添加自选
	 */
	public void onClickAddOrDeleteCommodity(View v)
	{
		// Deleting always succeeds; adding needs a known trade type and handles only two results
		// from addMyCommodity, success and the limit being reached. The icon flips only on
		// success.
		if (mIsMyCommodity)
		{
			mSharedPreferenceUtils.deleteMyCommodity(mMarketID, mCommodityID);
			showToast(getResources().getString(R.string.hq_detail_hint_delete_commodity_success));
			changeAddOrDeleteCommodityState();
		} else
		{
			// -1 means the market was not found in QuotationManager during onCreate.
			if(mTradeType==-1){
				showToast( getResources().getString(R.string.hq_detail_hint_add_commodity_false));
			}else{
				int returnValue = mSharedPreferenceUtils.addMyCommodity(mTradeType, mMarketID, mCommodityID);
				
				if (R.string.hq_my_commodity_add_success == returnValue)
				{
					showToast(getResources().getString(R.string.hq_detail_hint_add_commodity_success));
					changeAddOrDeleteCommodityState();
				} else if (R.string.hq_my_commodity_add_max == returnValue)
				{
					showToast(getResources().getString(R.string.hq_detail_hint_own_commodity_upper_limit));
				} 
			}
		}
	}
	
	/**
	 * 启动交易
	 */
	public void onClickTrade(View v)
	{
		// The timestamp is set before the market checks, so even a click that returns early blocks
		// the next 1000 ms.
		if (mLastButtonClickTime != 0 && System.currentTimeMillis() - mLastButtonClickTime < 1000)
		{
			return;
		}
		mLastButtonClickTime = System.currentTimeMillis();
		// 找出当前市场信息
		QuotationManager manager = QuotationManager.getInstance();
		QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = manager.getMarketInfoById(mMarketID);
		if (frameMarketInfo == null)
		{
			return;
		}
		if (manager.getFrameworkInterface() == null)
		{
			return;
		}
		
		// This market ID goes to a separate login flow and the detail screen closes.
		if ("50021".equals(mMarketID)) // 该市场走另外一个交易接口
		{
			// 直接跳转到该市场的交易登录
			QuotationManager.getInstance().getFrameworkInterface().gotoLyjLogin(CommodityDetailActivity.this);
			finish();
			return;
		}
		I_TradeManagementInterface ti // 交易管理接口
				= QuotationManager.getInstance().getFrameworkInterface().getTradeManagementInterfaceDao();

		TradeVO tradeVO = new TradeVO();
  		tradeVO.setBuyOrSell(1);
		tradeVO.setMode(String.valueOf(frameMarketInfo.frameworkTradeType));
		tradeVO.setHqMarketId(frameMarketInfo.hqMarketID);
		tradeVO.setCommodityId(mCommodityID);
		tradeVO.setMarketId(String.valueOf(frameMarketInfo.marketID));
		tradeVO.activity = CommodityDetailActivity.this;
		
		// The trade interface receives this activity through tradeVO.activity and may set isDJB;
		// in that case the method returns without touching the back stack.
		Fragment f = ti.gotoTradeViewByTradeVO(tradeVO);

		// 确认用户未登录交易，是否打开交易登录页
		if (tradeVO.isDJB)
		{
			return;
		}
		
		// The activity reference is cleared once the call is done so the value object no longer
		// holds it.
		tradeVO.activity = null;
		if (f != null)
		{
			// The returned fragment is added without a container, tagged with its class name and
			// put on the back stack so Back removes it; a null fragment closes the detail screen.
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(f, f.getClass().getName());
			transaction.addToBackStack(null);
			transaction.commit();
		} else
		{
			finish();
		}
	}
	
	/**
	 * Works only after CheckCommentTask has confirmed that comments are supported.
	 */
	public void onClickComment(View v)
	{
		if (mIsSupportComment) {
			startActivity(QuotationCommentActivity.getStartIntent(CommodityDetailActivity.this, mMarketID, mCommodityID));
		}
	}

	/**
	 * 点击用户引导图
	 */
	public void onClickLead(View v)
	{
		// With sharing on, the guide has two steps: the first tap swaps the hand and words hints
		// for the share hint, and the second tap hides the guide. Either final dismissal stores
		// the flag that keeps the guide from showing again.
		if (mIsShowShare)
		{
			if (mIvShareLead.getVisibility() == View.GONE)
			{
				mRlLeadHand.setVisibility(View.GONE);
				mIvWordsLead.setVisibility(View.GONE);
				mIvShareLead.setVisibility(View.VISIBLE);
			} else
			{
				mLlLead.setVisibility(View.GONE);
				mSharedPreferenceUtils.setIsFirstGoMinLine(false);
			}
		} else
		{
			mLlLead.setVisibility(View.GONE);
			mSharedPreferenceUtils.setIsFirstGoMinLine(false);
		}
	}
	
	/**
	 * 用户引导图
	 */
	private void showLeadImage(int marketType)
	{
		// Never shown in landscape. The hand overlay is made tall enough to cover the detail table
		// plus 27dp. For example, a 300px table at density 2 gives 300 + 54 = 354px. An
		// unrecognised market type leaves the table height at 0 and is logged.
		if (mCurScreenOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mLlLead.setVisibility(View.GONE);
			return;
		}
		int queryHeight = 0;
		if (marketType == 1
				|| marketType == 2
				|| marketType == 4
				|| marketType == 6)
		{
			queryHeight = DrawIndexDetailTable.getHeightStatic(getApplicationContext());
		} else if (marketType == 3
				|| marketType == 5)
		{
			queryHeight = DrawQuoteDetailTable.getHeightStatic(getApplicationContext());
		} else
		{
			GnntLog.e(TAG, "未知市场类型:" + marketType);
		}
		
		if (mSharedPreferenceUtils.getIsFirstGoMinLine())
		{
			ViewGroup.LayoutParams layoutParams = mRlLeadHand.getLayoutParams();
			layoutParams.height = queryHeight + DisplayUtil.dip2px(getApplicationContext(), (20 + 7));
			mLlLead.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 改变添加/删除自选的图标
	 */
	private void changeAddOrDeleteCommodityState()
	{
		// Flips the state and the button together; it is called only after the stored list has
		// actually changed.
		if (mIsMyCommodity)
		{
			mIsMyCommodity = false;
			mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_add_commodity);
			mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_AddCommodity));
		} else
		{
			mIsMyCommodity = true;
			mIvAddOrDeleteCommodity.setImageResource(R.drawable.hq_ic_delete_commodity);
			mTvAddOrDeleteCommodity.setText(getResources().getString(R.string.hq_delete_commodity));
		}
	}
	
	/**
	 * Keeps the indicator dots and each fragment's current flag in step with the pager.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			
		}
		
		/**
		 * 当产品横向滑动页面改变时，后台通讯的数据源需要同步更改。<br>
		 * 线程控制完全交由BaseGraphFragment的IsCurrent()进行管理。
		 */
		@Override
		public void onPageSelected(int position)
		{
			// The old page is recorded before mCurPageNum changes, so its dot and flag can be
			// switched off first and then switched on for the new page.
			int oldPage = mCurPageNum;
			setDotEnable(mCurPageNum, false);
			mCurPageNum = position;
			setDotEnable(mCurPageNum, true);
			mFragmentList.get(oldPage).setIsCurrent(false);
			mFragmentList.get(mCurPageNum).setIsCurrent(true);
		}
		
		@Override
		public void onPageScrollStateChanged(int state)
		{
			// While the pager is dragging or settling, the visible fragment loses its current
			// flag; when the pager is idle again the flag comes back.
			if (state == ViewPager.SCROLL_STATE_IDLE)
			{
				if (!mFragmentList.get(mCurPageNum).getIsCurrent())
					mFragmentList.get(mCurPageNum).setIsCurrent(true);
			} else
			{
				if (mFragmentList.get(mCurPageNum).getIsCurrent())
					mFragmentList.get(mCurPageNum).setIsCurrent(false);
			}
		}
	};
	
	/**
	 * 设置闪电买卖的价格
	 *
	 * @param price 成交价格
	 */
	public void setPriceForFlashBS(String price)
	{
		// Forwards the price only while a flash fragment is on screen; empty values and the "--"
		// placeholder are ignored.
		if (!TextUtils.isEmpty(price) && !price.equals("--"))
		{
			if (mFlashFragmentInterface != null)
			{
				mFlashFragmentInterface.setTradePrice(price);
			}
		}
	}
	
	/**
	 * 添加闪电买卖的fragment
	 *
	 * @param buySellModel 1表示买入，2表示卖出
	 */
	private void addFlashTradeFragment(int buySellModel)
	{
		// 找出当前市场信息
		QuotationManager manager = QuotationManager.getInstance();
		// Needs both the market info and the framework interface, and silently returns without
		// either. The flash fragment goes into fl_flash_container under tag and back-stack name
		// "flash", so Back pops it and the back-stack listener then clears
		// mFlashFragmentInterface.
		QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = manager.getMarketInfoById(mMarketID);
		if (frameMarketInfo == null)
		{
			return;
		}
		if (manager.getFrameworkInterface() == null)
		{
			return;
		}
		
		//该市场有单独的交易接口
		I_LYJTradeManagementInterface lyjTradeManager = manager.getFrameworkInterface().getLYJTradeManagementInterfaceDao();
		I_TradeManagementInterface TradeManager = manager.getFrameworkInterface().getTradeManagementInterfaceDao();
		// For this market ID with its own trade interface, the LYJ flow is used; without a trader
		// login the screen closes and goes to that login.
		if ("50021".equals(mMarketID) && lyjTradeManager != null) {
			if (!lyjTradeManager.isTraderLogin()) {
				QuotationManager.getInstance().getFrameworkInterface().gotoLyjLogin(CommodityDetailActivity.this);
				finish();
				return;
			}
			
			TradeVO tradeVO = new TradeVO();
			tradeVO.setMode(String.valueOf(frameMarketInfo.frameworkTradeType));
			tradeVO.setHqMarketId(frameMarketInfo.hqMarketID);
			tradeVO.setCommodityId(mCommodityID);
			tradeVO.setMarketId(String.valueOf(frameMarketInfo.marketID));
			
			tradeVO.setBuyOrSell(buySellModel);
			BaseGraphFragment fragmentOfCurrentPage = mFragmentList.get(mCurPageNum);
			//卖一价
			double sellSecond = 0;
			//买一价
			double buySecond = 0;
			// A buy is pre-filled with the sell-first price and a sell with the buy-first price;
			// when that price is not positive, the newest price is used. For example, a buy with a
			// sell-first price of 12.5 gives 12.5, and a sell with a buy-first price of 0 gives
			// the newest price.
			if (1 == buySellModel) {
				sellSecond = fragmentOfCurrentPage.getSellFirstPrice();
			} else if (2 == buySellModel) {
				buySecond = fragmentOfCurrentPage.getBuyFirstPrice();
			}
			if (sellSecond <= 0 && buySecond <= 0) {
				//获取不到买一或卖一价格,取最新价
				tradeVO.setDefaultPrice(fragmentOfCurrentPage.getNewestPrice());
			} else {
				tradeVO.setDefaultPrice(sellSecond > 0 ? sellSecond : buySecond);
			}
			Fragment f = lyjTradeManager.getQuickTradeViewByTradeVO(tradeVO);
			if (f == null) {
				finish();
				return;
			}
			//闪电交易界面
			if (f instanceof I_Fragment) {
				mFlashFragmentInterface = (I_Fragment) f;
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_flash_container, f, "flash");
			transaction.addToBackStack("flash");
			transaction.commit();
		} else {
			if (TradeManager != null) {
				TradeVO tradeVO = new TradeVO();
				tradeVO.setMode(String.valueOf(frameMarketInfo.frameworkTradeType));
				tradeVO.setHqMarketId(frameMarketInfo.hqMarketID);
				tradeVO.setCommodityId(mCommodityID);
				tradeVO.setMarketId(String.valueOf(frameMarketInfo.marketID));
				
				tradeVO.setBuyOrSell(buySellModel);
				tradeVO.activity = CommodityDetailActivity.this;
				BaseGraphFragment fragmentOfCurrentPage = mFragmentList.get(mCurPageNum);
				//卖一价
				double sellSecond = 0;
				//买一价
				double buySecond = 0;
				if (1 == buySellModel) {
					sellSecond = fragmentOfCurrentPage.getSellFirstPrice();
				} else if (2 == buySellModel) {
					buySecond = fragmentOfCurrentPage.getBuyFirstPrice();
				}
				if (sellSecond <= 0 && buySecond <= 0) {
					//获取不到买一或卖一价格,取最新价
					tradeVO.setDefaultPrice(fragmentOfCurrentPage.getNewestPrice());
				} else {
					tradeVO.setDefaultPrice(sellSecond > 0 ? sellSecond : buySecond);
				}
				Fragment f = TradeManager.getQuickTradeViewByTradeVO(tradeVO);
				//判断是否开了登录签收
				if (tradeVO.isDJB && f == null) {
					return;
				}
				tradeVO.activity = null;
				if (f == null) {
					finish();
					return;
				}
				//闪电交易界面
				if (f instanceof I_Fragment) {
					mFlashFragmentInterface = (I_Fragment) f;
				}
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fl_flash_container, f, "flash");
				transaction.addToBackStack("flash");
				transaction.commit();
			}
		}
	}
	
	/**
	 * Once every pushed fragment has been popped, no flash fragment remains, so price updates stop
	 * being forwarded.
	 */
	public FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener()
	{
		@Override
		public void onBackStackChanged()
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() <= 0)
			{
				mFlashFragmentInterface = null;
			}
		}
	};
	
	@Override
	public void onReceive(ResponseVO responseVO)
	{
		// Protocol 1 is used only to fill in the market name and type while the name is still the
		// "--" placeholder; after that these responses are ignored.
		if (responseVO.getProtocolName() == 1)
		{
			if ("--".equals(mMarketName))
			{
				Hashtable<String, MarketDataVO> marketData_h = QuotationConnectionService.getInstance().getMarketDataTable();
				if (marketData_h == null)
					return;
				MarketDataVO marketDataVO = marketData_h.get(mMarketID);
				if (marketDataVO == null)
					return;
				mMarketName = marketDataVO.marketName;
				mMarketType = marketDataVO.marketType;
				if (!mIsDesignTitle)
				{
					mTvMarketName.setText(mMarketName);
				}
				showLeadImage(mMarketType);
			}
		} else if (responseVO.getProtocolName() == 3)
		{
			// Protocol 3 responses are cast to CommodityPropertyResponseVO. A list whose first
			// entry belongs to another market is skipped; otherwise the entry for this commodity
			// replaces mCommodityProperty.
			CommodityPropertyResponseVO commodityPropertyResponseVO = (CommodityPropertyResponseVO) responseVO;
			List<CommodityPropertyResponseVO.CommodityProperty> propertyList = commodityPropertyResponseVO.commodityPropertyList;
			if (propertyList == null || propertyList.size() <= 0)
				return;
			if (!propertyList.get(0).marketID.equals(mMarketID))
				return;
			for (CommodityPropertyResponseVO.CommodityProperty property : propertyList)
			{
				if (!TextUtils.equals(property.commodityID, mCommodityID))
					continue;
				
				mCommodityProperty = property;
				// Status 2 or 3 sets mIsIndex. Any other status returns without changing it, so
				// this method never sets the flag back to false.
				if (mCommodityProperty.status == 2
						|| mCommodityProperty.status == 3) //未开市或休市
				{
					mIsIndex = true;
				} else
				{
					return;
				}
				break;
			}
		}
	}
	
	/**
	 * 取各页面中时间最新的行情，用于分享
	 */
	private QuoteResponseVO.Quote getCurQuote()
	{
		// Returns the quote with the greatest time, compared with compareTo, among all pages,
		// skipping pages with no quote; returns null when no page has one.
		QuoteResponseVO.Quote curQuote = null;
		for (int i = 0; i < mFragmentList.size(); i++)
		{
			QuoteResponseVO.Quote quote = mFragmentList.get(i).getCurQuote();
			if (quote == null)
			{
				continue;
			}
			if (curQuote == null)
			{
				curQuote = quote;
			} else
			{
				if (quote.time.compareTo(curQuote.time) > 0)
				{
					curQuote = quote;
				}
			}
		}
		return curQuote;
	}
	
	/**
	 * The popup is built on first use and reused. It is 90dp wide, and the transparent background
	 * with outside touch enabled lets a tap outside dismiss it. It drops down under the refresh
	 * button, shifted 5px left.
	 */
	@SuppressLint("InflateParams")
	private void showPopupWindow()
	{
		if (mPopupWindow == null)
		{
			View contentView = LayoutInflater.from(this).inflate(R.layout.hq_pop_more, null);
			
			TextView txtRefresh = (TextView) contentView.findViewById(R.id.txtRefresh);
			TextView txtShare = (TextView) contentView.findViewById(R.id.txtShare);
			
			txtRefresh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mPopupWindow.dismiss();
					onClickRefresh(v);// 刷新
				}
			});
			
			txtShare.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mPopupWindow.dismiss();
					showShare();
				}
			});
			
			mPopupWindow = new PopupWindow(contentView,
					Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
							getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		
		mPopupWindow.showAsDropDown(mImgBtnRefresh, -5, 0);
	}
	
	/**
	 * 分享
	 */
	private void showShare()
	{
		// The platform list is filled only after all five platforms are built, so an exception in
		// any constructor leaves the list empty.
		if (null == mShareVO)
		{
			return;
		}
		
		if (mShareSDK == null)
		{
			List<Platform> list = new ArrayList<>();
			try
			{

				QQ qqTimeline = new QQ(mShareVO.getQqAppID(), 1);
				QQ qqzone = new QQ(mShareVO.getQqAppID(), 2);
				WeiXin weixin = new WeiXin(mShareVO.getWeixinAppID(), 0);
				WeiXin weixinFriend = new WeiXin(mShareVO.getWeixinAppID(), 1);
				WeiBo weibo = new WeiBo(mShareVO.getWeiboAppID());
				
				list.add(weixinFriend);
				list.add(weixin);
				list.add(qqTimeline);
				list.add(qqzone);
				list.add(weibo);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			mShareSDK = new ShareSDK(list);
		}

		// The commodity ID and 2 decimals are used until the property is known, and then the
		// property's name and precision replace them.
		String commodityName = mCommodityID;
		int scale = 2;
		if (mCommodityProperty != null)
		{
			commodityName = mCommodityProperty.commodityName;
			scale = mCommodityProperty.getPrecision();
		}
		
		QuoteResponseVO.Quote quote = getCurQuote();
		String curPrice = "--", yesterBalanceChange = "--", yesterBalanceChangePercent = "--";
		// The change is the current price minus the yesterday balance price, and the percentage is
		// that change divided by the yesterday price times 100, with 2 decimals. For example, 105
		// against 100 gives a change of 5 and 5%. A zero current price leaves "--", and a zero
		// yesterday price skips the division.
		if (quote != null && quote.curPrice > 0)
		{
			yesterBalanceChange = CommonUtils.FloatToString(quote.curPrice - quote.yesterBalancePrice, scale);
		}
		if (quote != null && quote.curPrice > 0 && quote.yesterBalancePrice > 0)
		{
			yesterBalanceChangePercent = CommonUtils.FloatToString((quote.curPrice - quote.yesterBalancePrice)
					/ quote.yesterBalancePrice * 100, 2) + "%";
		}
		if (quote != null && quote.curPrice > 0)
		{
			curPrice = CommonUtils.FloatToString(quote.curPrice, scale);
		}
		
		String description = getResources().getString(R.string.hq_detail_cur_price) + " " + curPrice + "\n"
				+ getResources().getString(R.string.hq_detail_value_change) + " " + yesterBalanceChange + "  "
				+ getResources().getString(R.string.hq_detail_value_change_rate) + " " + yesterBalanceChangePercent;
		String title = commodityName + "(" + mCommodityID + ")\n"
				+ getResources().getString(R.string.hq_detail_cur_price) + " " + curPrice + "  "
				+ getResources().getString(R.string.hq_detail_value_change) + " " + yesterBalanceChange + "  "
				+ getResources().getString(R.string.hq_detail_value_change_rate) + " " + yesterBalanceChangePercent;
		// The share URL is used as a plain prefix, so it must already end where a query parameter
		// can follow.
		String url = mShareVO.getShareURL() + "marketID=" + mMarketID + "&commodityID=" + mCommodityID;
		
		mShareSDK.setDefaultThumbRes(mShareVO.getBitmap());
		mShareSDK.setUrl(url);
		mShareSDK.setTitle(title);
		mShareSDK.setDescription(description);
		mShareSDK.setImgUrl(mShareVO.getLogoURL());
		
		mShareSDK.show(this);
	}
	
	/**
	 * Undoes the listener registrations from onCreate and cancels a running comment check.
	 */
	@Override
	protected void onDestroy()
	{
		QuotationConnectionService.getInstance().unregisterQuotationReceiveListener(this);
		mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
		if (mCheckTask != null && !mCheckTask.isCancelled()) {
			mCheckTask.cancel(true);
		}
		super.onDestroy();
	}
	
	/**
	 * Reads mFragmentList at call time, so the list must be filled before setAdapter is called in
	 * onCreate.
	 */
	private MyFragmentStatePagerAdapter mFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager())
	{
		@Override
		public int getCount()
		{
			return mFragmentList.size();
		}
		
		@Override
		public Fragment getItem(int position)
		{
			return mFragmentList.get(position);
		}
	};

	/**
	 * Asks the comment service, on a background thread, whether this market and commodity support
	 * comments, then enables the comment button on the UI thread.
	 */
	class CheckCommentTask extends AsyncTask<Void, Void, RepVO> {

		HTTPCommunicate httpCommunicate;

		public CheckCommentTask(String url) {
			httpCommunicate = new HTTPCommunicate(url);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected RepVO doInBackground(Void... params) {
			ZyhCheckCommentRequestVO requestVO = new ZyhCheckCommentRequestVO();
			requestVO.setMarketID(mMarketID);
			requestVO.setCommodityID(mCommodityID);
			RepVO result = httpCommunicate.getResponseVO(requestVO);
			return result;
		}

		/**
		 * Nothing is changed if the screen is finishing. Otherwise the button becomes clickable
		 * and is restyled only when the return code is at least 0 and support is reported.
		 */
		@Override
		protected void onPostExecute(RepVO result) {
			if (isFinishing()) {
				return;
			}
			if (result instanceof ZyhCheckCommentResponseVO) {
				ZyhCheckCommentResponseVO.ZyhCheckCommentResult result1 = ((ZyhCheckCommentResponseVO) result).getResult();
				if (result1.getRetCode() >= 0 && result1.isSupportComment()) {
					mIsSupportComment = true;
					mLlComment.setClickable(true);
					mLlComment.setBackgroundResource(R.drawable.hq_selector_bg_commodity_detail_button);
				}
			}
		}
	}

}
