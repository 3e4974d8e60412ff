/*
 * Lets the user choose and order which broker members to follow, and writes the choice as JSON to
 * the preference that EconomicObservationActivity reads. initData lists the previously saved
 * members first, checked and refreshed from MemoryData's full list, followed by the remaining
 * members unchecked. Typing in the search box swaps the grid to a filtered list and disables
 * dragging, while tapping an item toggles it through the adapter. Leaving through toBack saves the
 * checked items in mAllList's order, asking for confirmation when none are checked, and returns
 * result 1.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationSetAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationSetAdapter.MemberInfoItem;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO.MemberInfo;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EconomicObservationSetActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Shown by the grid when its adapter has no items, such as when a search matches nothing.
	 */
	private View mEmptyView;
	private DragGridView mDragGridView;
	private EconomicObservationSetAdapter mAdapter;
	private SharedPreferenceUtils mShareUtils;
	/**
	 * Master list holding each member and its checked flag. Search results reuse these same item
	 * objects rather than copies.
	 */
	private List<MemberInfoItem> mAllList;
	/**
	 * Created on first search and cleared on each later one, so every search returns this same
	 * list object.
	 */
	private List<MemberInfoItem> mSearchList;
	private EditText etSearch;
	private ImageButton mImgBtnClear;
	private ImageView ivBack;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_market);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.economic_observation_choose);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		mShareUtils = new SharedPreferenceUtils(this);
		etSearch = (EditText) findViewById(R.id.et_set_market_search);
		mImgBtnClear = (ImageButton) findViewById(R.id.imgbtn_search_clear);
		mDragGridView = (DragGridView) findViewById(R.id.dragGrid_setmarket);
		mAdapter = new EconomicObservationSetAdapter(this);
		mEmptyView = findViewById(R.id.ll_search_fail);
		etSearch.addTextChangedListener(onTextChangeListener);
		mImgBtnClear.setOnClickListener(this);
		mDragGridView.setOnItemClickListener(onMarketItemClickListener);
		mDragGridView.setAdapter(mAdapter);
		mDragGridView.setEmptyView(mEmptyView);
		initData();
	}

	private void initData() {
		mAllList = new ArrayList();
		List<MemberInfo> allMarketList = new ArrayList<MemberResponseVO.MemberInfo>(MemoryData.getInstance()
				.getAllMemberInfoList(this));
		// With no members loaded, mAllList stays empty and the adapter gets no list.
		if (allMarketList.size() == 0) {
			Toast.makeText(getActivity(), "加载经纪会员信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		String listJson = mShareUtils.getEconomicObservationMarket();
		Gson gson = new Gson();
		List<MemberInfo> selectList = gson.fromJson(listJson, new TypeToken<List<MemberInfo>>() {}.getType());
		if (selectList != null) {
			// Walks backwards so remove(i) never shifts entries not yet visited. Each match is
			// swapped for the current member object and removed from allMarketList so it is not
			// listed twice, and saved IDs that no longer exist are dropped. Example: saved [7, 2]
			// with full [2, 4, 7] gives 7 and 2 checked, then 4 unchecked.
			for (int i = selectList.size() - 1; i >= 0; i--) {
				boolean havenot = true;
				Iterator iterator = allMarketList.iterator();
				while (iterator.hasNext()) {
					MemberInfo info = (MemberInfo) iterator.next();
					if (((MemberInfo) selectList.get(i)).getMemberID() == info.getMemberID()) {
						selectList.set(i, info);
						iterator.remove();
						havenot = false;
						break;
					}
				}
				if (havenot) {
					selectList.remove(i);
				}
			}
			for (MemberInfo info : selectList) {
				EconomicObservationSetAdapter.MemberInfoItem infoItem = new EconomicObservationSetAdapter.MemberInfoItem();
				infoItem.marketInfo = info;
				infoItem.isChecked = true;
				mAllList.add(infoItem);
			}
		}
		// Whatever was not matched above is listed after the saved members, unchecked.
		for (MemberInfo info : allMarketList) {
			EconomicObservationSetAdapter.MemberInfoItem infoItem = new EconomicObservationSetAdapter.MemberInfoItem();
			infoItem.marketInfo = info;
			infoItem.isChecked = false;
			mAllList.add(infoItem);
		}
		mAdapter.setList(mAllList);
	}

	private List<EconomicObservationSetAdapter.MemberInfoItem> searchKey(String key) {
		if (mSearchList == null) {
			mSearchList = new ArrayList();
		}
		mSearchList.clear();
		if ((mAllList == null) || (mAllList.isEmpty())) {
			return mSearchList;
		}
		// The clear button is shown on any search against a non-empty list.
		this.mImgBtnClear.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(key)) {
			for (int i = 0; i < mAllList.size(); i++) {
				EconomicObservationSetAdapter.MemberInfoItem infoItem = mAllList.get(i);
				String name = infoItem.marketInfo.getName();
				String memberAndMarketIds = infoItem.marketInfo.getMarketIds();
				String marketIds = "";
				// Keeps the text after the first "|" in each ";"-separated part, so
				// "12|A01;12|B02" becomes "A01;B02;". A part without "|" is kept whole, because
				// indexOf returns -1.
				String[] idAttr = memberAndMarketIds.split(";");
				for (String temp : idAttr) {
					if (temp != null) {
						String marketId = temp.substring(temp.indexOf("|") + 1)+";";
						marketIds += marketId;
					}
				}
				// An item matches on its name or on any of its market IDs.
				if ((contains(name, key)) || (contains(marketIds, key))) {
					mSearchList.add(infoItem);
				}
			}
		}
	
		return mSearchList;
	}

	/**
	 * 匹配原文或其拼音首字母（忽略大小写）
	 */
	public static boolean contains(String source, String key) {
		// An empty source never matches; callers pass a non-empty key.
		if (TextUtils.isEmpty(source)) {
			return false;
		}
		boolean result = source.contains(key);
		// If the plain substring test fails and the key is under 20 characters, the key is matched
		// as a case-insensitive regex (flag 2 is Pattern.CASE_INSENSITIVE) against the source's
		// first letters. Punctuation in the key is first replaced by a run of letters, so it is
		// not read as regex syntax.
		if ((!result) && (key.length() < 20)) {
			String firstLetterString = FirstLetterUtil.getFirstLetter(source);
			key = key.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
			Pattern p = Pattern.compile(key, 2);
			Matcher m = p.matcher(firstLetterString);
			result = m.find();
		}
		return result;
	}

	AdapterView.OnItemClickListener onMarketItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggling is left to the adapter, and the soft keyboard is then hidden if the search
			// box has a window.
			mAdapter.setCheckChanged(view, position);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			IBinder windowToken = etSearch.getWindowToken();
			if ((windowToken != null) && (imm != null)) {
				imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

	TextWatcher onTextChangeListener = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			// A non-empty query shows the filtered list with dragging off. Clearing the query
			// restores the full list, turns dragging back on and hides the clear button.
			if (s.length() > 0) {
				String temp = s.toString();
				mAdapter.setList(searchKey(temp));
				mDragGridView.setCanDrag(false);
			} else {
				mDragGridView.setCanDrag(true);
				mAdapter.setList(mAllList);
				mImgBtnClear.setVisibility(View.INVISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * Returns "" when the list is empty or nothing is checked. Otherwise it returns JSON of the
	 * checked members in mAllList's order.
	 */
	public String getCheckedMarketJson() {
		Gson gson = new Gson();
		List<MemberInfo> list;
		if ((mAllList != null) && (mAllList.size() > 0)) {
			list = new ArrayList();
			for (EconomicObservationSetAdapter.MemberInfoItem item : mAllList) {
				if ((item.isChecked)) {
					list.add(item.marketInfo);
				}
			}
			if (list.size() > 0) {
				return gson.toJson(list);
			}
		}
		return "";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_search_clear:
			// Setting empty text runs afterTextChanged, which restores the full list.
			etSearch.setText("");
			break;
		case R.id.iv_back:
			toBack();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key is consumed so leaving always goes through toBack and saves the choice.
			case KeyEvent.KEYCODE_BACK:
				toBack();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void toBack() {
		// With nothing checked, confirming stores "" and returns result 1, so
		// EconomicObservationActivity finds an empty preference and finishes. Cancelling keeps
		// this screen open.
		if (TextUtils.isEmpty(getCheckedMarketJson())) {
			DialogTool.createConfirmDialog(this, "信息提示", "您确定不关注任何经纪会员吗？", "确定", "取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mShareUtils.setEconomicObservationMarket(getCheckedMarketJson());
					// Result 1 equals EconomicObservationActivity.REQUESTCODE, the only result
					// code it acts on.
					setResult(1);
					finish();
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, -1).show();
		} else {
			mShareUtils.setEconomicObservationMarket(getCheckedMarketJson());
			setResult(1);
			finish();
		}
	}
}
