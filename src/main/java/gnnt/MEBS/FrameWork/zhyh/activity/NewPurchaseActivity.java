/*
 * Shows a screen with three tabbed fragments, switched by a radio group, under an auto-scrolling
 * ad banner. init wires the views, sizes the banner from the screen width and checks the first
 * tab; the check-change listener then creates that tab's fragment. initData fetches the ad list on
 * a background thread, then on the UI thread either hides the banner or passes the JSON to
 * dealADJSON. dealADJSON parses the list, fills the adapter, builds the indicator and starts
 * polling. Each tab's fragment is created once, cached in fragmentMap, and afterwards only shown
 * or hidden, while onStart and onStop start and stop banner polling.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.fragment.BaseFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchaseForFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchasePerformanceFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.WillPurchaseFragment;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetADRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO.ListAD;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 新认购
 */
public class NewPurchaseActivity extends BaseActivity {
    private RadioGroup rgNewPurchase;
    private RadioButton rdBtnWillPurchase;
    /** fragment管理器 */
    private FragmentManager fragmentManager;
    /**
     * Keyed by radio button id; each value is the fragment added for that tab, so hideFragments
     * can hide every fragment created so far.
     */
    public SparseArray<BaseFragment> fragmentMap;
    
    private RelativeLayout rl_newPurchase;
    private PollViewPager mViewPagerNewPurchase;
    private ViewPagerIndicator mViewPagerIndicatorNewPurchase;
    private MemberMainADAdapter newpurchaseAdapter;
    /**
     * Replaced by dealADJSON with the parsed ad list once the server returns a non-empty one.
     */
    private ArrayList<ListAD> mViewList = new ArrayList<ListAD>();
    
    private ImageView ivBack;
    private TextView tvTitle;
    
