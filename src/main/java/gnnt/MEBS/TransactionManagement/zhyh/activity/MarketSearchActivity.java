/*
 * Lists every market from MarketSearchEditText.getMarkets, narrows the list as the user types, and
 * returns the tapped MarketVO in the result Intent under Constants.selectedMarket with
 * Constants.selectedMarketresultCode. mShowMarkets holds the markets currently listed, and
 * showMarkets rebuilds the adapter's names from it in the same order.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.SearchMarketKeyTextWatcher;
import gnnt.MEBS.TransactionManagement.zhyh.view.MarketSearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场搜索：按名称或拼音首字母搜索市场，选中后以结果码894返回（extra "selectedMarket"）
 */
public class MarketSearchActivity extends BaseActivity {
	/**
	 * Adapter row positions index this list, so refilling it and calling showMarkets must happen
	 * together; otherwise a tap would return the wrong market.
	 */
	private List<MarketVO> mShowMarkets = new ArrayList<MarketVO>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_market_search);
		final List<MarketVO> allMarkets = MarketSearchEditText.getMarkets();
		mShowMarkets.addAll(allMarkets);
		mAdapter = new ArrayAdapter<String>(this, R.layout.t_market_search_item, R.id.tm_tv_market_name,
				new ArrayList<String>());
		ListView listView = (ListView) findViewById(R.id.t_market_search_list);
		listView.setAdapter(mAdapter);
		showMarkets();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra(Constants.selectedMarket, mShowMarkets.get(position));
				setResult(Constants.selectedMarketresultCode, data);
				finish();
			}
		});
		EditText editText = (EditText) findViewById(R.id.t_market_search_edit);
		editText.addTextChangedListener(new SearchMarketKeyTextWatcher(allMarkets) {
			@Override
			public void afterTextChanged(Editable s) {
				mShowMarkets.clear();
				// An empty box restores the full list; any other text uses the watcher's searchKey
				// on the current text.
				mShowMarkets.addAll(TextUtils.isEmpty(s) ? allMarkets : searchKey(s.toString()));
				showMarkets();
			}
		});
		findViewById(R.id.t_imgBtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showMarkets() {
		mAdapter.clear();
		for (MarketVO marketVO : mShowMarkets) {
			mAdapter.add(marketVO.getMarketNM());
		}
		mAdapter.notifyDataSetChanged();
	}
}
