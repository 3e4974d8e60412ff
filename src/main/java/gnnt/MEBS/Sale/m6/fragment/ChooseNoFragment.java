/*
 * Lets the user pick delivery numbers for one delivery application. initData requests the
 * warehouse's free number intervals and the list shows them; tapping one fills the start-number
 * field, and submit asks for confirmation before sending the start number. Both responses arrive
 * on onReceiveRepVOListener. A successful submit marks delivery data as changed in MemoryData and
 * pops back once the user acknowledges the message dialog. The application ID, quantity and
 * warehouse come in through the arguments built by getInstance.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.GetIntervalNumReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SubmitNumReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.GetIntervalNumRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SubmitNumRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 交收选号：列出仓库还可选的号段，从起始号码起连续选取与提货数量相同个数的号码。
 * 选号成功后返回交收查询并刷新。
 */
public class ChooseNoFragment extends BaseFragment {
    public static final String TAG = "ChooseNoFragment";

    /**
     * Read from the arguments in onCreate; they stay null and zero if no arguments were set.
     */
    private String mDeliveryApplyID;
    private long mQuantity;
    private String mWarehouseID;

    private EditText mEdtStartNo;
    private TextView mTvEmpty;
    private ArrayAdapter<String> mIntervalAdapter;
    /**
     * Kept in the same order as the adapter's display strings, so one list position indexes both.
     */
    private List<GetIntervalNumRepVO.IntervalNum> mIntervalList = new ArrayList<GetIntervalNumRepVO.IntervalNum>();

    public static ChooseNoFragment getInstance(String deliveryApplyID, long quantity, String warehouseID) {
        // The values go into the fragment arguments rather than fields, so the framework restores
        // them when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("deliveryApplyID", deliveryApplyID);
        args.putLong("quantity", quantity);
        args.putString("warehouseID", warehouseID);
        ChooseNoFragment fragment = new ChooseNoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mDeliveryApplyID = args.getString("deliveryApplyID");
            mQuantity = args.getLong("quantity");
            mWarehouseID = args.getString("warehouseID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_choose_no, container, false);
        ((TextView) view.findViewById(R.id.tv_delivery_apply_id)).setText(mDeliveryApplyID);
        ((TextView) view.findViewById(R.id.tv_warehouse_id)).setText(mWarehouseID);
        ((TextView) view.findViewById(R.id.tv_delivery_qty)).setText(String.valueOf(mQuantity));
        mEdtStartNo = (EditText) view.findViewById(R.id.edt_start_no);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ListView lvInterval = (ListView) view.findViewById(R.id.lv_interval);

        // Starts empty; rows are added only when the interval response arrives.
        mIntervalAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, new ArrayList<String>());
        lvInterval.setAdapter(mIntervalAdapter);
        // 点选号段时以该段的起始号码为起始号
        lvInterval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mEdtStartNo.setText(mIntervalList.get(position).getStartNo());
                // Clears any empty-field error that submit left on the field earlier.
                mEdtStartNo.setError(null);
            }
        });
        view.findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Registered here, after BaseFragment.onCreate has created the handler.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The request carries the session from MemoryData plus this page's application and
        // warehouse. The task is queued on MemoryData, and its response comes back through
        // postRepVOToUI.
        GetIntervalNumReqVO reqVO = new GetIntervalNumReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setDeliveryApplyID(mDeliveryApplyID);
        reqVO.setWarehouseID(mWarehouseID);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        MemoryData.getInstance().addTask(task);
    }

    private void submit() {
        final String startNo = mEdtStartNo.getText().toString().trim();
        // Only emptiness is checked here. The start number need not be numeric, because endNo
        // falls back to echoing it.
        if (TextUtils.isEmpty(startNo)) {
            mEdtStartNo.setError(getString(R.string.sm6_is_not_empty));
            mEdtStartNo.requestFocus();
            return;
        }
        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                "确定选取号码 " + startNo + " 至 " + endNo(startNo) + "？", getString(R.string.sm6_ok),
                getString(R.string.sm6_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Built only when the user confirms. It sends the start number alone, so
                        // the end number shown in the dialog is a local preview and is not part of
                        // the request.
                        SubmitNumReqVO reqVO = new SubmitNumReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        reqVO.setDeliveryApplyID(mDeliveryApplyID);
                        reqVO.setStartNo(startNo);
                        CommunicateTask task = new CommunicateTask(ChooseNoFragment.this, reqVO);
                        task.setDialogType(1);
                        MemoryData.getInstance().addTask(task);
                    }
                }, null, -1).show();
    }

    /**
     * 起始号码起第 mQuantity 个号码，位数与起始号码相同（不是数字时原样返回）
     */
    private String endNo(String startNo) {
        try {
            // Example: start "0098" with mQuantity 5 gives 98 + 5 - 1 = 102, formatted with width
            // 4 as "0102". The width is only a minimum, so start "99" with quantity 3 gives "101",
            // one digit longer. A non-numeric start such as "A12" throws and is returned
            // unchanged.
            long end = Long.parseLong(startNo) + mQuantity - 1;
            return String.format("%0" + startNo.length() + "d", end);
        } catch (NumberFormatException e) {
            return startNo;
        }
    }

    private void back() {
        // Pops only when there is an entry to pop, so this does nothing when the page has no
        // fragment manager or the back stack is empty.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof GetIntervalNumRepVO) {
                GetIntervalNumRepVO vo = (GetIntervalNumRepVO) repVO;
                // Both lists are cleared before the result is checked, so a failed query leaves an
                // empty list and shows the empty hint.
                mIntervalList.clear();
                mIntervalAdapter.clear();
                if (vo.getResult().getRetcode() >= 0) {
                    // A success with no result list or no intervals is treated as zero intervals.
                    if (vo.getResultList() != null && vo.getResultList().getIntervalNumList() != null) {
                        mIntervalList.addAll(vo.getResultList().getIntervalNumList());
                    }
                    for (GetIntervalNumRepVO.IntervalNum num : mIntervalList) {
                        mIntervalAdapter.add(num.getStartNo() + " - " + num.getEndNo());
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            vo.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                mIntervalAdapter.notifyDataSetChanged();
                mTvEmpty.setVisibility(mIntervalList.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (repVO instanceof SubmitNumRepVO) {
                SubmitNumRepVO vo = (SubmitNumRepVO) repVO;
                if (vo.getResult().getRetcode() >= 0) {
                    // 交收查询页面重新查询，并回到该页面
                    MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.DELIVERY_DATA_CHANGE);
                    DialogTool.createMessageDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            vo.getResult().getRetMessage(), getString(R.string.sm6_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Leaves the page only after the user acknowledges the success
                                    // message.
                                    back();
                                }
                            }, -1).show();
                } else {
                    // On failure the page stays open with the entered start number, so the user
                    // can choose again.
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            vo.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
            }
        }
    };
}
