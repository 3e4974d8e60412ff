/*
 * Shows a flattened list of upcoming purchase entries. Each item's type field picks one of three
 * row kinds: 0 a date header, 1 a group title with logo, 2 a product row with name, code, price,
 * counts and listing date. getItemViewType and getViewTypeCount let the list recycle rows by kind,
 * and each row keeps its kind's view holder as its tag so rebinding skips findViewById. setData
 * replaces the whole list by reference and refreshes, and logos load from the file-service URL
 * read at construction.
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
import gnnt.MEBS.FrameWork.zhyh.fragment.WillPurchaseFragment;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class WillPurchaseAdapter extends BaseAdapter {

    protected String tag = getClass().getName();
    /**
     * Starts empty so getCount works before setData; setData may later set it to null, which
     * getCount treats as no rows.
     */
    private List<WillPurchaseFragment.willPurchaseInfoVO> list = new ArrayList<WillPurchaseFragment.willPurchaseInfoVO>();
    private LayoutInflater inflater;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    private String fileServiceUrl;
    /**
     * Placeholder text shown for a missing price or listing date.
     */
    public static final String noData = "--";

    public WillPurchaseAdapter (Context context) {
        this.inflater = LayoutInflater.from(context);
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        // Logos are cached on disk in a zhyhCache folder under the loader's default cache path,
        // and the default logo shows until one loads.
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(context)
                + "zhyhCache");
        mOptions.setDefaultImageRes(R.drawable.default_logo);
        fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    public void setData(ArrayList<WillPurchaseFragment.willPurchaseInfoVO> infolist){
        this.list = infolist;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The type field has to be 0, 1 or 2 to match getViewTypeCount and the branches in
        // getView.
        return list.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        //日期，集团标题，集团商品列表
        return 3;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //titles:{日期，集团标题，集团商品列表}
        int type = getItemViewType(i);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        // A new row is inflated for its kind and its holder stored as the tag. A recycled row is
        // only handed back for the same kind, so its tag is cast to the matching holder.
        if (view == null) {
            if (type == 0) {//日期显示
                view = inflater.inflate(R.layout.item_willpurchase_date_layout,viewGroup, false);
                viewHolder1 = new ViewHolder1();
                viewHolder1.will_purchase_date = (TextView) view.findViewById(R.id.tv_will_purchase_date);
                view.setTag(viewHolder1);
            } else if (type == 1) {//集团标题
                view = inflater.inflate(R.layout.item_new_purchase_title,viewGroup, false);
                viewHolder2 = new ViewHolder2();
                viewHolder2.will_purchase_logo = (ImageView) view.findViewById(R.id.iv_will_purchase_logo);
                viewHolder2.will_purchase_market_name = (TextView) view.findViewById(R.id.tv_will_purchase_titleName);
                view.setTag(viewHolder2);
            } else if (type == 2) {//集团商品列表
                view = inflater.inflate(R.layout.item_new_purchase_content,viewGroup, false);
                viewHolder3 = new ViewHolder3();
                viewHolder3.tvName = (AdjustSizeTextView) view.findViewById(R.id.tv_will_purchase_name);
                viewHolder3.tvCode = (AdjustSizeTextView) view.findViewById(R.id.tv_will_purchase_code);
                viewHolder3.tvPrice = (AdjustSizeTextView) view.findViewById(R.id.tv_will_purchase_price);
                viewHolder3.tvCount = (AdjustSizeTextView) view.findViewById(R.id.tv_will_purchase_count);
                viewHolder3.tvStorageCount = (AdjustSizeTextView) view.findViewById(R.id.tv_will_purchase_storage_count);
                viewHolder3.tvListingDate = (AdjustSizeTextView) view.findViewById(R.id.tv_purchase_listing_data);
                view.setTag(viewHolder3);
            }
        } else {
            if (type == 0) {
                viewHolder1 = (ViewHolder1) view.getTag();
            } else if (type == 1) {
                viewHolder2 = (ViewHolder2) view.getTag();
            } else if (type == 2) {
                viewHolder3 = (ViewHolder3) view.getTag();
            }
        }

        // Any failure while binding is caught and logged, and the row is
        // left partly filled instead of crashing the list.
        try {
            switch (type) {
                case 0:
                    viewHolder1.will_purchase_date.setText(list.get(i).date);
                    break;
                case 1:
                    viewHolder2.will_purchase_market_name.setText(list.get(i).name);
                    // Logo address is the base URL followed by the item's logo path.
                    mImageLoader.displayImage(viewHolder2.will_purchase_logo,
                            fileServiceUrl + list.get(i).logo, mOptions);
                    break;
                case 2:
                    viewHolder3.tvName.setText(list.get(i).info.getShopName());
                    viewHolder3.tvCode.setText(list.get(i).info.getShopCode());
                    // The price is formatted by fmtDouble2 with the unit 元 appended. A null FXJ
                    // shows the "--" placeholder.
                    viewHolder3.tvPrice.setText(list.get(i).info.getFXJ() == null ? noData
                            : StrConvertTool.fmtDouble2(list.get(i).info.getFXJ().doubleValue()) + "元");
                    // Counts are joined with "" so they are set as text rather than read as
                    // resource IDs.
                    viewHolder3.tvCount.setText(list.get(i).info.getPurchaseCount() + "");
                    viewHolder3.tvStorageCount.setText(list.get(i).info.getRKCount() + "");
                    // A null or empty listing date shows the placeholder.
                    if (TextUtils.isEmpty(list.get(i).info.getSCRQ())) {
                        viewHolder3.tvListingDate.setText(noData);
                    } else {
                        viewHolder3.tvListingDate.setText(list.get(i).info.getSCRQ());//上市日期
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Holder for the date header row.
     */
    public class ViewHolder1 {
        public TextView will_purchase_date;
    }

    /**
     * Holder for the group title row: the logo and the group name.
     */
    public class ViewHolder2 {
        public ImageView will_purchase_logo;
        public TextView will_purchase_market_name;
    }

    /**
     * Holder for the product row, one field per column.
     */
    public class ViewHolder3 {
        public AdjustSizeTextView tvName;//名称
        public AdjustSizeTextView tvCode;//商品代码
        public AdjustSizeTextView tvPrice;//价格
        public AdjustSizeTextView tvCount;//申购量
        public AdjustSizeTextView tvStorageCount;//入库量
        public AdjustSizeTextView tvListingDate;//上市日期
    }
}
