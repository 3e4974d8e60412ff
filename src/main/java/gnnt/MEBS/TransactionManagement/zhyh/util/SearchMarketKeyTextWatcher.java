/*
 * Builds a search index over a market list once, at construction, and maps search hits back to the
 * original MarketVO objects by list position. Subclasses supply afterTextChanged, and the other
 * two TextWatcher callbacks do nothing.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;

import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场搜索框的输入监听：按市场名称或拼音首字母搜索市场。afterTextChanged由使用者实现
 */
public abstract class SearchMarketKeyTextWatcher implements TextWatcher {
	private List<MarketVO> mMarkets;
	private SearchMarkets mSearchMarkets = new SearchMarkets();

	public SearchMarketKeyTextWatcher(List<MarketVO> markets) {
		// A null list becomes empty, so searchKey works and finds nothing. The given list is kept
		// by reference, and the index below is built from it only here, so later additions are not
		// searchable.
		mMarkets = markets == null ? new ArrayList<MarketVO>() : markets;
		SparseArray<SearchMarkets.SimpleMarket> data = new SparseArray<SearchMarkets.SimpleMarket>();
		for (int i = 0; i < mMarkets.size(); i++) {
			SearchMarkets.SimpleMarket market = new SearchMarkets.SimpleMarket();
			market.setMarketName(mMarkets.get(i).getMarketNM());
			// srcPos records the list index so that searchKey can map each hit back to mMarkets.
			market.setSrcPos(i);
			data.put(i, market);
		}
		mSearchMarkets.setData(data);
	}

	/**
	 * 搜索市场
	 *
	 * @param key 输入内容
	 * @return 匹配的市场，顺序同市场列表
	 */
	public List<MarketVO> searchKey(String key) {
		List<MarketVO> result = new ArrayList<MarketVO>();
		SparseArray<SearchMarkets.SimpleMarket> match = mSearchMarkets.inputMatch(key);
		for (int i = 0; i < match.size(); i++) {
			result.add(mMarkets.get(match.valueAt(i).getSrcPos()));
		}
		return result;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public abstract void afterTextChanged(Editable s);
}
