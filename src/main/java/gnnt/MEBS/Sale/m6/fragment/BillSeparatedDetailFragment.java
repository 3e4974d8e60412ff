/*
 * Shows the details of one separated bill record, together with the logged-in user ID and market
 * name from MemoryData. newInstance stores the record in the argument bundle, and onCreate reads
 * it back under the same key. onViewCreated then fills each text view from the record, so onCreate
 * must have run with those arguments before the view is built. The back button pops the fragment
 * manager's back stack.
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

public class BillSeparatedDetailFragment extends BaseFragment {
    public static final String TAG = "BillSeparatedDetailFragment";

    private SeparateBillQueryRepVO.SeparateBillInfo mSeparateBillInfo;

    private TextView mTvMarket,mTvUserID;
    private ImageButton mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example after a plain constructor call, mSeparateBillInfo stays
        // null.
        Bundle args = getArguments();
        if (args != null) {
            mSeparateBillInfo = (SeparateBillQueryRepVO.SeparateBillInfo) args.getSerializable("separateBillInfo");
        }
    }

    /**
     * Build the fragment through this factory. The record travels in the argument bundle, which
     * the framework keeps when it recreates the fragment. The "separateBillInfo" key must match
     * the one read in onCreate.
     */
    public static BillSeparatedDetailFragment newInstance(SeparateBillQueryRepVO.SeparateBillInfo separateBillInfo) {
        Bundle args = new Bundle();
        args.putSerializable("separateBillInfo", separateBillInfo);
        BillSeparatedDetailFragment fragment = new BillSeparatedDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im6_fragment_bill_separated_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMarket = view.findViewById(R.id.tv_market);
        mTvUserID = view.findViewById(R.id.tv_user_id);
        mBtnBack = view.findViewById(R.id.imgBtn_back);
        mTvUserID.setText(gnnt.MEBS.Sale.m6.MemoryData.getInstance().getUserID());
        mTvMarket.setText(gnnt.MEBS.Sale.m6.MemoryData.getInstance().getMarketName());
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping only when the back stack has an entry means the button does nothing if
                // this fragment was added without addToBackStack.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        TextView tvSeparateNo = view.findViewById(R.id.tv_separate_no);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvNewBillNo = view.findViewById(R.id.tv_new_bill_no);
        TextView tvWarehouseName = view.findViewById(R.id.tv_warehouse_name);
        TextView tvSeparateQty = view.findViewById(R.id.tv_separate_qty);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        TextView tvBillType = view.findViewById(R.id.tv_bill_type);
        TextView tvBillOriginalNo = view.findViewById(R.id.tv_bill_original_no);
        TextView tvNewBillOriginalNo = view.findViewById(R.id.tv_new_bill_original_no);
        TextView tvApplyTime = view.findViewById(R.id.tv_apply_time);
        TextView tvDisposeTime = view.findViewById(R.id.tv_dispose_time);

        // Each record field is passed through CommonAdapter.getFormatResult with Format.NONE,
        // except the quantity DQ, which uses Format.DOUBLE0.
        tvSeparateNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DBII, Format.NONE));
        tvNewBillNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.NBII, Format.NONE));
        // The title joins two fields with full-width parentheses: BRI "A" and BII "B" give "A（B）".
        tvTitle.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.BRI, Format.NONE) + "（" + CommonAdapter.getFormatResult(mSeparateBillInfo.BII, Format.NONE) + "）");
        tvWarehouseName.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.WHI, Format.NONE));
        tvSeparateQty.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DQ, Format.DOUBLE0));
        tvUnit.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.UN, Format.NONE));
        // Only a BT equal to "1" selects the first label; any other value, null included, selects
        // the second. Calling equals on the literal keeps a null BT from throwing.
        tvBillType.setText("1".equals(mSeparateBillInfo.BT) ? "库存仓单" : "普通仓单");
        tvBillOriginalNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.OVI, Format.NONE));
        tvNewBillOriginalNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.NOVI, Format.NONE));
        tvApplyTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.AT, Format.NONE));
        tvDisposeTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.PT, Format.NONE));
    }
}