    /** viewPage宽高比 */
    private final static float imageRatio = 0.23333333F;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_purchase_layout);
        init();
    }

    private void init()
    {
        fragmentManager = getSupportFragmentManager();
        fragmentMap = new SparseArray<BaseFragment>();
        
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(listener);
        tvTitle = (TextView)findViewById(R.id.title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.new_purchase_title));
        
        rgNewPurchase = (RadioGroup)findViewById(R.id.rg_new_purchase);
        rdBtnWillPurchase = (RadioButton)findViewById(R.id.rdbtn_will_purchase);
        
        rgNewPurchase.setOnCheckedChangeListener(onCheckChangeListener);
        // Checking the button fires onCheckChangeListener, which adds the WillPurchaseFragment;
        // the listener must be attached on the line above first, or the first tab would open with
        // no fragment.
        rdBtnWillPurchase.setChecked(true);
        
        //广告图布局
        rl_newPurchase = (RelativeLayout)findViewById(R.id.rl_newPurchase);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        //根据屏幕宽度修改广告栏高度
        LayoutParams layoutParams = rl_newPurchase.getLayoutParams();
        // The banner height is about 0.233 of the screen width, so a 1000 px wide screen gives a
        // banner 233 px tall after the int cast.
        layoutParams.height = (int)(width * imageRatio);
        
        mViewPagerNewPurchase = (PollViewPager)findViewById(R.id.vp_new_purchase);//广告栏
        mViewPagerIndicatorNewPurchase = (ViewPagerIndicator)findViewById(R.id.vpi_new_purchase);//广告指示器;
        // The adapter is built with the information URL from MemoryData; the ads themselves arrive
        // later through setData in dealADJSON.
        newpurchaseAdapter = new MemberMainADAdapter(this, MemoryData.getInstance().getNPInformationURL());
        mViewPagerNewPurchase.setAdapter(newpurchaseAdapter);//粘贴适配器
        mViewPagerNewPurchase.setOnPageChangeListener(onPageChangeListener);
        
        initData();
    }
    
    private void initData(){
        final ZyhGetADRequestVO requestVO = new ZyhGetADRequestVO();
        requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        // Pins code and session id come from the logged-on user held in MemoryData.
        requestVO.setType(4);
        // The HTTP call runs off the UI thread, and its result is applied through runOnUiThread
        // because views may only be changed on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                HTTPCommunicate communicate = new HTTPCommunicate(MemoryData.getInstance()
                        .getZYHNPFrontMachineURL());
                final ZyhGetADResponseVO responseVO = (ZyhGetADResponseVO) communicate.getResponseVO(requestVO);
                runOnUiThread(new Runnable() {
                    public void run() {
                        String adJSON = "";
                        // A null result or a negative return code leaves adJSON empty, which hides
                        // the banner; only a non-negative code with non-empty JSON reaches
                        // dealADJSON.
                        if(responseVO.getResult()!=null&&responseVO.getResult().getRetCode()>=0){
                            adJSON = responseVO.getResult().getADJson();
                        }
                        if(!TextUtils.isEmpty(adJSON)){
                            dealADJSON(adJSON);
                        }else{
                            rl_newPurchase.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 认购tab页选择监听
     */
    private RadioGroup.OnCheckedChangeListener onCheckChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            BaseFragment baseFragment = null;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
            // Every cached fragment is hidden first, so that only the selected tab's fragment is
            // visible after commit.
            hideFragments(fragmentTransaction);
            
            baseFragment = fragmentMap.get(checkedId);
            // The first selection of a tab creates and adds its fragment and caches it under the
            // radio id; later selections reuse the cached instance and only show it.
            if (baseFragment == null) 
            {
                switch (checkedId) 
                {
                    case R.id.rdbtn_will_purchase:
                        baseFragment = new WillPurchaseFragment();
                        break;
                    case R.id.rdbtn_purchase_for:
                        baseFragment = new PurchaseForFragment();
                        break;
                    case R.id.rdbtn_list_performance:
                        baseFragment = new PurchasePerformanceFragment();
                        break;
                    // An unknown id leaves baseFragment null, so nothing is added and the
                    // transaction only hides the existing fragments.
                    default:
                        break;
                }
                if (baseFragment != null) 
                {
                    fragmentTransaction.add(R.id.fragment_new_purchase, baseFragment);
                    fragmentMap.put(checkedId, baseFragment);
                }
            }
            else
            {
                fragmentTransaction.show(baseFragment);
            }
            fragmentTransaction.commit();
        }
    };
    
    /**
     * 广告栏viewPage切换监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageSelected(int position) {
            // The pager position is converted through the adapter's getRealPosition before the
            // indicator is moved, so the indicator follows the adapter's mapping rather than the
            // raw page number.
            int index = newpurchaseAdapter.getRealPosition(position);
            mViewPagerIndicatorNewPurchase.setCurrentIndex(index);
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {}
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
    };
    
    /**
     * 返回按钮点击监听
     */
    private View.OnClickListener listener =  new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();
            
        }
    };
    
    private void initIndicator()
    {
        // The indicator is built only when the adapter has pages; it gets one dot per
        // getRealCount, starting at the first.
        if(newpurchaseAdapter.getCount()>0){
            mViewPagerIndicatorNewPurchase.initIndicator(newpurchaseAdapter.getRealCount());
            mViewPagerIndicatorNewPurchase.setCurrentIndex(0);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Polling is tied to the activity being visible to the user: it is started here and
        // stopped in onStop.
        mViewPagerNewPurchase.startPoll();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        mViewPagerNewPurchase.stopPoll();
    }

    /**
     * 隐藏所有Fragment
     * 
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) 
    {
        for (int i = 0; i < fragmentMap.size(); i++) 
        {
            transaction.hide(fragmentMap.valueAt(i));
        }
    }
    
    /**
     * 广告栏动态数据
     */
    private void dealADJSON(String adJSON){
        ArrayList<ListAD> dataList = null;
        Gson gson = new Gson();
        // Gson parses the JSON array into a list of ListAD; a null or empty result hides the
        // banner and keeps the previous list.
        dataList = gson.fromJson(adJSON, new TypeToken<List<ListAD>>() {}.getType());
        if(dataList==null||dataList.size()==0){
            rl_newPurchase.setVisibility(View.GONE);
            return;
        }
        mViewList = dataList;
        // dealADJSON is already called on the UI thread, so runOnUiThread runs this block at once.
        runOnUiThread(new Runnable() {
            public void run() {
                if(mViewList != null && mViewList.size() > 0) {
                    rl_newPurchase.setVisibility(View.VISIBLE);
                    newpurchaseAdapter.setData(mViewList);
                    initIndicator();
                    // Polling is enabled and started here because onStart may already have called
                    // startPoll before any ads were loaded.
                    mViewPagerNewPurchase.setPoll(true);
                    mViewPagerNewPurchase.startPoll();
                }
            }
        });
    }

}
