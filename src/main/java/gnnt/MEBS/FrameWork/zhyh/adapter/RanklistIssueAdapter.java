/*
 * Fills a grid with up to five issue ranking rows and, when there are five or more entries, a
 * "more" cell, taking market names from the market list in MemoryData. setData stores a new
 * ranking list. On the first non-empty list it also measures a row to size the rank pager and its
 * indicator, which MainRanklistFragment exposes statically. getView inflates a fresh row for each
 * of the first five positions, colors the change value by sign, and adds a medal for the top three
 * and a badge for the trading status.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜适配器
 */
public class RanklistIssueAdapter extends BaseAdapter {
    /**
     * Never null: it starts empty, and setData ignores a null list.
     */
    private List<IssueRankResponseVO.IssueRankInfo> eleList = new ArrayList<>();
    /**
     * Loaded once in the constructor and scanned by getMarketInfoByID.
     */
    private List<MarketResponseVO.MarketInfo> marketList;
    private Context context;
    /**
     * Shared "more" cell returned at position five; setData sets its height to one row.
     */
    private View footerView;
    private final int RANK_DISPLAYITEMS = 5;
    /**
     * Stays zero until the first non-empty setData, so the pager is sized only once.
     */
    private int totalHight = 0;

    private NoScrollGridView viewGroup;

