/*
 * Takes a snapshot of the logged-in traders from MemoryData when created. If there are none, it
 * shows a hint and a button that calls setTradeTrue on the framework interface when present and
 * then closes. Otherwise it lists the traders at once with "--", then starts one background thread
 * that queries each trader in turn through queryAsset and posts each result to the UI thread.
 * mTraders and mAssets are parallel lists by position, and mAssets is changed only on the UI
 * thread, where the adapter reads it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AssetDataQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资金（框架首页进入）：每个已登录交易员的当前权益、总盈亏和盈亏比例（M6报表服务，与交易主界面的资金栏相同）。
 * 没有已登录的交易员时提示，并可转到交易页签登录
 */
public class MyAssetActivity extends BaseActivity {
	private final List<TradeMangerExtVO> mTraders = new ArrayList<TradeMangerExtVO>();
	/** 每个交易员的资金：当前权益、总盈亏、盈亏比例；查询失败或不是M6时为null */
	private final List<double[]> mAssets = new ArrayList<double[]>();
	private AssetAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_my_asset);
		((TextView) findViewById(R.id.t_title_center)).setText(R.string.tm_my_asset_title);
		View back = findViewById(R.id.t_imgBtn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The map can be null, in which case the screen falls through to the no-trader state.
		if (MemoryData.getInstance().getLoginTradesMap() != null) {
			mTraders.addAll(MemoryData.getInstance().getLoginTradesMap().values());
		}
		if (mTraders.isEmpty()) {
			findViewById(R.id.t_my_asset_no_trader).setVisibility(View.VISIBLE);
			View login = findViewById(R.id.tm_btn_my_asset_login);
			login.setVisibility(View.VISIBLE);
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 回到框架主界面的交易页签
					if (MemoryData.getInstance().getI_FrameworkInterface() != null) {
						MemoryData.getInstance().getI_FrameworkInterface().setTradeTrue();
					}
					finish();
				}
			});
			// Returns before the adapter and the query thread are created, so nothing below runs
			// for an empty list.
			return;
		}
		// Adds one null per trader, so set(position, ...) later has a slot and every row shows
		// "--" until its answer arrives.
		for (int i = 0; i < mTraders.size(); i++) {
			mAssets.add(null);
		}
		mAdapter = new AssetAdapter();
		((ListView) findViewById(R.id.t_my_asset_list)).setAdapter(mAdapter);
		new ThreadTry() {
			@Override
			public void runTry() {
				for (int i = 0; i < mTraders.size(); i++) {
					final int position = i;
					final double[] asset = queryAsset(mTraders.get(i));
					// Results are applied one trader at a time on the UI thread, so rows fill in
					// as their queries finish rather than all at the end.
					runOnUiThread(new ThreadTry() {
						@Override
						public void runTry() {
							mAssets.set(position, asset);
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * M6交易员从报表服务查询资金：盈亏比例为总盈亏除以总货款，总货款不大于0时为0
	 *
	 * @return 验证或查询失败、不是M6交易员时返回null
	 */
	private double[] queryAsset(TradeMangerExtVO trader) {
		if (!trader.getTradeVO().isSupportM6()) {
			return null;
		}
		// The report mode is built once from the host of the login mode address plus
		// Constants.assetUrlSuffix, then cached on the trader so later queries reuse it.
		TradeModeVO reportModeVO = trader.getReportModeVO();
		if (reportModeVO == null) {
			reportModeVO = new TradeModeVO();
			reportModeVO.setHttpCommunicateMode(IpUtil.getIP(trader.getLoginModeUrl()) + Constants.assetUrlSuffix, false);
			trader.setReportModeVO(reportModeVO);
		}
		// A null result from CheckUser means the user check on the report mode failed, and no
		// query is sent.
		if (new CheckUser(null).checkUser(reportModeVO, trader) == null) {
			return null;
		}
		HTTPCommunicate communicate = reportModeVO.getHttpCommunicateMode();
		AssetDataQueryReqVO reqVO = new AssetDataQueryReqVO();
		reqVO.setUserId(trader.getTradeVO().getTrade());
		reqVO.setSessionId(trader.getSessonId());
		AssetDataQueryRepVO repVO = (AssetDataQueryRepVO) communicate.getResponseVO(reqVO);
		if (repVO.getResult().getRetcode() < 0) {
			return null;
		}
		double equity = toDouble(repVO.getResult().getEquity());
		double totalProfitLoss = toDouble(repVO.getResult().getTotalProfitLoss());
		double totalLoan = toDouble(repVO.getResult().getTotalLoan());
		// Example: equity "5000", total P/L "150" and total loan "1000" give {5000, 150, 0.15}. A
		// total loan of 0 or less gives a ratio of 0 instead of dividing by it.
		return new double[] { equity, totalProfitLoss, totalLoan > 0 ? totalProfitLoss / totalLoan : 0 };
	}

	private static double toDouble(String value) {
		// Empty or null text counts as 0; any other text is parsed with Double.parseDouble.
		return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
	}

	private class AssetAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mTraders.size();
		}

		@Override
		public Object getItem(int position) {
			return mTraders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAssetActivity.this).inflate(R.layout.t_my_asset_item, parent, false);
			}
			TradeMangerExtVO trader = mTraders.get(position);
			((TextView) convertView.findViewById(R.id.tm_tv_bind_member)).setText(trader.getTradeVO().getMarketNm());
			((TextView) convertView.findViewById(R.id.tm_tv_bind_trade)).setText(trader.getTradeVO().getTrade());
			TextView equity = (TextView) convertView.findViewById(R.id.t_dqqy_text);
			TextView profitLoss = (TextView) convertView.findViewById(R.id.t_zyk_text);
			TextView rate = (TextView) convertView.findViewById(R.id.tm_tv_ykbl);
			double[] asset = mAssets.get(position);
			if (asset == null) {
				equity.setText("--");
				profitLoss.setText("--");
				rate.setText("--");
				return convertView;
			}
			equity.setText(StrConvertTool.fmtDoublen(asset[0], 2));
			profitLoss.setText(StrConvertTool.fmtDoublen(asset[1], 2));
			// Example: a ratio of 0.1234 is multiplied to 12.34, rounded to two places and shown
			// as "12.34%".
			rate.setText(StrConvertTool.fmtDoublen(Arith.format(asset[2] * 100, 2), 2) + "%");
			// 颜色随总盈亏的正负：正红、负绿、零黑
			int color = asset[1] > 0 ? R.color.t_price_red : asset[1] < 0 ? R.color.t_price_green : R.color.t_price_black;
			profitLoss.setTextColor(getResources().getColor(color));
			rate.setTextColor(getResources().getColor(color));
			return convertView;
		}
	}
}
