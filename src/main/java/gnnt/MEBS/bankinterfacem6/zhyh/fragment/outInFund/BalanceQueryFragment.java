/*
 * Shows one row per fund account with its balance and its withdrawable amount. The rows come from
 * a fund-info query posted through PostThread. The query is sent when the view is created, when
 * the query button is pressed, and when a sibling page calls update. A successful reply replaces
 * mBalances wholesale and redraws the inner adapter, which reads that list directly. A failed
 * reply shows the server message and keeps the old rows.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StateConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FundsPoolFundinfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolFundinfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolFundinfoQueryRepVO.FundsPoolFundinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额查询：各资金账户的余额和可出资金
 */
public class BalanceQueryFragment extends BaseFragment {
    private ListView mLvBalance;
    private LinearLayout mLlEmpty;
    /**
     * Shared by the reply handler and BalanceAdapter. It is changed only in runOnUI.
     */
    private List<FundsPoolFundinfo> mBalances = new ArrayList<>();
    private BalanceAdapter mAdapter;

    public BalanceQueryFragment() {
        pagerTitle = "余额";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m6b_balance_query_layout, container, false);
        mLvBalance = (ListView) view.findViewById(R.id.m6b_lv_balance);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.m6b_ll_empty);
        // The button sends the same query as the initial load.
        view.findViewById(R.id.m6b_btn_balance_query).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                queryBalance();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, not in the constructor. update treats a non-null adapter as
        // a sign that the views exist.
        mAdapter = new BalanceAdapter();
        mLvBalance.setAdapter(mAdapter);
        // The first query is sent each time the view is created.
        queryBalance();
    }

    private void queryBalance() {
        // runOnPost builds the request from the session in MemoryData, and runOnUI receives the
        // reply for that request.
        new PostThread(this) {
            @Override
            protected ReqVO runOnPost() {
                FundsPoolFundinfoQueryReqVO reqVO = new FundsPoolFundinfoQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                //查询全部资金账户
                reqVO.setIQA("1");
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                FundsPoolFundinfoQueryRepVO balanceRepVO = (FundsPoolFundinfoQueryRepVO) repVO;
                // A non-negative return code counts as success.
                if (balanceRepVO.getResult().getRetcode() >= 0) {
                    mBalances.clear();
                    // The list is cleared before the null checks. A reply with no result list
                    // therefore empties the page and shows the empty placeholder, rather than
                    // keeping stale rows.
                    if (balanceRepVO.getResultList() != null && balanceRepVO.getResultList().getREC() != null) {
                        mBalances.addAll(balanceRepVO.getResultList().getREC());
                    }
                    mLlEmpty.setVisibility(mBalances.size() > 0 ? View.GONE : View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On failure only the server message is shown. The list and the placeholder
                    // are left as they were.
                    DialogUtil.showDialog(getActivity(), balanceRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    @Override
    public void update() {
        super.update();
        // A sibling may call update before this page's view exists. In that case mAdapter is still
        // null and the view fields are unset, so the query is skipped.
        if (mAdapter != null) {
            queryBalance();
        }
    }

    /**
     * Reads the outer mBalances directly and keeps no copy, so only notifyDataSetChanged is needed
     * after a refill.
     */
    private class BalanceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBalances.size();
        }

        @Override
        public Object getItem(int position) {
            return mBalances.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row layout is inflated only when no row is recycled. Every field is rewritten
                // below, so a recycled row shows no old values.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_balance_item_layout, parent, false);
            }
            // The account id is turned into a display name by StateConvertUtil. Both amounts go
            // through fmtDoublen.
            FundsPoolFundinfo info = mBalances.get(position);
            ((TextView) convertView.findViewById(R.id.m6b_tv_balance_pool)).setText(StateConvertUtil.convertFundSysCode2Nm(info.getFPID()));
            ((TextView) convertView.findViewById(R.id.m6b_tv_balance_money)).setText(StrConvertUtil.fmtDoublen(info.getBAL()));
            ((TextView) convertView.findViewById(R.id.m6b_tv_balance_able)).setText(StrConvertUtil.fmtDoublen(info.getOF()));
            return convertView;
        }
    }
}
