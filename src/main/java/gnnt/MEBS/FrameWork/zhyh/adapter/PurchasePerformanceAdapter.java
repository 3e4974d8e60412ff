/*
 * Shows purchase performance in a ListView that mixes market title rows and item rows, both read
 * from comma-separated strings. The data is a list of group objects; each group supplies
 * getItemCount rows through getItem, and its row at index zero is its title. getCount, getItem and
 * getItemViewType all walk the groups with a running offset to turn a flat list position into a
 * group and a local index. getView picks one of two layouts by view type, splits the string and
 * formats its fields, showing "--" for empty or zero values.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchasePerformanceFragment;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 此类描述的是：申购表现ListView适配器
 */
public class PurchasePerformanceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Groups in display order. setList swaps in the caller's list as it is, and a null list makes
     * getCount return zero.
     */
    private ArrayList<PurchasePerformanceFragment.PurchasePerformanceInfoVO> purchasePerformanceInfoList = new ArrayList<>();

    //1、创建两个不同的布局type的值
    private static final int TYPE_MARKET_ITEM = 0;//市场标题
    private static final int TYPE_ITEM = 1;//子项
    /**
     * Placeholder shown when yesterday's price, the day count, the increase or the listing date is
     * missing or zero.
     */
    private static final String noData = "--";

    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    /**
     * Read once in the constructor, so the adapter keeps the URL it had at that moment; title logo
     * paths are appended to it.
     */
    private String fileServiceUrl;

    public PurchasePerformanceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

        // Logos use the image loader's shared instance, cached on disk in a zhyhCache folder under
        // the loader's cache path, with default_logo set as the default image.
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        mOptions.setDefaultImageRes(R.drawable.default_logo);
        fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    public void setList(ArrayList<PurchasePerformanceFragment.PurchasePerformanceInfoVO> purchasePerformanceInfoList) {
        this.purchasePerformanceInfoList = purchasePerformanceInfoList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Sums each group's row count, title rows included. Groups of 3 and 4 rows give 7
        // positions.
        int _count = 0;
        if (purchasePerformanceInfoList != null) {
            for (PurchasePerformanceFragment.PurchasePerformanceInfoVO tradePerformanceInfoVO : purchasePerformanceInfoList) {
                _count = _count + tradePerformanceInfoVO.getItemCount();
            }
        }
        return _count;
    }

    @Override
    public Object getItem(int position) {
        if (purchasePerformanceInfoList == null || position < 0 || position > getCount()) {
            return null;
        }
        // index is the flat position where the current group starts. With groups of 3 and 4 rows,
        // position 4 gives a local index of 4 in the first group, which is not below 3, so index
        // becomes 3 and the second group's getItem(1) is returned.
        int index = 0;
        for (PurchasePerformanceFragment.PurchasePerformanceInfoVO tradePerformanceInfoVO : purchasePerformanceInfoList) {
            int _count = tradePerformanceInfoVO.getItemCount();
            int _stand = position - index;
            if (_stand < _count) {
                return tradePerformanceInfoVO.getItem(_stand);
            }
            index = index + _count;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        //市场标题布局和子项布局
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (purchasePerformanceInfoList == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }
        // A position is a title when it equals some group's start offset. With groups of 3 and 4
        // rows, positions 0 and 3 are titles and the rest are items. Out-of-range positions count
        // as items.
        int index = 0;
        for (PurchasePerformanceFragment.PurchasePerformanceInfoVO tradePerformanceInfoVO : purchasePerformanceInfoList) {
            int _count = tradePerformanceInfoVO.getItemCount();
            int _stand = position - index;
            if (_stand == 0) {
                return TYPE_MARKET_ITEM;
            }
            index = index + _count;
        }
        return TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView ask isEnabled for each position, and that is how title rows become
        // unclickable.
        return false;
    }

    //市场标题项不可点击
    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        return type != TYPE_MARKET_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewTypeCount returns two, so ListView only hands back a convertView built for the
        // same type, and each branch can reuse it without checking its layout.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_MARKET_ITEM:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_purchase_for_title, null);
                }
                ImageView iv_purchase_for_logo = (ImageView) convertView.findViewById(R.id.iv_purchase_for_logo);
                TextView tv_purchase_for_titleName = (TextView) convertView.findViewById(R.id.tv_purchase_for_titleName);

                // A title string holds the logo path before the first comma and the market name
                // after it.
                String titleInfo = (String) getItem(position);
                try {
                    String[] titleArr = titleInfo.split(",");
                    tv_purchase_for_titleName.setText(titleArr[1]);

                    mImageLoader.displayImage(iv_purchase_for_logo, fileServiceUrl + titleArr[0], mOptions);
                } catch (Exception e) {
                    // On a malformed title the error is only printed, and the row keeps the text
                    // and image already in the view.
                    System.out.print(e.toString());
                }

                break;
            case TYPE_ITEM:
                // Item rows cache their seven text views in the view's tag, so a recycled row
                // skips findViewById.
                PurchasePerformanceAdapter.ViewHolder itemHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_purchase_performance, null);
                    itemHolder = new PurchasePerformanceAdapter.ViewHolder();
                    itemHolder.tvName = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_name);
                    itemHolder.tvCode = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_code);
                    itemHolder.tvIncrease = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_unit_increase);
                    itemHolder.tvUpAndDown = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_upAndDown);
                    itemHolder.tvPrice = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_price);
                    itemHolder.tvYesterday = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_price_yesterday);
                    itemHolder.tvListingDate = (AdjustSizeTextView) convertView.findViewById(R.id.tv_list_performance_listing_date);

                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (ViewHolder) convertView.getTag();
                }
                // The item string is split by comma. Fields 1 to 7 feed the code, name, price,
                // yesterday's price, a day count, an increase and a listing date; field 0 is not
                // shown.
                String itemInfo = (String) getItem(position);

                try {
                    String[] infoArray = itemInfo.split(",");
                    itemHolder.tvName.setText(infoArray[2]);
                    itemHolder.tvCode.setText(infoArray[1]);
                    // The price is parsed, formatted by fmtDouble2 and given a 元 suffix.
                    itemHolder.tvPrice.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(infoArray[3])) + "元");

                    // Yesterday's price shows "--" when it is empty, the text "null", or
                    // numerically zero, so "0.00" also counts as zero here.
                    if (TextUtils.isEmpty(infoArray[4]) || infoArray[4].equals("null")) {
                        itemHolder.tvYesterday.setText(noData);
                    } else {
                        // Double.parseDouble throws on non-numeric text. That jumps to the catch
                        // and leaves the later fields unset.
                        if (Double.parseDouble(infoArray[4]) == 0) {
                            itemHolder.tvYesterday.setText(noData);
                        } else {
                            itemHolder.tvYesterday.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(infoArray[4])) + "元");
                        }
                    }

                    // Unlike field 4, fields 5 and 6 treat only the exact text "0" as zero, so
                    // "0.0" is still formatted and shown.
                    if (TextUtils.isEmpty(infoArray[5]) || infoArray[5].equals("null") || infoArray[5].equals("0")) {
                        itemHolder.tvUpAndDown.setText(noData);
                    } else {
                        itemHolder.tvUpAndDown.setText(infoArray[5] + "天");
                    }
                    if (TextUtils.isEmpty(infoArray[6]) || infoArray[6].equals("null") || infoArray[6].equals("0")) {
                        itemHolder.tvIncrease.setText(noData);
                    } else {
                        // The text before the first % is formatted again, so both "5.1%" and "5.1"
                        // end with a single %.
                        if (infoArray[6].contains("%")) {
                            String[] splice = infoArray[6].split("%");
                            itemHolder.tvIncrease.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(splice[0])) + "%");
                        } else {
                            itemHolder.tvIncrease.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(infoArray[6])) + "%");
                        }
                    }
                    if (TextUtils.isEmpty(infoArray[7]) || infoArray[7].equals("null")) {
                        itemHolder.tvListingDate.setText(noData);
                    } else {
                        itemHolder.tvListingDate.setText(infoArray[7]);
                    }

                } catch (Exception e) {
                    // Any missing field or parse failure lands here, and the views not yet set in
                    // this pass keep their recycled text.
                    e.printStackTrace();
                }

                break;
        }

        return convertView;
    }

    static class ViewHolder {
        public AdjustSizeTextView tvName;
        public AdjustSizeTextView tvCode;
        public AdjustSizeTextView tvIncrease;
        public AdjustSizeTextView tvUpAndDown;
        public AdjustSizeTextView tvPrice;
        public AdjustSizeTextView tvYesterday;
        public AdjustSizeTextView tvListingDate;
    }
}
