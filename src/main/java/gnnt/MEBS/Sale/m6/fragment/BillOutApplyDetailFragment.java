/*
 * Shows read-only details of one out-of-warehouse application. newInstance puts the record as a
 * Serializable in the arguments bundle under applyOutBillInfo, and onCreate reads it back.
 * onViewCreated then fills every field, decoding the ID-card and phone values with EncryptUtil and
 * turning code fields into labels.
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
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.responsevo.ApplyOutBillQueryRepVO;

public class BillOutApplyDetailFragment extends BaseFragment {
    public static final String TAG = BillOutApplyDetailFragment.class.getSimpleName();

    private TextView mTvMarket;
    private TextView mTvUserID;
    private ImageButton mBtnBack;
    /**
     * Set in onCreate from the arguments. onViewCreated reads it without a null check, so the
     * fragment must be built through newInstance.
     */
    private ApplyOutBillQueryRepVO.ApplyOutBillInfo mApplyOutBillInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mApplyOutBillInfo = (ApplyOutBillQueryRepVO.ApplyOutBillInfo) bundle
                    .getSerializable("applyOutBillInfo");
        }
    }

    /**
     * The key used here must match the one onCreate reads, or the record comes back null.
     */
    public static BillOutApplyDetailFragment newInstance(
            ApplyOutBillQueryRepVO.ApplyOutBillInfo applyOutBillInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("applyOutBillInfo", applyOutBillInfo);
        BillOutApplyDetailFragment fragment = new BillOutApplyDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im6_fragment_bill_out_apply_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMarket = (TextView) view.findViewById(R.id.tv_market);
        mTvUserID = (TextView) view.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        // User ID and market name come from shared MemoryData, not from the application record.
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has an entry; otherwise the button does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        TextView tv_out_no = (TextView) view.findViewById(R.id.tv_out_no);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_warehouse_name = (TextView) view.findViewById(R.id.tv_warehouse_name);
        TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
        TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tv_bill_type = (TextView) view.findViewById(R.id.tv_bill_type);
        TextView tv_out_way = (TextView) view.findViewById(R.id.tv_out_way);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_id_card = (TextView) view.findViewById(R.id.tv_id_card);
        TextView tv_password = (TextView) view.findViewById(R.id.tv_password);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_postcode = (TextView) view.findViewById(R.id.tv_postcode);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
        TextView tv_dispose_time = (TextView) view.findViewById(R.id.tv_dispose_time);
        TextView tv_post_fee = (TextView) view.findViewById(R.id.tv_post_fee);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);

        tv_out_no.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.OAI, Format.NONE));
        tv_title.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.BRI, Format.NONE)
                + "（" + CommonAdapter.getFormatResult(mApplyOutBillInfo.BII, Format.NONE) + "）");
        tv_warehouse_name.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.WHI, Format.NONE));
        tv_quantity.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.CQ, Format.DOUBLE0));
        tv_unit.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.UN, Format.NONE));
        // BT "1" shows the stock-bill label and any other value the ordinary-bill label. DT "1"
        // shows delivery and anything else self pickup. A null code takes the second label.
        tv_bill_type.setText("1".equals(mApplyOutBillInfo.BT)?"库存仓单":"普通仓单");
        tv_out_way.setText("1".equals(mApplyOutBillInfo.DT)?"配送":"自提");
        tv_name.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.DP, Format.NONE));
        // IN and TEL are stored encoded; decode reverses the encode applied when the application
        // was submitted from the bill list.
        tv_id_card.setText(CommonAdapter.getFormatResult(EncryptUtil.decode(mApplyOutBillInfo.IN), Format.NONE));
        tv_password.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.KEY, Format.NONE));
        tv_phone.setText(CommonAdapter.getFormatResult(EncryptUtil.decode(mApplyOutBillInfo.TEL), Format.NONE));
        tv_postcode.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.PC, Format.NONE));
        tv_address.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.DA, Format.NONE));
        tv_create_time.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.CT, Format.NONE));
        tv_dispose_time.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.PT, Format.NONE));
        // The fee is formatted with Format.YUAN, while the quantity uses DOUBLE0.
        tv_post_fee.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.DF, Format.YUAN));
        tv_status.setText(getBillStatus(mApplyOutBillInfo.BS));
    }

    /**
     * Maps status codes "0" to "4" to labels. Any other value, null included, gives "--", because
     * equals on a literal returns false for null.
     */
    private String getBillStatus(String status){
        return "0".equals(status)?"出库申请":"1".equals(status)?"已设置配送费用":
                "2".equals(status)?"已确定配送费用":"3".equals(status)?"出库完成":
                "4".equals(status)?"撤销":"--";
    }
}
