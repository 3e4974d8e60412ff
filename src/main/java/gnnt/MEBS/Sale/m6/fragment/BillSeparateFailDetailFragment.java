/*
 * Shows a read-only detail screen for one separate-bill record whose separation failed. It follows
 * the same steps as the pending-application detail page: newInstance puts the record into the
 * arguments under "separateBillInfo", onCreate restores it, and onViewCreated fills the layout
 * from its fields plus the user ID and market name held by MemoryData. It also fills one extra
 * field, the processing time PT, shown in tv_dispose_time. Because onViewCreated reads the record
 * unconditionally, the fragment must be created through newInstance.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillQueryRepVO;

/**
 * 拆分完成失败详情页
 */
public class BillSeparateFailDetailFragment extends BaseFragment {
    public static final String TAG = "BillSeparateFailDetailFragment";
    private TextView mTvMarket;
    private TextView mTvUserID;
    private ImageButton mBtnBack;

    /**
     * Filled only in onCreate; remains null if no arguments were supplied.
     */
    private SeparateBillQueryRepVO.SeparateBillInfo mSeparateBillInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            mSeparateBillInfo = (SeparateBillQueryRepVO.SeparateBillInfo) bundle.getSerializable("separateBillInfo");
        }
    }

    /**
     * The "separateBillInfo" key is shared with onCreate; renaming it in one place alone would
     * leave mSeparateBillInfo null and break onViewCreated.
     */
    public static BillSeparateFailDetailFragment newInstance(SeparateBillQueryRepVO.SeparateBillInfo separateBillInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("separateBillInfo", separateBillInfo);
        BillSeparateFailDetailFragment separateApplyDetailFragment = new BillSeparateFailDetailFragment();
        separateApplyDetailFragment.setArguments(bundle);
        return separateApplyDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im6_fragment_bill_separate_fail_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMarket = (TextView) view.findViewById(R.id.tv_market);
        mTvUserID = (TextView) view.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the count first keeps the tap harmless when the page was not placed on
                // the back stack.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
            }
        });

        TextView tvSeparateNo = (TextView) view.findViewById(R.id.tv_separate_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvWarehouseName = (TextView) view.findViewById(R.id.tv_warehouse_name);
        TextView tvSeparateQty = (TextView) view.findViewById(R.id.tv_separate_qty);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvBillType = (TextView) view.findViewById(R.id.tv_bill_type);
        TextView tvBillOriginalNo = (TextView) view.findViewById(R.id.tv_bill_original_no);
        TextView tvApplyTime = (TextView) view.findViewById(R.id.tv_apply_time);
        TextView tvDisposeTime = (TextView) view.findViewById(R.id.tv_dispose_time);

        tvSeparateNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DBII, Format.NONE));
        // Title is the formatted BRI followed by the formatted BII in full-width parentheses, e.g.
        // "A（B）".
        tvTitle.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.BRI, Format.NONE) + "（" + CommonAdapter.getFormatResult(mSeparateBillInfo.BII, Format.NONE) + "）");
        tvWarehouseName.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.WHI, Format.NONE));
        tvSeparateQty.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DQ, Format.DOUBLE0));
        tvUnit.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.UN, Format.NONE));
        // A BT of exactly "1" chooses the first label; every other value, null included, shows the
        // second.
        tvBillType.setText("1".equals(mSeparateBillInfo.BT)?"库存仓单":"普通仓单");
        tvBillOriginalNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.OVI, Format.NONE));
        tvApplyTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.AT, Format.NONE));
        // This field is filled only on the failure page; the pending-application page has no
        // matching view.
        tvDisposeTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.PT, Format.NONE));
    }
}
