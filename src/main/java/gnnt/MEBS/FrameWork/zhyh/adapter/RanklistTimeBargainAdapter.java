/*
 * Shows a short ranking of markets in a grid, each row giving the market name, a money value, a
 * trading-status icon and, for the top three, a medal. Market names come from the market list read
 * once in the constructor, matched by market ID. setData swaps in the list and, on its first
 * non-empty call only, measures one row to size the ranking pager and its indicator in
 * MainRanklistFragment, and the footer. getCount and getView work together: a list of five or more
 * gives five ranked rows plus a "more" footer at position 5, while a shorter list shows only its
 * own rows.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainRanklistFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ManagerHomeFragment;
import gnnt.MEBS.FrameWork.zhyh.view.NoScrollGridView;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO.TimeBargainInfo;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RanklistTimeBargainAdapter extends BaseAdapter {
    private List<TimeBargainInfo> eleList = new ArrayList<TimeBargainInfo>();
    private View footerView;
    private Context context;
    private List<MarketInfo> marketList;
    /**
     * Number of ranked rows shown; the position equal to this value is the footer.
     */
    private final int RANK_DISPLAYITEMS = 5;
    /**
     * Twice one row's measured height; 0 means nothing has been measured yet, so the sizing block
     * in setData runs only once per adapter.
     */
    private int totalHight = 0;
    private NoScrollGridView viewGroup;

    public RanklistTimeBargainAdapter(Context context, NoScrollGridView viewGroup) {
        this.viewGroup = viewGroup;
        this.context = context;
        // Footer is inflated once and handed back for position 5 each time, so the layout params
        // set on it in setData stay in place.
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_main_rankitem_more, null);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ManagerHomeFragment.newInstance(3);
            }
        });
        // Read once here; getMarketInfoByID searches this list for every row's market name.
        marketList = MemoryData.getInstance().getAllMarketInfo(context);
    }

    public void setData(List<TimeBargainInfo> list, int type) {
        // A null list leaves the current data and the sizing untouched.
        if (list == null)
            return;
        this.eleList = list;
        notifyDataSetChanged();

        // 处理上下滑动距离的控制
        if (getCount() > 0 && totalHight == 0) {
            View itemView = getView(0, null, viewGroup);
            // 指定宽高
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height rather
            // than one bounded by a parent.
            itemView.measure(0, 0);

            // Example: a row measuring 60px gives totalHight 120, so the pager below is set to
            // 120px, two rows tall.
            totalHight = itemView.getMeasuredHeight() * 2;

            //处理ViewPager的高度
            ViewGroup.LayoutParams params1 = MainRanklistFragment.getRankPager().getLayoutParams();
            params1.height = totalHight;

            //处理ViewPager底部indicator的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MainRanklistFragment.getRankIndicator().getLayoutParams();
            // Indicator gets a 15dp bottom margin and a 10dp height, converted to pixels for the
            // device density.
            layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 15));
            MainRanklistFragment.getRankIndicator().measure(0, 0);
            layoutParams.height = DisplayUtil.dip2px(context, 10);
            MainRanklistFragment.getRankIndicator().setLayoutParams(layoutParams);

            // Footer takes the same height as one ranked row so it lines up with them in the grid.
            AbsListView.LayoutParams imageParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemView.getMeasuredHeight());
            footerView.setLayoutParams(imageParams);
        }
    }

    @Override
    public int getCount() {
        // Example: 8 items gives 6 (rows 0 to 4 plus the footer); 3 items gives 3 and no footer.
        // Items after the fifth are never shown.
        if (eleList.size() >= RANK_DISPLAYITEMS)
            return RANK_DISPLAYITEMS + 1;
        return eleList.size();
    }

    @SuppressLint("ShowToast")
    @Override
    public Object getItem(int position) {
        if (eleList.size() >= RANK_DISPLAYITEMS)
            return null;
        return eleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ranked rows are inflated fresh on every call instead of reusing convertView, so no state
        // from an earlier row carries over.
        if (position < RANK_DISPLAYITEMS) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_ranklist, null);
            // A position past the end of the data gets an empty row with nothing bound.
            if (eleList.size() <= position) {
                return convertView;
            }
            ImageView medal = (ImageView) convertView.findViewById(R.id.iv_main_rank_medal);
            TextView value = (TextView) convertView.findViewById(R.id.main_rankitem_value);
            TextView txt = (TextView) convertView.findViewById(R.id.txt);
            TextView txt2 = (TextView) convertView.findViewById(R.id.txt2);
            txt2.setVisibility(View.INVISIBLE);
            txt.setVisibility(View.GONE);

            TextView name = (TextView) convertView.findViewById(R.id.iv_main_rankitem_marketname);
            TextView tvUpDown = (TextView) convertView.findViewById(R.id.tv_main_rankitem_updown);
            ImageView tradeState = (ImageView) convertView.findViewById(R.id.iv_trade_status);
            tvUpDown.setText("         "); //不在页面显示
            value.setGravity(Gravity.CENTER);
            value.setTextSize(15);
            // If the layout has no name view, the row is returned with only the value styling
            // applied.
            if (name == null) {
                return convertView;
            }
            name.setGravity(Gravity.CENTER);

            TimeBargainInfo tbInfo = eleList.get(position);
            if (tbInfo != null) {
                //获取交易所的编号和名称
                MarketInfo marketInfo = getMarketInfoByID(tbInfo.getMarketID());
                name.setText(marketInfo != null ? marketInfo.getName() : "");
                value.setText(tbInfo.getMoney());

                // Each of the three known status strings picks its own icon; any other status
                // hides the icon.
                if (tbInfo.getStatus().equals("交易中")) {
                    tradeState.setVisibility(View.VISIBLE);
                    tradeState.setImageResource(R.drawable.main_ranklist_tradeing);
                } else if (tbInfo.getStatus().equals("交易结束")) {
                    tradeState.setVisibility(View.VISIBLE);
                    tradeState.setImageResource(R.drawable.main_ranklist_tradeover);
                } else if (tbInfo.getStatus().equals("节间休息")) {
                    tradeState.setVisibility(View.VISIBLE);
                    tradeState.setImageResource(R.drawable.main_ranklist_rest);
                } else {
                    tradeState.setVisibility(View.GONE);
                }
            }

            // Positions 0, 1 and 2 get gold, silver and copper medals; every lower rank hides the
            // medal view.
            if (position == 0) {
                medal.setVisibility(View.VISIBLE);
                medal.setImageResource(R.drawable.main_ranklist_gold);
            } else if (position == 1) {
                medal.setVisibility(View.VISIBLE);
                medal.setImageResource(R.drawable.main_ranklist_silver);
            } else if (position == 2) {
                medal.setVisibility(View.VISIBLE);
                medal.setImageResource(R.drawable.main_ranklist_copper);
            } else {
                medal.setVisibility(View.GONE);
            }
        } else if (position == RANK_DISPLAYITEMS) {
            convertView = footerView;
        }
        return convertView;
    }

    /**
     * Linear search by market ID; returns the first match, or null when none matches.
     */
    private MarketInfo getMarketInfoByID(int id) {
        for (int i = 0; i < marketList.size(); i++) {
            if (id == marketList.get(i).getMarketID()) {
                return marketList.get(i);
            }
        }
        return null;
    }
}
