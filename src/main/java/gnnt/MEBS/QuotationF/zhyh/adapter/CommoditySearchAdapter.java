/*
 * Lists searched commodities with name, code, and an add or remove icon chosen by whether the
 * commodity is in mMyCommoditySet. The adapter only reports icon clicks by position through
 * OnSearchItemAddClickListener; the listener decides what to add or remove, and the caller
 * refreshes the list afterwards. The data list and the set are kept by reference.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;

import java.util.List;
import java.util.Set;

/**
 * 商品搜索结果列表：名称、代码，以及加入/移出自选的按钮
 */
public class CommoditySearchAdapter extends BaseAdapter {

    /**
     * 点击某行的加自选按钮
     */
    public interface OnSearchItemAddClickListener {
        /**
         * position indexes the current data list, so the listener reads the item from the same
         * list the adapter shows.
         */
        void onItemAddClick(int position);
    }

    private Context mContext;
    private List<CommodityPropertyResponseVO.CommodityProperty> mDataList;
    /**
     * 已是自选的商品，按钮显示为删除
     */
    private Set<CommodityPropertyResponseVO.CommodityProperty> mMyCommoditySet;
    private OnSearchItemAddClickListener mOnItemAddClickListener;

    public CommoditySearchAdapter(Context context) {
        mContext = context;
    }

    public void setMyCommoditySet(Set<CommodityPropertyResponseVO.CommodityProperty> myCommoditySet) {
        mMyCommoditySet = myCommoditySet;
    }

    public void setOnItemAddClickListener(OnSearchItemAddClickListener listener) {
        mOnItemAddClickListener = listener;
    }

    public void setDataList(List<CommodityPropertyResponseVO.CommodityProperty> dataList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder caches the three child views on first inflation so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hq_item_commodity_search, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_search_code);
            holder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_search_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommodityPropertyResponseVO.CommodityProperty property = mDataList.get(position);
        holder.tvName.setText(property.commodityName);
        holder.tvCode.setText(property.commodityID);
        if (mMyCommoditySet != null && mMyCommoditySet.contains(property)) {
            holder.ivAdd.setImageResource(R.drawable.hq_ic_delete_commodity);
        } else {
            holder.ivAdd.setImageResource(R.drawable.hq_ic_add_commodity);
        }
        // Set again on each bind because the view is recycled; the listener captures this bind's
        // position.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the click is ignored.
                if (mOnItemAddClickListener != null) {
                    mOnItemAddClickListener.onItemAddClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Plain fields, filled once per inflated view and stored as its tag.
     */
    private static class ViewHolder {
        TextView tvName;
        TextView tvCode;
        ImageView ivAdd;
    }
}
