/*
 * Shows search history rows with name, code and market name from the list it was given. The
 * adapter keeps that list itself, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.SearchHistory;

import java.util.List;

/**
 * 搜索历史列表：名称、代码、市场名称。
 * 持有传入的列表本身，列表被清空后notifyDataSetChanged即显示为空
 */
public class CommodityHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchHistory> mDataList;

    public CommodityHistoryAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<SearchHistory> dataList) {
        // The list is neither copied nor refreshed here; the caller calls notifyDataSetChanged
        // after setting or changing it.
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching keeps the item layout's parameters; a
        // recycled view is reused as it is and only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hq_item_commodity_history, parent, false);
        }
        SearchHistory history = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_history_name)).setText(history.commodityName);
        ((TextView) convertView.findViewById(R.id.tv_history_code)).setText(history.commodityId);
        ((TextView) convertView.findViewById(R.id.tv_history_market)).setText(history.marketName);
        return convertView;
    }
}
