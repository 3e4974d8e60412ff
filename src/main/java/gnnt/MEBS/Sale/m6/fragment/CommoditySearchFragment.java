/*
 * Shows a searchable commodity list as a dialog and passes the chosen commodity's ID to an
 * optional OnResultListener before closing. The full list is loaded once in onCreate from
 * CommodityInfoUtil, with or without unlisted commodities. Every edit of the search box rebuilds a
 * filtered list from that full list and gives it to the adapter, so clicks always resolve against
 * the rows on screen.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.dialog.BaseDialogFragment;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.Format;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索：按代码或名称筛选商品，选中后把商品代码交给调用者
 */
public class CommoditySearchFragment extends BaseDialogFragment {
    public static final String TAG = "CommoditySearchFragment";

    public interface OnResultListener {
        void onResult(String code);
    }

    private OnResultListener mOnResultListener;
    private boolean mIsFilterUnlisted;
    /**
     * The full, unfiltered list. Within this class it is never modified after onCreate; filter
     * only reads it.
     */
    private List<CommodityBasicInfo> mCommodityList;
    private CommodityListAdapter mAdapter;

    /**
     * @param isFilterUnlisted 是否不显示未上市商品
     * @param callerTag        调用页面的标记，同一调用页面只显示一个搜索框
     */
    public static CommoditySearchFragment show(FragmentManager manager, boolean isFilterUnlisted, String callerTag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFilterUnlisted", isFilterUnlisted);
        CommoditySearchFragment fragment = new CommoditySearchFragment();
        fragment.setArguments(bundle);
        // The tag is TAG followed by callerTag, so each calling page's dialog has a distinct tag.
        fragment.show(manager, TAG + callerTag);
        return fragment;
    }

    /**
     * The caller sets this after show; without a listener, a selection just closes the dialog.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because DialogFragment applies its style when it creates the dialog,
        // which happens later.
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            mIsFilterUnlisted = getArguments().getBoolean("isFilterUnlisted");
        }
        mCommodityList = CommodityInfoUtil.getCommodityList(mIsFilterUnlisted);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_commodity_search, container, false);
        EditText edtSearch = (EditText) view.findViewById(R.id.edt_search);
        ListView lvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_commodity_search);
        // The adapter gets its own copy, so replacing its data never touches mCommodityList.
        mAdapter.setDataList(new ArrayList<CommodityBasicInfo>(mCommodityList));
        lvCommodity.setAdapter(mAdapter);
        lvCommodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mOnResultListener != null) {
                    // The position is read from the adapter, which holds the currently filtered
                    // list, not from mCommodityList.
                    mOnResultListener.onResult(mAdapter.getItem(position).getId());
                }
                dismiss();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a key of only spaces becomes empty and shows every
                // commodity.
                filter(s.toString().trim());
            }
        });
        return view;
    }

    /**
     * 代码或名称包含关键字的商品
     */
    private void filter(String key) {
        List<CommodityBasicInfo> list = new ArrayList<CommodityBasicInfo>();
        for (CommodityBasicInfo info : mCommodityList) {
            // ID matching ignores case and name matching does not: key "ab" matches ID "AB01" but
            // not name "ABC". A commodity with a null name can still match through its ID.
            if (key.length() == 0 || info.getId().toUpperCase().contains(key.toUpperCase())
                    || (info.getName() != null && info.getName().contains(key))) {
                list.add(info);
            }
        }
        // A new list is passed every time, even when the key is empty.
        mAdapter.setDataList(list);
    }

    private class CommodityListAdapter extends CommonAdapter<CommodityBasicInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CommodityBasicInfo info, int position) {
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getId(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getName(), Format.NONE));
        }
    }
}
