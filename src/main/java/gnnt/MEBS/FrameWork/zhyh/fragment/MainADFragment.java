/*
 * Shows a banner pager of ads whose height follows the screen width, with the ads fetched on a
 * worker thread each time the view is created. onCreateView sizes the container, and onViewCreated
 * attaches the adapter and starts the request. The reply is handled on the UI thread: parsed ads
 * go to the adapter, the indicator is set up and polling starts, while a reply with no ads hides
 * the banner and clears the static flag. Polling is started in onStart and stopped in onStop.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.MainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetADRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.List;

public class MainADFragment extends BaseFragment {
	
	private View view;
	private RelativeLayout rlAd;
	private PollViewPager pollViewPager;
	private MainADAdapter mADAdapter;
	private ViewPagerIndicator viewPagerIndicator;
	/**
	 * Banner height is screen width times this ratio; for example, 1080 pixels wide gives 252
	 * pixels.
	 */
	private static final float imageRatio = 0.23333333f;
	/**
	 * Cleared whenever a reply carries no ads.
	 */
	public static boolean flag = true;
	ViewGroup.LayoutParams params;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_ad,container,false);
		rlAd = (RelativeLayout)view.findViewById(R.id.rl_ad);
		pollViewPager = (PollViewPager)rlAd.findViewById(R.id.vp_home_ad);
		viewPagerIndicator = (ViewPagerIndicator)rlAd.findViewById(R.id.vpi_home_ad);
		pollViewPager.setOnPageChangeListener(adOnPageChangeListener);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int imgHeight = (int) (dm.widthPixels * imageRatio); 
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT); 
		params.height = imgHeight;
		rlAd.setLayoutParams(params); 
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mADAdapter = new MainADAdapter(getActivity());
		pollViewPager.setAdapter(mADAdapter);
		setData();
		pollViewPager.setPoll(true);
	}
	
	private void setData(){
		final ZyhGetADRequestVO requestVO = new ZyhGetADRequestVO();
		
		requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
		requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
		
		// The request asks for ad type 3 and carries the logged-on user's pins code and session.
		requestVO.setType(3);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The network call runs off the UI thread. getActivity is checked both before
				// posting and again inside, since the fragment can detach meanwhile. A negative
				// return code leaves the banner unchanged.
				final ZyhGetADResponseVO responseVO = (ZyhGetADResponseVO) new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL()).getResponseVO(requestVO);
				if(getActivity() != null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(getActivity() == null){
								return;
							}
							if(responseVO.getResult().getRetCode() >= 0){
								if(!TextUtils.isEmpty(responseVO.getResult().getADJson())){
									String adJSON = responseVO.getResult().getADJson();
									dealADJSON(adJSON);
								}else{
									flag = false;
									rlAd.setVisibility(View.GONE);
								}
							}
						}
					});
				}
				}
		}).start();
	}
	
	private void initIndicator(){
		// Checks the adapter's count but sizes the indicator with its real count.
		if(mADAdapter.getCount() > 0){
			viewPagerIndicator.initIndicator(mADAdapter.getRealCount());
			viewPagerIndicator.setCurrentIndex(0);
		}
	}

	@Override  
	public void onStart() {
		super.onStart();
		pollViewPager.startPoll();
	}
	@Override
	public void onStop() {
		super.onStop();
		pollViewPager.stopPoll();
	}
	
	private ViewPager.OnPageChangeListener adOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// The adapter maps pager positions to real ad indexes, so the indicator highlights the
			// matching ad.
			int realPosition = mADAdapter.getRealPosition(position);
			viewPagerIndicator.setCurrentIndex(realPosition);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	private void dealADJSON(String adJSON){
		Gson gson = new Gson();
		ArrayList<ZyhGetADResponseVO.ListAD> result;
		// Gson reads the JSON as a list of ListAD through the TypeToken; an empty or null result
		// hides the banner.
		ArrayList<ZyhGetADResponseVO.ListAD> lists = gson.fromJson(adJSON, new TypeToken<List<ZyhGetADResponseVO.ListAD>>() {}.getType());   
		if(lists == null || lists.size() == 0){
			flag = false;
			rlAd.setVisibility(View.GONE);
		}else{
			result = lists;
			mViewList = result;
			// dealADJSON is already called on the UI thread, so this posts the update to run after
			// the current message.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mViewList != null && mViewList.size() > 0){
						//更新界面
						rlAd.setVisibility(View.VISIBLE);
						mADAdapter.setData(mViewList);
							initIndicator();
							pollViewPager.setPoll(true);
							pollViewPager.startPoll();
					}
				}
			});
		}
	}
	
	private ArrayList<ZyhGetADResponseVO.ListAD> mViewList = new ArrayList<ZyhGetADResponseVO.ListAD>();
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
