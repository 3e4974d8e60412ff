/*
 * Shows the introduction screen for the one-person multi-account quick login mode and decides
 * whether that mode may be turned on. It uses the single-market layout when MemoryData reports a
 * positive single-market value and wires the open and back buttons. On open, it counts the
 * accounts in the "trade_bind_local" and "trade_login_local_encode" preference stores. With enough
 * accounts it swaps itself for SetFirstPwdProtectFragment inside t_more_acct_bind_id; otherwise a
 * confirm dialog explains that the mode cannot start.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * 多账户启动说明页面
 */
public class MoreAcctBindStartFragment extends BaseFragment implements View.OnClickListener {
    private Button mBtnMoreAcctOpen;
    private FragmentManager fm;
    private TextView mTvTitleCenter;
    private ImageView mIvBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once and used by onClick; it must be the manager that holds this fragment under
        // its simple class name tag.
        fm = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View moreAcctStart;
        if (MemoryData.getInstance().getSingleMarket() > 0){
            moreAcctStart = inflater.inflate(R.layout.t_more_acct_start_single_market, container, false);
        } else {
            moreAcctStart = inflater.inflate(R.layout.t_more_acct_start, container, false);
        }
        initView(moreAcctStart);
        return moreAcctStart;
    }

    private void initView(View v) {
        mBtnMoreAcctOpen = (Button) v.findViewById(R.id.tm_btn_more_acct_start_open);
        mTvTitleCenter = (TextView) v.findViewById(R.id.t_title_center);
        mIvBack = (ImageView) v.findViewById(R.id.t_imgBtn_back);


        mTvTitleCenter.setText("一人多账户快捷登录模式");
        mIvBack.setVisibility(View.VISIBLE);

        mBtnMoreAcctOpen.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tm_btn_more_acct_start_open) {//免密启动-进行绑定免密
            List<TradeMangerVO> listTrade = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local");
            List<TradeMangerVO> listNotBind = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_login_local_encode");
            // For example, 0 bound and 1 logged-in account shows the dialog, 0 bound and 2
            // logged-in proceeds, and any bound account proceeds whatever the other count is.
            if (listTrade.size() == 0 && listNotBind.size() < 2) {//没有绑定账户且登录过的账户不足2个时，提示无法开启
                DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle),
                        getActivity().getString(R.string.tm_not_start_bind_acct_tip), getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                        null, null, null, -1).show();

            } else {//选择免密登录
                FragmentTransaction fragTranEncode = fm.beginTransaction();
                SetFirstPwdProtectFragment setFirstPwdProtect = new SetFirstPwdProtectFragment();
                // Removal looks the fragment up by its simple class name, so it must have been
                // added with that tag. The removal and the add share one commit, so the swap
                // happens as one step.
                fragTranEncode.remove(fm.findFragmentByTag(MoreAcctBindStartFragment.class.getSimpleName()));
                fragTranEncode.add(R.id.t_more_acct_bind_id, setFirstPwdProtect, setFirstPwdProtect.getClass().getSimpleName());
                fragTranEncode.commit();
            }
        } else if (i == R.id.t_imgBtn_back) {
            // Back closes the whole activity rather than popping a fragment.
            getActivity().finish();
        }
    }
}
