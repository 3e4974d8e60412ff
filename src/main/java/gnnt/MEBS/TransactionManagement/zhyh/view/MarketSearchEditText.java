/*
 * Wraps one EditText in a horizontal layout and drops a PopupWindow list of markets below it.
 * Focusing or tapping the field while it is empty lists the markets chosen before. Those choices
 * are kept in a private SharedPreferences file, keyed by market id with the selection time in
 * milliseconds. They are read back newest first, and ids missing from MemoryData's market map are
 * skipped. initPopupWindow builds the popup, its adapter and its header views lazily, and every
 * popup method calls it first. Picking a row stores it, reports it through IMarketSearch and
 * dismisses the popup. A dismissal that leaves text matching no market name reports
 * noMarketSearchSelected.
 */
package gnnt.MEBS.TransactionManagement.zhyh.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IMarketSearch;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 登录页的市场输入框：输入时在下方弹出匹配的市场，输入为空时弹出选择过的市场（历史记录）。
 * 历史记录保存在本地（market_login_local），按选择时间倒序
 */
public class MarketSearchEditText extends LinearLayout {
	private EditText mEditText;
	private IMarketSearch iMarketSearch;
	private PopupWindow mPopupWindow;
	private TextView mTvHistoryRecord;
	private TextView mTvClearHistory;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Kept in step with mAdapter, which holds only names. List position i maps back to
	 * mShowMarkets.get(i), so both are cleared and refilled together.
	 */
	private List<MarketVO> mShowMarkets = new ArrayList<MarketVO>();
	/** 弹出框关闭时，没有选中市场则清空输入 */
	private boolean isDismissClearEditText = true;

	public MarketSearchEditText(Context context) {
		this(context, null);
	}

