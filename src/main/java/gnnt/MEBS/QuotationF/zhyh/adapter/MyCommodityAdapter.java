/*
 * Binds the watch-list quote rows, where each market line is followed by that market's commodity
 * lines. Market lines render as MarketView and commodity lines as RowView, and the two view types
 * let the list recycle each kind separately. A commodity's name comes from the property table,
 * which also supplies precision and refreshes the shared name cache; otherwise the name comes from
 * the cache. Setters other than setColumnTagArrays leave refreshing to the caller.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.TableListView.RowView;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 自选行情列表：市场行（类型0）后面跟该市场的自选商品行（类型1）。
 * 商品名称取自商品属性，属性未取得时用本地缓存的名称
 */
public class MyCommodityAdapter extends BaseAdapter {

    private static final String DEFAULT_STR = "--";
    private static final int TYPE_MARKET = 0;
    private static final int TYPE_COMMODITY = 1;

    private Context mContext;
    /**
     * 商品名称缓存，键为 CommodityInfo.toString()
     */
    private Map<String, String> mNameCache;
    private Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityTable;
    private List<MyCommodityResponseVO.MyCommodityQuote> mMyCommodityList;
    /**
     * Never null; setColumnTagArrays maps null to an empty array, which leaves rows with no
     * columns.
     */
    private int[] mColumnTagArrays = new int[0];
    private RHColor mRhColor;
    /**
     * Applied to every commodity row at bind time so rows scrolled into view match the header's
     * horizontal offset.
     */
    private int mScrollX = 0;

    public MyCommodityAdapter(Context context, Map<String, String> nameCache) {
        mContext = context;
        mNameCache = nameCache;
        mRhColor = new RHColor(new SharedPreferenceUtils(context).getColorStyle());
    }

    public void setCommodityTable(Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityTable) {
        mCommodityTable = commodityTable;
    }

    public void setColumnTagArrays(int[] columnTagArrays) {
        mColumnTagArrays = columnTagArrays == null ? new int[0] : columnTagArrays;
        notifyDataSetChanged();
    }

    public void setMyCommodityList(List<MyCommodityResponseVO.MyCommodityQuote> myCommodityList) {
        mMyCommodityList = myCommodityList;
    }

    public void setRhColor(RHColor rhColor) {
        mRhColor = rhColor;
    }

    /**
     * 新生成的行横向滚动到的位置，与标题行对齐
     */
    public void setScrollX(int scrollX) {
        mScrollX = scrollX;
    }

    /**
     * 该行所属市场的名称
     */
    public String getMarketName(int position) {
        // Out-of-range or missing data yields "--" instead of throwing.
        if (mMyCommodityList == null || position < 0 || position >= mMyCommodityList.size()) {
            return DEFAULT_STR;
        }
        return mMyCommodityList.get(position).marketName;
    }

    @Override
    public int getCount() {
        return mMyCommodityList == null ? 0 : mMyCommodityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyCommodityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mMyCommodityList.get(position).isMarketLine ? TYPE_MARKET : TYPE_COMMODITY;
    }

    @Override
    public boolean isEnabled(int position) {
        // Market lines cannot be clicked or selected; only commodity lines are enabled.
        return getItemViewType(position) == TYPE_COMMODITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCommodityResponseVO.MyCommodityQuote quote = mMyCommodityList.get(position);
        if (quote.isMarketLine) {
            // A recycled view is reused only when it has the right type; otherwise a new view is
            // created.
            MarketView marketView = convertView instanceof MarketView ? (MarketView) convertView : new MarketView(mContext);
            marketView.setText(quote.marketName);
            marketView.setTextColor(mRhColor.clMarketName);
            marketView.setBackgroundColor(mRhColor.clMarketBackground);
            return marketView;
        }

        RowView rowView = convertView instanceof RowView ? (RowView) convertView : new RowView(mContext);
        rowView.setColumnCount(mColumnTagArrays.length);
        rowView.getNameView().setTextColor(mRhColor.clProductName);

        CommodityInfo commodityInfo = new CommodityInfo(quote.marketID, quote.commodityID);
        CommodityPropertyResponseVO.CommodityProperty property = mCommodityTable == null ? null : mCommodityTable.get(commodityInfo);
        String name;
        // The default precision of 2 is used whenever properties are missing, even when the cache
        // supplies a name.
        int precision = 2;
        if (property != null) {
            name = property.commodityName;
            precision = property.getPrecision();
            // The cache map is the caller's own object, so a name learned here stays available to
            // the caller when properties are later missing.
            if (mNameCache != null) {
                mNameCache.put(commodityInfo.toString(), name);
            }
        } else if (mNameCache != null && mNameCache.get(commodityInfo.toString()) != null) {
            name = mNameCache.get(commodityInfo.toString());
        } else {
            name = DEFAULT_STR;
        }
        rowView.setHeadText(name, quote.commodityID);

        QuoteColumn quoteColumn = QuoteColumn.from(quote);
        for (int i = 0; i < mColumnTagArrays.length; i++) {
            TextView column = rowView.getColumnTextView(i);
            column.setText(quoteColumn.getText(mColumnTagArrays[i], precision));
            column.setTextColor(quoteColumn.getColor(mColumnTagArrays[i], mRhColor));
        }
        // Recycled rows may keep an old offset, so each bind scrolls the content to the current
        // one.
        rowView.scrollContentTo(mScrollX);
        return rowView;
    }
}
