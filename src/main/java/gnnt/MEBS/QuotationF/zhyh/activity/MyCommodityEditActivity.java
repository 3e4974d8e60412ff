/*
 * Edits the watch-list entries of one trade type. It loads the whole saved list, flattens the
 * matching trade type's markets into a row list, and lets the user pin or delete rows. Pinning and
 * deleting change the loaded list in place, save all of it back at once, then rebuild mItemList
 * and refresh the adapter, so the screen always shows the stored order. Selection lives in
 * mSelectedSet and is matched against rows by value.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.MyCommodityNameUtil;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编辑一个交易类型的自选：置顶、勾选删除。每次修改立即保存
 */
public class MyCommodityEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key read in onCreate; starting this screen through getStartIntent keeps the writer
     * and the reader on the same key.
     */
    private static final String EXTRA_TRADE_TYPE = "tradeType";

    private SharedPreferenceUtils mShareUtil;
    private int mTradeType;
    // 本地保存的全部自选，修改后整体保存
    private List<MyCommodityVO> mLocalList;
    // 列表中的商品，按市场、市场内的顺序排列
    private List<CommodityInfo> mItemList = new ArrayList<>();
    /**
     * Rows checked for deletion. deleteSelected looks rows up with freshly built CommodityInfo
     * objects, so matching works only if CommodityInfo compares by market and commodity ID.
     */
    private Set<CommodityInfo> mSelectedSet = new HashSet<>();
    private Map<String, String> mNameCache;
    private EditAdapter mAdapter;

    public static Intent getStartIntent(Context context, int tradeType) {
        Intent intent = new Intent(context, MyCommodityEditActivity.class);
        intent.putExtra(EXTRA_TRADE_TYPE, tradeType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_activity_my_commodity_edit);

        // Without the extra the trade type is -1; unless a saved entry has that type, the list
        // stays empty and edits do nothing.
        mTradeType = getIntent().getIntExtra(EXTRA_TRADE_TYPE, -1);
        mShareUtil = new SharedPreferenceUtils(this);
        mNameCache = MyCommodityNameUtil.getNameCacheMap(this);
        // A null saved list is replaced by an empty one, so getTypeVO can loop without a null
        // check.
        mLocalList = mShareUtil.getMyCommodityVOList();
        if (mLocalList == null) {
            mLocalList = new ArrayList<>();
        }
        refreshItemList();

        findViewById(R.id.imgBtn_edit_back).setOnClickListener(this);
        findViewById(R.id.tv_edit_done).setOnClickListener(this);
        findViewById(R.id.tv_edit_select_all).setOnClickListener(this);
        findViewById(R.id.tv_edit_delete).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.lv_my_commodity_edit);
        mAdapter = new EditAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommodityInfo info = mItemList.get(position);
                // Set.remove returns false when the row was not selected, so one call both
                // deselects and detects the case where the row must be added.
                if (!mSelectedSet.remove(info)) {
                    mSelectedSet.add(info);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBtn_edit_back || id == R.id.tv_edit_done) {
            finish();
        } else if (id == R.id.tv_edit_select_all) {
            // 已全选时取消全选
            if (mSelectedSet.size() == mItemList.size()) {
                mSelectedSet.clear();
            } else {
                mSelectedSet.addAll(mItemList);
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_edit_delete) {
            deleteSelected();
        }
    }

    /**
     * 本交易类型的自选，与自选页一样取第一个匹配的
     */
    private MyCommodityVO getTypeVO() {
        // If several saved entries share the trade type, only the first is shown and edited, and
        // the others are left untouched.
        for (MyCommodityVO vo : mLocalList) {
            if (vo.getTradeType() == mTradeType) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Flattens markets in order: market A with [x, y] and market B with [z] give rows (A,x),
     * (A,y), (B,z). Markets with null commodity lists add no rows.
     */
    private void refreshItemList() {
        mItemList.clear();
        MyCommodityVO typeVO = getTypeVO();
        if (typeVO == null || typeVO.marketList == null) {
            return;
        }
        for (MyCommodityVO.MyCommodityMarket market : typeVO.marketList) {
            if (market.commodityIdList == null) {
                continue;
            }
            for (String commodityId : market.commodityIdList) {
                mItemList.add(new CommodityInfo(market.marketId, commodityId));
            }
        }
    }

    /**
     * The caller must ensure marketList is non-null. Returns null when no market has the ID;
     * TextUtils.equals also makes two null IDs match.
     */
    private MyCommodityVO.MyCommodityMarket getMarket(MyCommodityVO typeVO, String marketId) {
        for (MyCommodityVO.MyCommodityMarket market : typeVO.marketList) {
            if (TextUtils.equals(market.marketId, marketId)) {
                return market;
            }
        }
        return null;
    }

    /**
     * 置顶：商品移到所在市场的第一个，市场移到第一个
     */
    private void moveToTop(CommodityInfo info) {
        MyCommodityVO typeVO = getTypeVO();
        if (typeVO == null || typeVO.marketList == null) {
            return;
        }
        MyCommodityVO.MyCommodityMarket market = getMarket(typeVO, info.marketID);
        // If the commodity is no longer in its market, nothing is moved or saved.
        if (market == null || market.commodityIdList == null || !market.commodityIdList.remove(info.commodityID)) {
            return;
        }
        market.commodityIdList.add(0, info.commodityID);
        // Example: markets [A, B] with B holding [p, q]. Pinning q gives B [q, p] and markets [B,
        // A].
        typeVO.marketList.remove(market);
        typeVO.marketList.add(0, market);
        // typeVO is an element of mLocalList and was changed in place, so saving mLocalList stores
        // the new order.
        mShareUtil.setMyCommodityVOList(mLocalList);
        refreshItemList();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除勾选的商品，市场下没有商品时删除该市场
     */
    private void deleteSelected() {
        MyCommodityVO typeVO = getTypeVO();
        if (typeVO == null || typeVO.marketList == null || mSelectedSet.isEmpty()) {
            return;
        }
        // Explicit iterators allow removal while walking both lists without
        // ConcurrentModificationException.
        Iterator<MyCommodityVO.MyCommodityMarket> iterator = typeVO.marketList.iterator();
        while (iterator.hasNext()) {
            MyCommodityVO.MyCommodityMarket market = iterator.next();
            if (market.commodityIdList != null) {
                Iterator<String> idIterator = market.commodityIdList.iterator();
                while (idIterator.hasNext()) {
                    if (mSelectedSet.contains(new CommodityInfo(market.marketId, idIterator.next()))) {
                        idIterator.remove();
                    }
                }
            }
            // A market left empty, or one that had no list, is removed from the saved data.
            if (market.commodityIdList == null || market.commodityIdList.isEmpty()) {
                iterator.remove();
            }
        }
        // Selection is cleared before the rebuild so stale entries cannot skew the select-all size
        // check.
        mSelectedSet.clear();
        mShareUtil.setMyCommodityVOList(mLocalList);
        refreshItemList();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 商品名称：先取商品属性，没有时取自选页缓存的名称
     */
    private String getName(CommodityInfo info) {
        // The live property table is tried first. The name cache, keyed by
        // CommodityInfo.toString(), covers commodities whose properties have not arrived, and "--"
        // is the last resort.
        CommodityPropertyResponseVO.CommodityProperty property =
                QuotationConnectionService.getInstance().getCommodityPropertyTable().get(info);
        if (property != null) {
            return property.commodityName;
        }
        if (mNameCache != null && mNameCache.get(info.toString()) != null) {
            return mNameCache.get(info.toString());
        }
        return "--";
    }

    private class EditAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCommodityEditActivity.this)
                        .inflate(R.layout.hq_item_my_commodity_edit, parent, false);
            }
            // final lets the pin listener capture this row's commodity.
            final CommodityInfo info = mItemList.get(position);
            ((CheckBox) convertView.findViewById(R.id.cb_edit_select)).setChecked(mSelectedSet.contains(info));
            ((TextView) convertView.findViewById(R.id.tv_edit_name)).setText(getName(info));
            ((TextView) convertView.findViewById(R.id.tv_edit_code)).setText(info.commodityID);
            // A new listener is set on every bind because recycled rows show different
            // commodities; keeping the old one would pin the wrong item.
            convertView.findViewById(R.id.tv_edit_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToTop(info);
                }
            });
            return convertView;
        }
    }
}
