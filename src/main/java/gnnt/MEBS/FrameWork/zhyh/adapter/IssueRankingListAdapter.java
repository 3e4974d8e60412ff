/*
 * Binds a list of ranking rows to list item views, where each row shows a remote logo, a name, a
 * value, a signed percentage range, a state, an amount and a count. The constructor sets the image
 * loading options and the file service base URL once, and getView puts that base in front of each
 * item's icon path. When a row has a range, its sign sets the color of the range, the amount label
 * and the amount together: red above zero, green below zero, black at zero. Without a range, the
 * row shows "--" in black. The divider is hidden only on the last row.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class IssueRankingListAdapter extends BaseAdapter
{
    private Context context;
    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;
    /**
     * Read from MemoryData once, in the constructor, so a later change to that value only reaches
     * adapters built after it.
     */
    private String mFileUrl;
    public static class RankingLVItem
    {
        private int marketId;
        private String marketName;
        private String marketValue;
        /**
         * A fraction held as text; getView parses it only when isRange is true and shows it times
         * 100 with a "%" sign.
         */
        private String range;
        private String tradeAmount;
        private String tradeCount;
        private String state;
        private String marketIcon;
        /**
         * When false, getView never parses range and shows "--" with black text instead.
         */
        private boolean isRange;

        public int getMarketId()
        {
            return marketId;
        }

        public void setMarketId(int marketId)
        {
            this.marketId = marketId;
        }

        public String getMarketName()
        {
            return marketName;
        }

        public void setMarketName(String marketName)
        {
            this.marketName = marketName;
        }

        public String getMarketValue()
        {
            return marketValue;
        }

        public void setMarketValue(String marketValue)
        {
            this.marketValue = marketValue;
        }

        public String getRange()
        {
            return range;
        }

        public void setRange(String range)
        {
            this.range = range;
        }

        public String getTradeAmount()
        {
            return tradeAmount;
        }

        public void setTradeAmount(String tradeAmount)
        {
            this.tradeAmount = tradeAmount;
        }

        public String getTradeCount()
        {
            return tradeCount;
        }

        public void setTradecount(String tradeCount)
        {
            this.tradeCount = tradeCount;
        }

        public String getState()
        {
            return state;
        }

        public void setState(String state)
        {
            this.state = state;
        }

        public String getMarketIcon()
        {
            return marketIcon;
        }

        public void setMarketIcon(String marketIcon)
        {
            this.marketIcon = marketIcon;
        }

        public boolean getIsRange()
        {
            return isRange;
        }

        public void setIsRange(boolean isRange)
        {
            this.isRange = isRange;
        }

        @Override
        public String toString()
        {
            return "RankingLVItem->MarketInfo [ID=" + marketId + ", NAME=" + marketName + ", LOGO=" + marketIcon + ", marketValue" + marketValue + ", Arange=" + range + ", state=" + state + ", tradeAmount" + tradeAmount + ",  tradeCount" + tradeCount + "]";
        }
    }
    /**
     * The caller's list is kept by reference, not copied; getCount dereferences it, so it must not
     * be null.
     */
    private ArrayList<RankingLVItem> rankingLVItems;
    public IssueRankingListAdapter(Context context, ArrayList<RankingLVItem> rankingLVItems)
    {
        this.context = context;
        this.rankingLVItems = rankingLVItems;
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCacheOnDisk(true);
        // Disk caching is on, and default_logo is the fallback image for each logo load.
        mOptions.setDefaultImageRes(R.drawable.default_logo);
        mFileUrl = MemoryData.getInstance().getZyhFileServiceURL();
    }

    @Override
    public int getCount()
    {
        return rankingLVItems.size();
    }

    @Override
    public RankingLVItem getItem(int position)
    {
        return rankingLVItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent)
    {
        // Reuses the recycled row when there is one; with no view holder, every bind looks its
        // child views up again.
        View vv = convertView;
        if (vv == null)
        {
            vv = LayoutInflater.from(context).inflate(R.layout.item_issue_rankinglist_list, parent, false);
        }

        ImageView ivMarketLogo = (ImageView) vv.findViewById(R.id.iv_market_logo);
        TextView tvMarketName = (TextView) vv.findViewById(R.id.tv_market_name);
        TextView tvMarketValue = (TextView) vv.findViewById(R.id.tv_market_value);
        TextView tvRange = (TextView) vv.findViewById(R.id.tv_range);
        TextView tvState = (TextView) vv.findViewById(R.id.tv_state);
        TextView tvTradeAmountLable = (TextView) vv.findViewById(R.id.tv_trade_amount_lable);
        TextView tvTradeCount = (TextView) vv.findViewById(R.id.tv_trade_count);
        TextView tvTradeAmount = (TextView) vv.findViewById(R.id.tv_trade_amount);

        RankingLVItem item = rankingLVItems.get(position);
        // Relative icon paths only work because mFileUrl is put in front, e.g. base +
        // "logo/a.png".
        mImageLoader.displayImage(ivMarketLogo, mFileUrl + item.getMarketIcon(), mOptions);
        tvMarketName.setText(item.getMarketName());
        // Each branch sets all three colors because a recycled row keeps the colors of the item it
        // last showed.
        if (!item.getIsRange())
        {
            tvRange.setText("--");
            tvRange.setTextColor(context.getResources().getColor(R.color.black));
            tvTradeAmountLable.setTextColor(context.getResources().getColor(R.color.black));
            tvTradeAmount.setTextColor(context.getResources().getColor(R.color.black));
        }
        else
        {
            // Throws if the range text is null or not numeric while isRange is true.
            Double rangeValue = Double.parseDouble(item.getRange());
            if (rangeValue > 0)
            {
                tvRange.setTextColor(context.getResources().getColor(R.color.red));
                tvTradeAmountLable.setTextColor(context.getResources().getColor(R.color.red));
                tvTradeAmount.setTextColor(context.getResources().getColor(R.color.red));
            }
            else if (rangeValue < 0)
            {
                tvRange.setTextColor(context.getResources().getColor(R.color.green));
                tvTradeAmountLable.setTextColor(context.getResources().getColor(R.color.green));
                tvTradeAmount.setTextColor(context.getResources().getColor(R.color.green));
            }
            else
            {
                tvRange.setTextColor(context.getResources().getColor(R.color.black));
                tvTradeAmountLable.setTextColor(context.getResources().getColor(R.color.black));
                tvTradeAmount.setTextColor(context.getResources().getColor(R.color.black));
            }
            // Example: range "-0.0125" parses to -0.0125, takes the green branch, and is formatted
            // from -1.25 before "%" is added.
            tvRange.setText(StrConvertTool.fmtDouble2WithoutSparator(rangeValue * 100) + "%");
        }
        tvMarketValue.setText(item.getMarketValue());
        // The state is shown in square brackets, e.g. "[open]".
        tvState.setText("[" + item.getState() + "]");
        // Concatenating with "" turns a null value into the text "null" rather than throwing.
        tvTradeAmount.setText(item.getTradeAmount() + "");
        tvTradeCount.setText(item.getTradeCount() + "");
        View viewDivider = vv.findViewById(R.id.viewDivider);
        // Visibility is set in both branches because a recycled row may have been the last one
        // before.
        if (position == getCount() - 1)
        {
            viewDivider.setVisibility(View.GONE);
        }
        else
        {
            viewDivider.setVisibility(View.VISIBLE);
        }
        return vv;
    }
}
