/*
 * Bill detail page that lists the day's records with the newest in the top row. onCreate takes
 * this commodity's cached BillDetailCommodityData from the connection service and makes its
 * billDataList the same Vector as the base class's mBillDataList, so records merged by the base
 * listener land in the cache. onDestroy puts that cache back into the service, which lets the page
 * reopen with its records. askData asks for base data, quote and bills, and onReceiveResponse
 * refreshes the adapter or title as each kind of response arrives.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BillDetailCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;

import java.util.Locale;

/**
 * 分笔明细页：当天每一笔成交的时间、价格和现量，最新的在最上面。
 * 价格与昨结算价比较着色，现量按主动买（成交在卖价）、主动卖（成交在买价）着色
 */
public class BillDetailFragment extends BaseGraphFragment {

    public static final String TAG = "BillDetailFragment";

    /**
     * Per-commodity cache shared with the connection service; its billDataList and the base list
     * are one object.
     */
    private BillDetailCommodityData mData;
    private RHColor mRHColor;
    private TextView mTvTitle;
    private BillAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = mConnectionService.getBillDetailCommodityData(mCommodityInfo);
        if (mData == null) {
            mData = new BillDetailCommodityData();
        }
        // Cached records replace the empty base list; otherwise the fresh list is stored in the
        // cache, and either way both names point at one Vector.
        if (mData.billDataList != null) {
            mBillDataList = mData.billDataList;
        }
        mData.billDataList = mBillDataList;
        // Restoring the cached quote lets prices be coloured against the previous settlement
        // before the first new quote arrives.
        mQuote = mData.quote;
        mData.commodityProperty = mConnectionService.getCommodityPropertyTable().get(mCommodityInfo);
        mData.commodityMarketData = getMarketData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hq_fragment_bill_detail, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_bill_title);
        ListView listView = (ListView) view.findViewById(R.id.lv_bill);
        mAdapter = new BillAdapter();
        listView.setAdapter(mAdapter);

        // Colours come from the stored colour style and are also used by every list row.
        mRHColor = new RHColor(mSharedUtil.getColorStyle());
        view.setBackgroundColor(mRHColor.clBackGround);
        mTvTitle.setTextColor(mRHColor.clProductName);
        ViewGroup header = (ViewGroup) view.findViewById(R.id.ll_bill_header);
        header.setBackgroundColor(mRHColor.clSlidingAreaBackGround);
        // Every child of the header is cast to TextView, so the header layout must hold only
        // TextViews.
        for (int i = 0; i < header.getChildCount(); i++) {
            ((TextView) header.getChildAt(i)).setTextColor(mRHColor.clItem);
        }
        listView.setDivider(null);
        refreshTitle();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returning the cache to the service keeps records and quote for the next time this
        // commodity's bill page opens.
        mConnectionService.putBillDetailCommodityData(mCommodityInfo, mData);
    }

    @Override
    protected int getPageID() {
        return QuotationConnectionService.PAGE_BILL;
    }

    @Override
    protected void askData() {
        askBaseData();
        askQuote();
        askBill();
    }

    @Override
    protected void onReceiveResponse(ResponseVO responseVO) {
        switch (responseVO.getProtocolName()) {
            case 2:
                // Keeps the cache's quote equal to the quote the base listener just merged.
                mData.quote = mQuote;
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                // The property is read from the service table rather than the response, and
                // nothing changes while this commodity has no entry.
                CommodityPropertyResponseVO.CommodityProperty property = mConnectionService.getCommodityPropertyTable().get(mCommodityInfo);
                if (property != null) {
                    mData.commodityProperty = property;
                    refreshTitle();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 5:
                mAdapter.notifyDataSetChanged();
                break;
            case 14:
                // The base listener has already emptied the records and mQuote; this clears the
                // cache's quote and asks for the new day's data.
                mData.quote = null;
                mAdapter.notifyDataSetChanged();
                askData();
                break;
        }
    }

    private void refreshTitle() {
        String name = mData.commodityProperty == null ? "--" : mData.commodityProperty.commodityName;
        mTvTitle.setText(name + "(" + mCommodityID + ")");
    }

    private int getPrecision() {
        // Falls back to 2 decimals until the commodity property arrives.
        return mData.commodityProperty == null ? 2 : mData.commodityProperty.getPrecision();
    }

    private class BillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBillDataList.size();
        }

        /**
         * 第position行为倒数第position+1笔
         */
        @Override
        public Object getItem(int position) {
            return mBillDataList.get(mBillDataList.size() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hq_item_bill, parent, false);
            }
            // Rows run in reverse order: position 0 is the last record.
            int index = mBillDataList.size() - 1 - position;
            BillDataResponseVO.BillData billData = mBillDataList.get(index);
            // 累计成交量相减得到这一笔的现量
            long amount = index == 0 ? billData.totalAmount : billData.totalAmount - mBillDataList.get(index - 1).totalAmount;

            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_bill_time);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_bill_price);
            TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_bill_amount);
            int time = billData.tradeTime;
            // Trade time is an HHMMSS integer: 93015 becomes "09:30:15".
            tvTime.setText(String.format(Locale.US, "%02d:%02d:%02d", time / 10000, time / 100 % 100, time % 100));
            tvTime.setTextColor(mRHColor.clItem);
            tvPrice.setText(CommonUtils.FloatToString(billData.curPrice, getPrecision()));
            float yesterBalance = mQuote == null ? 0 : mQuote.yesterBalancePrice;
            // Without a quote, or with a previous settlement of zero or less, the price uses the
            // equal colour.
            if (yesterBalance <= 0 || billData.curPrice == yesterBalance) {
                tvPrice.setTextColor(mRHColor.clEqual);
            } else {
                tvPrice.setTextColor(billData.curPrice > yesterBalance ? mRHColor.clIncrease : mRHColor.clDecrease);
            }
            tvAmount.setText(String.valueOf(amount));
            // A trade at or above the sell price counts as a buy and one at or below the buy price
            // as a sell; zero prices skip that test.
            if (billData.sellPrice > 0 && billData.curPrice >= billData.sellPrice) {
                tvAmount.setTextColor(mRHColor.clIncrease);
            } else if (billData.buyPrice > 0 && billData.curPrice <= billData.buyPrice) {
                tvAmount.setTextColor(mRHColor.clDecrease);
            } else {
                tvAmount.setTextColor(mRHColor.clVolume);
            }
            return convertView;
        }
    }
}
