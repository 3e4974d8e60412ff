/*
 * Shows a grid of markets taken from the cached market list, opening each market's page in a web
 * activity. Only entries whose TYPE is not "2", whose show flag is set and whose state is not 2
 * are kept. Each kept entry is copied, in order, into a FinancingInfo, and FinancingMarketAdapter
 * renders these. A tap opens SpotMallWebActivity with that entry's URL, and taps are accepted at
 * most once every two seconds.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.FinancingMarketAdapter;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO.FinancingInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;

import java.util.ArrayList;
import java.util.List;

public class EPostMarketActivity extends BaseActivity {
	/**
	 * Time in milliseconds of the last accepted tap; it starts at 0, so the first tap always
	 * passes.
	 */
	private long lastClick;
	
	private ImageView imgBtnBack;
	private TextView tvTitle;
	
	private GridView gvMarket;
	
	/**
	 * Both the grid adapter and the click handler use this list, so a grid position is also its
	 * index here.
	 */
	private List<FinancingInfo> marketInfoItemList = new ArrayList<FinancingInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing_market_layout);
		
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.home_xianhuo);
		imgBtnBack = (ImageView) findViewById(R.id.iv_back);
		imgBtnBack.setVisibility(View.VISIBLE);
		
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		gvMarket = (GridView) findViewById(R.id.gv_market);
		getData();
	}
	
	// 获取数据
	private void getData() {
		// A null or empty cache leaves the list empty, and the grid is still initialised with no
		// items.
		ArrayList<MarketResponseVO.MarketInfo> allMarketInfo = MemoryData.getInstance().getAllMarketInfo(this);
		if(null != allMarketInfo && allMarketInfo.size() > 0) {
			FinancingResponseVO vo = new FinancingResponseVO();
			for(MarketInfo markInfo : allMarketInfo) {
				if(!"2".equals(markInfo.getTYPE())
						&& markInfo.getIsShow()
						&& markInfo.getState() != 2) {
					// FinancingInfo is an inner class, so it needs an enclosing
					// FinancingResponseVO instance; vo serves only that purpose.
					FinancingInfo finaInfo = vo.new FinancingInfo();
					finaInfo.setLID(Integer.toString(markInfo.getMarketID()));
					finaInfo.setLOGO(markInfo.getLogo());
					finaInfo.setNAME(markInfo.getName());
					finaInfo.setSORT(Integer.toString(markInfo.getSort()));
					finaInfo.setURL(markInfo.getMarketInfoURL());
					marketInfoItemList.add(finaInfo);	
				}
			}
		}
		
		initGridView();
	}
	
	// 初始化gridview
	private void initGridView() {
		gvMarket.setAdapter(new FinancingMarketAdapter(getApplicationContext(), marketInfoItemList));
		gvMarket.setOnItemClickListener(gvOnItemClickListener);
	}
	
	private OnItemClickListener gvOnItemClickListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only accepted taps update lastClick. For example, after a tap at 1000 ms, a tap at
			// 2500 ms is ignored (1500 ≤ 2000) and a tap at 3001 ms opens the page.
			if(System.currentTimeMillis()-lastClick <= 2000){
				return;
			}
			lastClick = System.currentTimeMillis();
			Intent intent = new Intent(getActivity(), SpotMallWebActivity.class);
			
			String url = marketInfoItemList.get(position).getURL();
			
			// hide keyboard
			View vc=getActivity().getWindow().peekDecorView();
			if(vc!=null){
				InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vc.getWindowToken(), 0);
			}
			
			intent.putExtra("URL", url);
			startActivity(intent);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
