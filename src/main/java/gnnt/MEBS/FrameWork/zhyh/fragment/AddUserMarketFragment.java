/*
 * Shows a grid of the markets that have a non-empty add URL, filters it as the user types in the
 * search box, and opens AddUserActivity for the tapped market. getData loads and filters the
 * market list once when the view is created. If any market remains, it builds a SearchMarkets
 * index whose entries point back to positions in marketInfoList. The text watcher swaps the grid's
 * adapter between the full list and matchMkInfoList, and the click listener reads whichever list
 * the search text implies, so the two must stay in step. onResume clears the search box, which
 * returns the grid to the full list.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.AddUserMarketAdapter;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets.SimpleMarket;

import java.util.ArrayList;
import java.util.List;

public class AddUserMarketFragment extends BaseFragment {

    private GridView gvMarket;
    private EditText etSearch;
    private LinearLayout llSearchFail;
    /**
     * Markets with a non-empty add URL; positions in this list are what the search index stores as
     * source positions.
     */
    private List<MarketInfo> marketInfoList = new ArrayList<>();
    /**
     * Markets matching the current search text, in match order; the grid shows this list and
     * clicks read it while the search box is non-empty.
     */
    private List<MarketInfo> matchMkInfoList = new ArrayList<>();
    SparseArray<SimpleMarket> matchMarketData;

    /**
     * Time in milliseconds of the last accepted grid click, used to ignore clicks that come within
     * two seconds of it.
     */
    private long lastClick;
    /**
     * Stays null when no market has an add URL, in which case every search finds nothing.
     */
    private SearchMarkets searchMarket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_adduser_market_layout, container, false);
        gvMarket = (GridView) rootView.findViewById(R.id.gv_market);
        matchMarketData = new SparseArray<>();

        //搜索框
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the full list and hides the no-result view; this branch also
                // runs when onResume clears the box.
                if (s.length() == 0) {
                    llSearchFail.setVisibility(View.GONE);
                    gvMarket.setVisibility(View.VISIBLE);
                    gvMarket.setAdapter(new AddUserMarketAdapter(getActivity(), marketInfoList));
                } else {
                    // Each match carries a source position into marketInfoList; e.g. with filtered
                    // markets [A, C], a match on C has source position 1 and maps back to C.
                    matchMarketData = searchMarket == null ? new SparseArray<SimpleMarket>() : searchMarket.inputMatch(s.toString());
                    int matchSize = matchMarketData.size();
                    // The list is reused across searches, so it is cleared before refilling.
                    matchMkInfoList.clear();
                    for (int i = 0; i < matchSize; i++) {
                        SimpleMarket market = matchMarketData.get(i);
                        matchMkInfoList.add(marketInfoList.get(market.getSrcPos()));
                    }
                    if (matchMkInfoList == null || matchMkInfoList.size() == 0) {
                        gvMarket.setVisibility(View.GONE);
                        llSearchFail.setVisibility(View.VISIBLE);
                    } else {
                        gvMarket.setVisibility(View.VISIBLE);
                        llSearchFail.setVisibility(View.GONE);
                    }
                    // A new adapter is set on every change, whether or not anything matched.
                    gvMarket.setAdapter(new AddUserMarketAdapter(getActivity(), matchMkInfoList));
                }
            }
        });

        // Assigned after the watcher is attached, which works because the watcher only runs on
        // later text changes.
        llSearchFail = (LinearLayout) rootView.findViewById(R.id.ll_search_fail);

        getData();

        return rootView;
    }

    /**
     * Builds the search index from marketInfoList: each entry is keyed by its position and records
     * the market name and that same position as its source position. Requires searchMarket to be
     * non-null and must rerun if marketInfoList changes.
     */
    private void modifySrcData() {
        SimpleMarket market = null;
        SparseArray<SimpleMarket> srcData = new SparseArray<>();
        int srcSize = marketInfoList.size();
        for (int i = 0; i < srcSize; i++) {
            market = new SimpleMarket();
            market.setMarketName(marketInfoList.get(i).getName());
            market.setSrcPos(i);
            srcData.append(i, market);
        }
        searchMarket.setData(srcData);
    }

    /**
     * Keeps only markets whose add URL is non-empty, in their original order. When none remain,
     * the grid gets no adapter or click listener and searchMarket stays null; otherwise the kept
     * list replaces marketInfoList before the index is built from it.
     */
    private void getData() {
        List<MarketInfo> marketInfoListCopy = MemoryData.getInstance().getAllMarketInfo(getActivity());
        List<MarketInfo> copyList = new ArrayList<>();
        for (int i = 0; i < marketInfoListCopy.size(); i++) {
            MarketInfo marketInfo = marketInfoListCopy.get(i);
            if (!TextUtils.isEmpty(marketInfo.getAddURL())) {
                copyList.add(marketInfo);
            }
        }
        if (copyList.size() > 0) {
            marketInfoList = copyList;
            gvMarket.setAdapter(new AddUserMarketAdapter(getActivity(), marketInfoList));
            gvMarket.setOnItemClickListener(gvOnItemClickListener);
            // Created before modifySrcData, which writes into it.
            searchMarket = new SearchMarkets();
            modifySrcData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        etSearch.setText("");
    }

    //GridView的ItemClickListener
    private OnItemClickListener gvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> gv, View itemView, int position, long id) {
            // Ignores any click within 2000 ms of the last accepted one, so a quick double tap
            // starts the activity only once.
            if ((System.currentTimeMillis() - lastClick) <= 2000) {
                return;
            }
            lastClick = System.currentTimeMillis();
            Intent intent = new Intent(getActivity(), AddUserActivity.class);
            // The list read here must match the adapter the watcher set: the full list for empty
            // text, the match list otherwise.
            if (etSearch.getText().toString().equals("")) {
                intent.putExtra("ADDURL", marketInfoList.get(position).getAddURL());
                intent.putExtra("title", marketInfoList.get(position).getName());
            } else {
                intent.putExtra("ADDURL", matchMkInfoList.get(position).getAddURL());
                intent.putExtra("title", matchMkInfoList.get(position).getName());
            }

            // Hides the soft keyboard before starting the activity, when the window has a decor
            // view.
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            startActivity(intent);
        }
    };

}