    public RanklistIssueAdapter(Context ctx, NoScrollGridView viewGroup) {
        super();
        this.viewGroup = viewGroup;
        this.context = ctx;
        footerView = LayoutInflater.from(ctx).inflate(R.layout.layout_main_rankitem_more, null);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ManagerHomeFragment.newInstance(2);
            }
        });
        marketList = MemoryData.getInstance().getAllMarketInfo(ctx);
    }

    public void setData(List<IssueRankResponseVO.IssueRankInfo> rankList, int type) {
        if (rankList == null) {
            return;
        }
        eleList = rankList;
        notifyDataSetChanged();
        // A throwaway row for position 0 is measured with measure(0, 0), which passes UNSPECIFIED
        // width and height. The pager is then set to two row heights; for example, a 120 px row
        // gives a 240 px pager.
        if (getCount() > 0 && totalHight == 0) {//计算rankPager高度
            View mView = getView(0, null, viewGroup);
            mView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mView.measure(0, 0);

            totalHight = (mView.getMeasuredHeight() * 2);
            MainRanklistFragment.getRankPager().getLayoutParams().height = totalHight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MainRanklistFragment.getRankIndicator().getLayoutParams();
            // The indicator gets a 15 dp bottom margin and a 10 dp height, converted to pixels for
            // this screen.
            layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 15));
            MainRanklistFragment.getRankIndicator().measure(0, 0);
            layoutParams.height = DisplayUtil.dip2px(context, 10);
            MainRanklistFragment.getRankIndicator().setLayoutParams(layoutParams);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mView.getMeasuredHeight());
            // The footer is sized to one row so the more cell lines up with the ranked rows.
            footerView.setLayoutParams(lp);
        }
    }

    @Override
    public int getCount() {
        // Five or more entries give six cells: five ranked rows and the footer. Entries past the
        // fifth are never shown. Fewer entries give one cell each and no footer.
        if (eleList.size() >= RANK_DISPLAYITEMS) {
            return 6;
        }
        return eleList.size();
    }

    @SuppressLint("ShowToast")
    @Override
    public Object getItem(int pos) {
        // Returns null whenever the list has five or more entries; only a shorter list returns its
        // entry.
        if (eleList.size() >= RANK_DISPLAYITEMS) {
            return null;
        }
        return eleList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View theview, ViewGroup viewGroup) {
        View mview = theview;
        // Rows 0 to 4 inflate a fresh layout each time and ignore the recycled view, so a recycled
        // footer is never filled with row data.
        if (pos < RANK_DISPLAYITEMS) {
            mview = LayoutInflater.from(context).inflate(R.layout.item_main_ranklist, null);
            // A position past the end of the list gets an empty row.
            if (eleList.size() <= pos) {
                return mview;
            }
            ImageView iv_Medal = (ImageView) mview.findViewById(R.id.iv_main_rank_medal);
            TextView tv_Value = (TextView) mview.findViewById(R.id.main_rankitem_value);
            TextView ann = (TextView) mview.findViewById(R.id.iv_main_rankitem_marketname);
            TextView txt_day = (TextView) mview.findViewById(R.id.tv_main_rankitem_updown);
            ImageView iv_TradeStatus = (ImageView) mview.findViewById(R.id.iv_trade_status);
            if (ann == null) {
                return mview;
            }
            IssueRankResponseVO.IssueRankInfo issueRankInfo = eleList.get(pos);
            if (issueRankInfo != null) {
                // An unknown market ID leaves the market name blank.
                MarketResponseVO.MarketInfo myMarketInfo = getMarketInfoByID(issueRankInfo.getMarketID());
                String marketName = "";
                if (myMarketInfo != null) {
                    marketName = myMarketInfo.getName();
                }

                if (TextUtils.isEmpty(marketName)) {
                    // 未找到市场信息时不做处理
                }
                ann.setText(marketName);
                // Without a change value the row shows "--" in gray. Otherwise the ratio is parsed
                // and colored red above zero, green below zero and gray at zero. It is shown times
                // one hundred with a % sign, so 0.0523 becomes 5.23 before formatting.
                if (!issueRankInfo.getUpDownValue()) {
                    txt_day.setText("--");
                    txt_day.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
                    tv_Value.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
                } else {
                    Double upDownValue = Double.parseDouble(issueRankInfo.getUpValue());
                    if (upDownValue > 0) {
                        txt_day.setTextColor(context.getResources().getColor(R.color.red_rank));
                        tv_Value.setTextColor(context.getResources().getColor(R.color.red_rank));
                    } else if (upDownValue < 0) {
                        txt_day.setTextColor(context.getResources().getColor(R.color.green_rank));
                        tv_Value.setTextColor(context.getResources().getColor(R.color.green_rank));
                    } else if (upDownValue == 0) {
                        txt_day.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
                        tv_Value.setTextColor(context.getResources().getColor(R.color.gray_rank_mn));
                    }
                    txt_day.setText(StrConvertTool.fmtDouble2WithoutSparator(upDownValue * 100) + "%");
                }
                tv_Value.setText(issueRankInfo.getMoney());
                // Each of three status texts selects its own badge drawable; any other status
                // hides the badge.
                if (issueRankInfo.getStatus().equals("交易中")) {
                    iv_TradeStatus.setVisibility(View.VISIBLE);
                    iv_TradeStatus.setImageResource(R.drawable.main_ranklist_tradeing);
                } else if (issueRankInfo.getStatus().equals("交易结束")) {
                    iv_TradeStatus.setVisibility(View.VISIBLE);
                    iv_TradeStatus.setImageResource(R.drawable.main_ranklist_tradeover);
                } else if (issueRankInfo.getStatus().equals("节间休息")) {
                    iv_TradeStatus.setVisibility(View.VISIBLE);
                    iv_TradeStatus.setImageResource(R.drawable.main_ranklist_rest);
                } else {
                    iv_TradeStatus.setVisibility(View.GONE);
                }
            }

            // The first three positions get gold, silver and copper medals; the rest hide the
            // medal.
            if (pos == 0) {
                iv_Medal.setVisibility(View.VISIBLE);
                iv_Medal.setImageResource(R.drawable.main_ranklist_gold);
            } else if (pos == 1) {
                iv_Medal.setVisibility(View.VISIBLE);
                iv_Medal.setImageResource(R.drawable.main_ranklist_silver);
            } else if (pos == 2) {
                iv_Medal.setVisibility(View.VISIBLE);
                iv_Medal.setImageResource(R.drawable.main_ranklist_copper);
            } else {
                iv_Medal.setVisibility(View.GONE);
            }
        } else if (pos == RANK_DISPLAYITEMS) {
            return footerView;
        }
        return mview;
    }

    /**
     * 根据市场ID获取此市场的信息
     * @param marketID 市场id
     * @return 市场信息
     */
    private MarketResponseVO.MarketInfo getMarketInfoByID(int marketID) {
        // Linear scan that returns the first market whose ID matches, or null if none does.
        for (int i = 0; i < marketList.size(); i++) {
            if (marketID == marketList.get(i).getMarketID()) {
                return marketList.get(i);
            }
        }

        return null;
    }
}
