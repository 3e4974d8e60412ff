/*
 * Shows a read-only detail screen for one pending separate-bill record. newInstance stores the
 * record in the arguments under "separateBillInfo", onCreate reads it back into mSeparateBillInfo,
 * and onViewCreated copies its fields into the inflated layout together with the user ID and
 * market name from MemoryData. onViewCreated reads the record without a null check, so the
 * fragment has to be built through newInstance. BillSeparateFragment opens this page for status 0
 * and adds it to the back stack, which the back button pops.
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
 * 拆单申请详情页
 */
public class BillSeparateApplyDetailFragment extends BaseFragment {
    public static final String TAG = "BillSeparateApplyDetailFragment";
    private TextView mTvMarket;
    private TextView mTvUserID;
    private ImageButton mBtnBack;

    /**
     * Set only in onCreate from the arguments; stays null when the fragment was created without
     * arguments.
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
     * The key must match the one onCreate reads; putSerializable requires the record to be
     * Serializable.
     */
    public static BillSeparateApplyDetailFragment newInstance(SeparateBillQueryRepVO.SeparateBillInfo separateBillInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("separateBillInfo", separateBillInfo);
        BillSeparateApplyDetailFragment separateApplyDetailFragment = new BillSeparateApplyDetailFragment();
        separateApplyDetailFragment.setArguments(bundle);
        return separateApplyDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im6_fragment_bill_separate_apply_detail, container, false);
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
                // Pops only when an entry exists, so a tap does nothing if this page was shown
                // without addToBackStack.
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

        tvSeparateNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DBII, Format.NONE));
        // Joins two formatted fields with full-width parentheses: if they format to "A" and "B",
        // the title reads "A（B）".
        tvTitle.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.BRI, Format.NONE) + "（" + CommonAdapter.getFormatResult(mSeparateBillInfo.BII, Format.NONE) + "）");
        tvWarehouseName.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.WHI, Format.NONE));
        tvSeparateQty.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DQ, Format.DOUBLE0));
        tvUnit.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.UN, Format.NONE));
        // Only the exact string "1" in BT selects the first label; null, empty or any other value
        // falls through to the second.
        tvBillType.setText("1".equals(mSeparateBillInfo.BT)?"库存仓单":"普通仓单");
        tvBillOriginalNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.OVI, Format.NONE));
        tvApplyTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.AT, Format.NONE));
    }
}
