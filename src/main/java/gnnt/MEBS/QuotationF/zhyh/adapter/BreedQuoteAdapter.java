/*
 * Binds sorted quote rows to RowView rows. Each row shows name and code in its head and one column
 * per tag in mColumnTagArrays; QuoteColumn produces each column's text and color from the row data
 * and the commodity's precision. Name and precision come from the property table when the
 * commodity is known. setSortList and setCommodityTable do not refresh the list, so the caller
 * calls notifyDataSetChanged after them; setColumnTagArrays refreshes by itself.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TableListView.RowView;

import java.util.Hashtable;
import java.util.List;

/**
 * 品种行情列表（排序行情）：每行为名称代码和按列标签排列的各列；
 * 列表中为null的项是数据尚未返回的行，显示为"--"
 */
public class BreedQuoteAdapter extends BaseAdapter {

    private static final String DEFAULT_STR = "--";

    private Context mContext;
    private Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityTable;
    private List<SortNewResponseVO.Sort> mSortList;
    /**
     * Never null: an empty array means rows show no columns, and setColumnTagArrays maps null to
     * empty.
     */
    private int[] mColumnTagArrays = new int[0];
    private RHColor mRhColor;

    public BreedQuoteAdapter(Context context) {
        mContext = context;
        mRhColor = new RHColor(new SharedPreferenceUtils(context).getColorStyle());
    }

    /**
     * 商品属性表，取商品名称和小数位数
     */
    public void setCommodityTable(Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityTable) {
        mCommodityTable = commodityTable;
    }

    public void setSortList(List<SortNewResponseVO.Sort> sortList) {
        mSortList = sortList;
    }

    public void setColumnTagArrays(int[] columnTagArrays) {
        mColumnTagArrays = columnTagArrays == null ? new int[0] : columnTagArrays;
        notifyDataSetChanged();
    }

    public void setRhColor(RHColor rhColor) {
        mRhColor = rhColor;
    }

    @Override
    public int getCount() {
        return mSortList == null ? 0 : mSortList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowView rowView;
        // instanceof rejects both null and views of another type, so any other view is replaced
        // with a new RowView.
        if (convertView instanceof RowView) {
            rowView = (RowView) convertView;
        } else {
            rowView = new RowView(mContext);
        }
        // Set on every bind, recycled rows included, before columns are filled, because the tag
        // count can change between binds.
        rowView.setColumnCount(mColumnTagArrays.length);

        SortNewResponseVO.Sort sort = mSortList.get(position);
        // Set before the null check so placeholder rows get the same name color.
        rowView.getNameView().setTextColor(mRhColor.clProductName);
        if (sort == null) {
            rowView.setHeadText(DEFAULT_STR, "");
            for (int i = 0; i < mColumnTagArrays.length; i++) {
                TextView column = rowView.getColumnTextView(i);
                column.setText(DEFAULT_STR);
                column.setTextColor(mRhColor.clEqual);
            }
            return rowView;
        }

        CommodityPropertyResponseVO.CommodityProperty property = null;
        if (mCommodityTable != null) {
            // The lookup uses a new CommodityInfo key, which matches only if CommodityInfo
            // compares by value.
            property = mCommodityTable.get(new CommodityInfo(sort.marketID, sort.commodityID));
        }
        String name = property == null ? DEFAULT_STR : property.commodityName;
        // Unknown commodities show "--" and format numbers with 2 decimals.
        int precision = property == null ? 2 : property.getPrecision();
        rowView.setHeadText(name, sort.commodityID);

        QuoteColumn quoteColumn = QuoteColumn.from(sort);
        for (int i = 0; i < mColumnTagArrays.length; i++) {
            TextView column = rowView.getColumnTextView(i);
            column.setText(quoteColumn.getText(mColumnTagArrays[i], precision));
            column.setTextColor(quoteColumn.getColor(mColumnTagArrays[i], mRhColor));
        }
        return rowView;
    }
}