	public MarketSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mEditText = new EditText(context);
		mEditText.setId(R.id.tm_market_search_input);
		mEditText.setSingleLine(true);
		mEditText.setHint("请输入市场名称");
		mEditText.setBackgroundResource(0);
		addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && TextUtils.isEmpty(mEditText.getText())) {
					displayHistoryRecord();
				}
			}
		});
		mEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mEditText.getText())) {
					displayHistoryRecord();
				}
			}
		});
	}

	public void setiMarketSearch(IMarketSearch iMarketSearch) {
		this.iMarketSearch = iMarketSearch;
	}

	public Editable getText() {
		return mEditText.getText();
	}

	public void setText(CharSequence text) {
		mEditText.setText(text);
		// Puts the cursor after the new text so further typing appends.
		mEditText.setSelection(mEditText.getText().length());
	}

	public void setTextChangedListener(TextWatcher watcher) {
		// Adds rather than replaces, so each call registers one more watcher on the inner field.
		mEditText.addTextChangedListener(watcher);
	}

	public void setDismissClearEditText(boolean isDismissClearEditText) {
		// Only affects the next dismissal, because the dismiss listener sets the flag back to true
		// every time it runs.
		this.isDismissClearEditText = isDismissClearEditText;
	}

	/**
	 * @return 全部市场
	 */
	public List<MarketVO> getAllMarkets() {
		return getMarkets();
	}

	/**
	 * 内存中的全部市场，按排序号
	 */
	public static List<MarketVO> getMarkets() {
		// Copies the map's values, so sorting never reorders the shared map.
		List<MarketVO> markets = new ArrayList<MarketVO>(MemoryData.getInstance().getMarketMap().values());
		Collections.sort(markets, new Comparator<MarketVO>() {
			@Override
			public int compare(MarketVO lhs, MarketVO rhs) {
				// Sorts ascending by sort number, e.g. 3, 1, 2 becomes 1, 2, 3. Collections.sort
				// is stable, so equal numbers keep map order.
				return lhs.getSort() < rhs.getSort() ? -1 : (lhs.getSort() == rhs.getSort() ? 0 : 1);
			}
		});
		return markets;
	}

	/**
	 * 弹出框中显示历史记录
	 */
	public void displayHistoryRecord() {
		// Shows the popup before filling it, so the list contents do not depend on whether it was
		// already open.
		popupWindowShow();
		displayMKMarkets(querySearchRecord());
	}

	public void displayClearHistoryBtn(boolean isShow) {
		initPopupWindow();
		mTvClearHistory.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void displayHistoryRecordTV(boolean isShow) {
		initPopupWindow();
		mTvHistoryRecord.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示弹出框
	 */
	public void popupWindowShow() {
		initPopupWindow();
		// An already open popup keeps its earlier width and height.
		if (mPopupWindow.isShowing()) {
			return;
		}
		// Before the first layout getWidth() is 0, so the popup falls back to MATCH_PARENT.
		mPopupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
		// A zero or negative height from the callback leaves the height set at creation.
		if (iMarketSearch != null && iMarketSearch.PopupWindowHeight() > 0) {
			mPopupWindow.setHeight(iMarketSearch.PopupWindowHeight());
		}
		mPopupWindow.showAsDropDown(this);
	}

	/**
	 * 弹出框中显示市场
	 */
	public void displayMKMarkets(List<MarketVO> markets) {
		initPopupWindow();
		mShowMarkets.clear();
		mAdapter.clear();
		// Null just empties the list, which the clear-history button relies on.
		if (markets != null) {
			mShowMarkets.addAll(markets);
			for (MarketVO marketVO : markets) {
				mAdapter.add(marketVO.getMarketNM());
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 记录选择的市场
	 */
	public void insertSearchRecord(MarketVO marketVO) {
		if (marketVO == null) {
			return;
		}
		// Choosing the same market again overwrites its timestamp, so the history never holds
		// duplicates. commit writes synchronously.
		getContext().getSharedPreferences(Constants.MARKET_LOGIN_LOCAL, Context.MODE_PRIVATE).edit()
				.putLong(marketVO.getMarketId(), System.currentTimeMillis()).commit();
	}

	/**
	 * 查询选择过的市场（仍在市场列表中的），最近选择的在前
	 */
	public List<MarketVO> querySearchRecord() {
		final Map<String, ?> records = getContext().getSharedPreferences(Constants.MARKET_LOGIN_LOCAL,
				Context.MODE_PRIVATE).getAll();
		List<MarketVO> markets = new ArrayList<MarketVO>();
		// Ids no longer in the market map are skipped but stay in the file until history is
		// cleared.
		for (String marketId : records.keySet()) {
			MarketVO marketVO = MemoryData.getInstance().getMarketMap().get(marketId);
			if (marketVO != null) {
				markets.add(marketVO);
			}
		}
		Collections.sort(markets, new Comparator<MarketVO>() {
			@Override
			public int compare(MarketVO lhs, MarketVO rhs) {
				// The cast holds because insertSearchRecord writes only long values. E.g. times
				// 100 and 200 put the market chosen at 200 first.
				long l = (Long) records.get(lhs.getMarketId());
				long r = (Long) records.get(rhs.getMarketId());
				return l > r ? -1 : (l == r ? 0 : 1);
			}
		});
		return markets;
	}

	/**
	 * 输入是否为某个市场的名称（已选中市场）
	 */
	private boolean isMarketName(String text) {
		for (MarketVO marketVO : getMarkets()) {
			if (text.equals(marketVO.getMarketNM())) {
				return true;
			}
		}
		return false;
	}

	private void initPopupWindow() {
		if (mPopupWindow != null) {
			return;
		}
		View view = LayoutInflater.from(getContext()).inflate(R.layout.t_market_search_popup, null);
		mTvHistoryRecord = (TextView) view.findViewById(R.id.tm_tv_history_record);
		mTvClearHistory = (TextView) view.findViewById(R.id.tm_tv_clear_history);
		ListView listView = (ListView) view.findViewById(R.id.t_market_search_list);
		mAdapter = new ArrayAdapter<String>(getContext(), R.layout.t_market_search_item, R.id.tm_tv_market_name,
				new ArrayList<String>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mShowMarkets, which lines up with the adapter rows.
				MarketVO marketVO = mShowMarkets.get(position);
				insertSearchRecord(marketVO);
				if (iMarketSearch != null) {
					iMarketSearch.marketSearchSelected(marketVO);
				}
				mPopupWindow.dismiss();
			}
		});
		mTvClearHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the whole file; the popup stays open with an empty list.
				getContext().getSharedPreferences(Constants.MARKET_LOGIN_LOCAL, Context.MODE_PRIVATE).edit().clear()
						.commit();
				displayMKMarkets(null);
			}
		});
		mPopupWindow = TradeUtils.initPopupWindow(getContext(), view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable, so the EditText keeps focus and keeps receiving typing while the list is
		// shown.
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (isDismissClearEditText && iMarketSearch != null && !isMarketName(mEditText.getText().toString())) {
					iMarketSearch.noMarketSearchSelected();
				}
				isDismissClearEditText = true;
			}
		});
		// The popup is handed out only if the callback is already set when the popup is first
		// built. A callback set later never receives it.
		if (iMarketSearch != null) {
			iMarketSearch.returnPopupWindow(mPopupWindow);
		}
	}
}
