/*
 * Lets the user apply to pick up goods paid for with points (integral), and shows the limits and
 * costs for the goods they choose. Opening the screen, pulling to refresh or an outside refresh
 * calls updateData, which queues a query. Its reply fills the commodity spinners and
 * mDeliveryInfoMap. Choosing a commodity resets the form and queues a warehouse query, whose reply
 * fills the warehouse spinner and mWarehouseInfoMap. Choosing a warehouse caps the quantity, and
 * typing a quantity recomputes points and fee. submit checks the fields in order and, once
 * confirmed, queues an IntegralApplyReqVO; a successful reply clears the form and flags points
 * data as changed.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.view.AddressPickerDialog;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityWarehouseQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.EnableIntegralDeliveryQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.IntegralApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityWarehouseQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryFundQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.EnableIntegralDeliveryQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IntegralApplyRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提货申请
 */
public class PickUpApplyFragment extends BaseFragment {
    /**
     * View references are bound once in onCreateView; every listener below reads and writes them
     * directly, so none of them may run before the view is created.
     */
    private PullToRefreshScrollView mSvRefresh;
    private Spinner mSpnCommodityID;
    private Spinner mSpnWarehouse;
    private Spinner mSpnCommodityName;
    private TextView mTvEnableIntegral;
    private TextView mTvConsumeIntegral;
    private EditText mEdtDeliveryNumberOfUnits;
    private EditText mEdtConsignee;
    private TextView mTvAddress;
    private EditText mEdtConsigneeAddress;
    private EditText mEdtConsigneePhone;
    private TextView mTvDeliverySum;
    private Button mBtnSubmit;
    private Button mBtnReset;
    private TextView mTvDeliveryFee;
    private TextView mTvDeliveryMaxQty;

    /**
     * Commodity IDs and names are kept as parallel lists: index i in one matches index i in the
     * other, and index 0 holds a prompt or a "no holding" text. This pairing is what lets the two
     * spinners be kept in step by position alone.
     */
    private ArrayList<String> mCommodityIDList = new ArrayList<>();
    private ArrayList<String> mCommodityNameList = new ArrayList<>();
    /**
     * Backs the warehouse spinner. Index 0 is a prompt, or the only entry when no warehouse is
     * returned, so any real warehouse sits at position 1 or higher.
     */
    private ArrayList<String> mWarehouseList = new ArrayList<>();//仓库信息集合
    private ArrayAdapter<String> mCommodityIDAdapter;
    private ArrayAdapter<String> mCommodityNameAdapter;
    private ArrayAdapter<String> mWarehouseAdapter;
    /**
     * Keyed by commodity ID, the same text the ID spinner shows, so the selected item can be used
     * directly as the key. Entries are only ever put here, so a later query overwrites an entry
     * with the same ID but leaves entries for other IDs in place.
     */
    public HashMap<String, EnableIntegralDeliveryQueryRepVO.EnableIntegralDeliveryInfo> mDeliveryInfoMap = new HashMap<>();//所有商品的提货信息的map
    /**
     * Keyed by warehouse name rather than ID, because the selection listener looks entries up by
     * the spinner's selected text.
     */
    private HashMap<String, CommodityWarehouseQueryRepVO.WarehouseInfo> mWarehouseInfoMap = new HashMap<>();//所有商品仓库的map
    /**
     * An empty string means no commodity is chosen. The text watcher and submit both test for it,
     * and queryWarehouseInfo sends it as the commodity filter.
     */
    private String mCommodityID = "";//所选取的商品id
    /**
     * Stays empty until a warehouse other than the prompt is selected; it is sent unchanged in the
     * apply request.
     */
    private String mWareHouseID = "";//所选择的仓库id
    /**
     * Province, city and area are set together by the address picker and cleared by reset. The
     * address label, not these fields, is what submit checks.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    public static final String TAG = "PickUpApplyFragment";
    /**
     * The confirm dialog and its view are built once, on the first call to applyConfirm, and then
     * reused.
     */
    private View mDialogView;
    private Dialog mDialog;
    /**
     * Multiplied by the entered quantity to get the points used. It is replaced whenever a
     * commodity or warehouse is selected, and the placeholder never resets it.
     */
    private double mIntegralRatio = 0;//当前所选商品的积分比例，用来计算积分

    /**
     * Upper bound that submit enforces on the quantity. It is first set to the commodity's
     * delivery quantity, then narrowed to the warehouse stock once a warehouse is picked, and
     * never goes below 0.
     */
    private long mEnableIntegralDeliveryQTY;//实际可交货数
    private AddressPickerDialog mAddressDialog;

    /**
     * 积分输入框文本变化的监听
     */
    private TextWatcher etTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text is empty, all three totals go back to their zero text instead of being
            // computed.
            if (!TextUtils.isEmpty(s.toString())) {
                int myQuality = Integer.parseInt(s.toString());
                mTvConsumeIntegral.setText(StrConvertTool.fmtDouble2(myQuality * mIntegralRatio));
                //商品为选择时提货费用为0，如果选择了商品则计算对应的提货费用
                if (!TextUtils.isEmpty(mCommodityID)) {
                    mTvDeliveryFee.setText(StrConvertTool.fmtDouble2(myQuality * mIntegralRatio * mDeliveryInfoMap.get(mCommodityID).getFeeRation()));
                } else {
                    mTvDeliveryFee.setText("0.00");
                }
            } else {
                mTvDeliverySum.setText("0");
                mTvConsumeIntegral.setText("0.00");
                mTvDeliveryFee.setText("0.00");
            }
        }
    };

    /**
     * 下拉框选择完成后的监听
     */
    private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int viewId = parent.getId();
            // A new warehouse changes the maximum quantity, so the entered quantity and the totals
            // derived from it are cleared first.
            if (viewId == R.id.spn_warehouse) {
                mWareHouseID = "";
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mTvDeliverySum.setText("0");
                mTvConsumeIntegral.setText("0.00");
                if (position != 0) {
                    // Looks up the warehouse by its display name, then reads the commodity's
                    // delivery data using the ID spinner's current text as the key.
                    CommodityWarehouseQueryRepVO.WarehouseInfo warehouseInfo = mWarehouseInfoMap.get(mSpnWarehouse.getSelectedItem().toString());
                    mWareHouseID = warehouseInfo.getWarehouseID();
                    long warehouseSum = warehouseInfo.getEnableQTY();//仓库储存量
                    long deliverySum = mDeliveryInfoMap.get(mSpnCommodityID.getSelectedItem().toString()).getDeliveryQuantity();//交收配量
                    GnntLog.d(mTag,"deliverySum-->" + deliverySum + ";warehouseSum-->" + warehouseSum);
                    mIntegralRatio = mDeliveryInfoMap.get(mSpnCommodityID.getSelectedItem().toString()).getIntegralRatio();
                    //提货可交货量=交收配量和仓库可用量中较小的值
                    if (deliverySum < warehouseSum) {
                        mEnableIntegralDeliveryQTY = deliverySum;
                    } else {
                        mEnableIntegralDeliveryQTY = warehouseSum;
                    }
                    if (mEnableIntegralDeliveryQTY < 0) {
                        mEnableIntegralDeliveryQTY = 0;
                    }
                    mTvDeliveryMaxQty.setText(mEnableIntegralDeliveryQTY + "");
                }
            } else {
                //商品代码和商品名称下拉框保持同步
                if (viewId == R.id.spn_commodity_id) {
                    mSpnCommodityName.setSelection(position);
                } else if (viewId == R.id.spn_commodity_name) {
                    mSpnCommodityID.setSelection(position);
                }
                // Any change of commodity resets everything that depends on it: the warehouse
                // spinner is cleared and disabled until the warehouse reply arrives, and the
                // quantity, totals and maximum go back to zero.
                mCommodityID = "";
                mSpnWarehouse.setSelection(0);
                mSpnWarehouse.setEnabled(false);
                mWarehouseAdapter.clear();
                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mEdtDeliveryNumberOfUnits.setError(null, null);
                mTvDeliverySum.setText("0");
                mTvConsumeIntegral.setText("0.00");
                mTvDeliveryMaxQty.setText("0");
                mTvDeliveryFee.setText("0.00");
                // For a real commodity, the maximum starts at its full delivery quantity. It is
                // narrowed only after a warehouse is chosen from the list that queryWarehouseInfo
                // fetches.
                if (position != 0) {
                    mCommodityID = mSpnCommodityID.getSelectedItem().toString();
                    EnableIntegralDeliveryQueryRepVO.EnableIntegralDeliveryInfo deliveryInfo = mDeliveryInfoMap.get(mCommodityID);
                    long deliverySum = deliveryInfo.getDeliveryQuantity();//可提货总额
                    mEnableIntegralDeliveryQTY = deliverySum;
                    mIntegralRatio = deliveryInfo.getIntegralRatio();//积分比例
                    mTvEnableIntegral.setText(deliveryInfo.getPoint());//可用积分
                    mTvDeliveryMaxQty.setText(String.valueOf(mEnableIntegralDeliveryQTY));
                    // Sends the query without waiting; the spinner is refilled in the
                    // CommodityWarehouseQueryRepVO branch of the reply listener.
                    queryWarehouseInfo();
                } else {
                    mTvEnableIntegral.setText("--");
                }
            }
            // Every selection clears any error left on the quantity field by an earlier submit.
            mEdtDeliveryNumberOfUnits.setError(null, null);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 按钮的点击监听
     */
    private View.OnClickListener btnOnclickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_reset) {
                // When the commodity is already at position 0, setSelection(0) below does not
                // report a change, so the selection listener would not clear the quantity; it is
                // cleared here directly for that case.
                if (mSpnCommodityID.getSelectedItemPosition() == 0) {
                    mEdtDeliveryNumberOfUnits.setText("");
                    mEdtDeliveryNumberOfUnits.setHint("");
                }
                mProvince = "";
                mCity = "";
                mArea = "";
                mTvAddress.setText("");
                mEdtConsignee.setText("");
                mEdtConsigneeAddress.setText("");
                mEdtConsigneePhone.setText("");
                // When the commodity is not at position 0, this makes the selection listener clear
                // the warehouse, the quantity and the totals.
                mSpnCommodityID.setSelection(0);
            } else if (viewId == R.id.btn_submit) {
                submit();
            } else if (viewId == R.id.tv_delivery_address) {
                // The picker is a fragment, and showing one that is already added fails, so taps
                // made while it is open are ignored.
                if (mAddressDialog.isAdded())return;
                mAddressDialog.show(getChildFragmentManager(), "address_picker");
            }
        }
    };

    /**
     * 收到服务器返回数据加工后，下发到android端，在此处进行数据的分发处理
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVo) {
            if (repVo != null) {
                //判断是申请
                if (repVo instanceof IntegralApplyRepVO) {
                    IntegralApplyRepVO ivo = (IntegralApplyRepVO) repVo;
                    if (ivo.getResult() != null) {
                        String sMsg = "";
                        if (ivo.getResult().getRetcode() >= 0) {
                            sMsg = "申请成功！";
                        } else {
                            sMsg = ivo.getResult().getRetMessage();
                        }
                        Dialog d = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), sMsg,
                                getString(R.string.sm6_ok), "", null, null, -1);
                        d.show();
                        // After a successful apply, the consignee fields are cleared and the
                        // commodity goes back to the prompt, which through the selection listener
                        // also resets the warehouse and quantity. The change time is then recorded
                        // so views that depend on points data can reload.
                        if (ivo.getResult().getRetcode() >= 0) {
                            mEdtConsignee.setText("");
                            mEdtConsigneeAddress.setText("");
                            mEdtConsigneePhone.setText("");
                            mTvAddress.setText("");
                            mSpnCommodityID.setSelection(0);

                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.INTEGRAL_DATA_CHANGE);
                        }
                    }
                }
                //判断是提货请求返回
                else if (repVo instanceof EnableIntegralDeliveryQueryRepVO) {//请求提取积分列表
                    // The lists are emptied before anything is checked, and the pull indicator is
                    // stopped whatever the result is.
                    mCommodityIDList.clear();
                    mCommodityNameList.clear();
                    mSvRefresh.onRefreshComplete();
                    EnableIntegralDeliveryQueryRepVO queryVO = (EnableIntegralDeliveryQueryRepVO) repVo;
                    if (queryVO.getResult() != null) {
                        if (queryVO.getResult().getRetcode() >= 0) {
                            EnableIntegralDeliveryQueryRepVO.EnableIntegralDeliveryQueryResultList resultList = queryVO.getResultList();
                            // With at least one entry, a prompt goes first so that list positions
                            // line up with the rule that position 0 means nothing is chosen.
                            if (resultList != null && resultList.getEnableIntegralDeliveryInfoList() != null && resultList.getEnableIntegralDeliveryInfoList().size() > 0) {
                                List<EnableIntegralDeliveryQueryRepVO.EnableIntegralDeliveryInfo> enableIntegralDeliveryInfoList = resultList.getEnableIntegralDeliveryInfoList();
                                mCommodityIDList.add(getString(R.string.sm6_please_select));
                                mCommodityNameList.add(getString(R.string.sm6_please_select));
                                mSpnCommodityID.setEnabled(true);
                                mSpnCommodityName.setEnabled(true);
                                for (int i = 0; i < enableIntegralDeliveryInfoList.size(); i++) {
                                    String commodityId = enableIntegralDeliveryInfoList.get(i).getCommodityID();
                                    mCommodityIDList.add(commodityId);
                                    mCommodityNameList.add(enableIntegralDeliveryInfoList.get(i).getCommodityName());
                                    mDeliveryInfoMap.put(enableIntegralDeliveryInfoList.get(i).getCommodityID(), enableIntegralDeliveryInfoList.get(i));
                                }
                            } else {
                                mCommodityIDList.add(getActivity().getString(R.string.sm6_no_holding));
                                mCommodityNameList.add(getActivity().getString(R.string.sm6_no_holding));
                                mSpnCommodityID.setEnabled(false);
                                mSpnCommodityName.setEnabled(false);
                            }
                        } else if (queryVO.getResult() != null) {
                            Dialog d = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    queryVO.getResult().getRetMessage(), getString(R.string.sm6_ok),
                                    "", null, null, -1);
                            d.show();
                        }
                    }
                    (mCommodityIDAdapter).notifyDataSetChanged();
                    (mCommodityNameAdapter).notifyDataSetChanged();
                } else if (repVo instanceof CommodityWarehouseQueryRepVO) {//仓库信息返回
                    // Same pattern as the commodity reply: clear the list, add a prompt and the
                    // names when there are any, or add one disabled "no warehouse" entry.
                    mWarehouseList.clear();
                    CommodityWarehouseQueryRepVO warehouseRepVO = (CommodityWarehouseQueryRepVO) repVo;
                    if (warehouseRepVO.getResult() != null) {
                        if (warehouseRepVO.getResult().getRetcode() >= 0) {
                            CommodityWarehouseQueryRepVO.WarehouseQueryResultList resultList = warehouseRepVO.getResultList();
                            if (resultList != null && resultList.getWarehouseInfoList() != null && resultList.getWarehouseInfoList().size() > 0) {
                                List<CommodityWarehouseQueryRepVO.WarehouseInfo> warehouseInfoList = resultList.getWarehouseInfoList();
                                mSpnWarehouse.setEnabled(true);
                                mWarehouseList.add(getString(R.string.sm6_please_select));
                                for (int i = 0; i < warehouseInfoList.size(); i++) {
                                    mWarehouseList.add(warehouseInfoList.get(i).getWarehouseName());
                                    mWarehouseInfoMap.put(warehouseInfoList.get(i).getWarehouseName(), warehouseInfoList.get(i));
                                }
                            } else {
                                mWarehouseList.add(getActivity().getString(R.string.sm6_no_wareHouse));
                                mSpnWarehouse.setEnabled(false);
                            }
                        } else {
                            Dialog d = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    warehouseRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok),
                                    "", null, null, -1);
                            d.show();
                        }
                    }
                    mWarehouseAdapter.notifyDataSetChanged();
                } else if (repVo instanceof DeliveryFundQueryRepVO) {//费用确认弹窗
                    DeliveryFundQueryRepVO queryRepVO = (DeliveryFundQueryRepVO) repVo;
                    if (queryRepVO.getResult() != null) {
                        if (queryRepVO.getResult().getRetcode() >= 0) {
                            applyConfirm(queryRepVO.getResult());
                        } else {
                            Dialog d = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    queryRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok),
                                    "", null, null, -1);
                            d.show();
                        }
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sm6_fragment_pick_up_apply, container, false);
        mSvRefresh = (PullToRefreshScrollView) contentView.findViewById(R.id.sv_refresh);
        mSpnCommodityID = (Spinner) contentView.findViewById(R.id.spn_commodity_id);
        mSpnWarehouse = (Spinner) contentView.findViewById(R.id.spn_warehouse);
        mSpnCommodityName = (Spinner) contentView.findViewById(R.id.spn_commodity_name);
        mTvEnableIntegral = (TextView) contentView.findViewById(R.id.tv_enable_integral);
        mTvConsumeIntegral = (TextView) contentView.findViewById(R.id.tv_consume_integral);
        mEdtDeliveryNumberOfUnits = (EditText) contentView.findViewById(R.id.et_delivery_number_of_units);
        mEdtConsignee = (EditText) contentView.findViewById(R.id.et_consignee);
        mTvAddress = (TextView) contentView.findViewById(R.id.tv_delivery_address);
        mEdtConsigneeAddress = (EditText) contentView.findViewById(R.id.et_consignee_address);
        mEdtConsigneePhone = (EditText) contentView.findViewById(R.id.et_consignee_phone);
        mTvDeliverySum = (TextView) contentView.findViewById(R.id.tv_delivery_sum);
        mBtnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
        mBtnReset = (Button) contentView.findViewById(R.id.btn_reset);
        mTvDeliveryFee = (TextView) contentView.findViewById(R.id.tv_delivery_fee);
        mTvDeliveryMaxQty = (TextView) contentView.findViewById(R.id.tv_delivery_max_quantity);

        mSpnCommodityID.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnCommodityName.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnWarehouse.setOnItemSelectedListener(spOnItemSelectedListener);

        mTvAddress.setOnClickListener(btnOnclickClickListener);
        mBtnSubmit.setOnClickListener(btnOnclickClickListener);
        mBtnReset.setOnClickListener(btnOnclickClickListener);

        // The text watcher is attached from this focus callback, so no totals are computed until
        // the quantity field's focus changes for the first time.
        mEdtDeliveryNumberOfUnits.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEdtDeliveryNumberOfUnits.addTextChangedListener(etTextWatcher);
            }
        });

        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull made before the shared data has finished loading just stops the indicator
                // and sends no query.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                    return;
                }
                // Passes dialog type 2, while the first load and outside refreshes pass 0.
                updateData(2);
            }
        });
        mCommodityIDAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, mCommodityIDList);
        mCommodityIDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityID.setAdapter(mCommodityIDAdapter);

        mCommodityNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, mCommodityNameList);
        mCommodityNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityName.setAdapter(mCommodityNameAdapter);

        mWarehouseAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv, mWarehouseList);
        mWarehouseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnWarehouse.setAdapter(mWarehouseAdapter);

        // Routes the replies to the tasks this fragment queues into onReceiveRepVOListener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        mAddressDialog = new AddressPickerDialog();
        // Stores the three parts for the request and shows them joined with no separator; for
        // example, parts "A", "B" and "C" show as "ABC". submit treats an empty label as no region
        // chosen.
        mAddressDialog.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String area) {
                mProvince = province;
                mCity = city;
                mArea = area;
                mTvAddress.setText(String.format("%s%s%s", province, city, area));
            }
        });
        return contentView;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * 数据更新
     *
     * @param msgId 通讯任务的对话框类型
     */
    private void updateData(int msgId) {
        EnableIntegralDeliveryQueryReqVO vo = new EnableIntegralDeliveryQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, vo, false);
        task.setDialogType(msgId);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 查询仓库
     */
    protected void queryWarehouseInfo() {
        CommodityWarehouseQueryReqVO vo = new CommodityWarehouseQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        vo.setCommodityID(mCommodityID);
        CommunicateTask task = new CommunicateTask(this, vo, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 提货申请提交
     */
    protected void submit() {
        if (TextUtils.isEmpty(mCommodityID)) {
            Dialog d = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                    getActivity().getString(R.string.sm6_no_select_commodity), getString(R.string.sm6_ok),
                    "", null, null, -1);
            d.show();
            return;
        }
        if (TextUtils.isEmpty(mEdtDeliveryNumberOfUnits.getText().toString())) {
            mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }
        // The quantity text is parsed again for each numeric check; the zero check runs before the
        // maximum check, so 0 gets its own message.
        if (Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString()) == 0) {
            mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.sm6_delivery_number_of_units_zero));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }
        if (Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString()) > mEnableIntegralDeliveryQTY) {
            mEdtDeliveryNumberOfUnits.setError(getString(R.string.sm6_delivery_number_of_units_error));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEdtConsignee.getText().toString().trim())) {
            mEdtConsignee.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtConsignee.requestFocus();
            return;
        }
        // Only the label is checked, since it is filled only by the address picker, which also
        // sets the province, city and area.
        if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
            Dialog d = DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                    "请选择省市区", getString(R.string.sm6_ok),
                    "", null, null, -1);
            d.show();
            return;
        }
        if (TextUtils.isEmpty(mEdtConsigneeAddress.getText().toString().trim())) {
            mEdtConsigneeAddress.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtConsigneeAddress.requestFocus();
            return;
        }
        if ((TextUtils.isEmpty(mEdtConsigneePhone.getText().toString().trim()))) {
            mEdtConsigneePhone.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtConsigneePhone.requestFocus();
            return;
        }
        // The request is built inside the confirm callback, so it takes the field values as they
        // are when the user confirms, not when submit first ran.
        Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                "确定申请？", getActivity().getString(R.string.sm6_ok),
                getActivity().getString(R.string.sm6_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntegralApplyReqVO vo = new IntegralApplyReqVO();
                        vo.setUserID(MemoryData.getInstance().getUserID());
                        vo.setSessionID(MemoryData.getInstance().getSessionID());
                        vo.setCommodityID(mCommodityID);
                        vo.setWarehouseID(mWareHouseID);
                        vo.setDeliveryQuantity(mEdtDeliveryNumberOfUnits.getText().toString());
                        vo.setConsignee(mEdtConsignee.getText().toString());
                        vo.setProvince(mProvince);
                        vo.setCity(mCity);
                        vo.setArea(mArea);
                        vo.setConsigneeAddress(mEdtConsigneeAddress.getText().toString());
                        vo.setConsigneePhone(mEdtConsigneePhone.getText().toString());
                        CommunicateTask task = new CommunicateTask(PickUpApplyFragment.this, vo);
                        MemoryData.getInstance().addTask(task);
                    }
                }, null, -1);
        dialog.show();
    }

    /**
     * 提货费用信息确认页面
     */
    private void applyConfirm(DeliveryFundQueryRepVO.DeliveryFundApplyResult info) {
        if (mDialog == null) {
            mDialogView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_delivery_apply, null);
            mDialog = new AlertDialog.Builder(mContext).setView(mDialogView).setCancelable(false).create();
        }
        //商品代码
        TextView tvCommodityId = (TextView) mDialogView.findViewById(R.id.tv_commodity_id);
        //仓库代码
        TextView tvWarehouseId = (TextView) mDialogView.findViewById(R.id.tv_warehouse_id);
        //本次提货量
        TextView tvDeliveryQty = (TextView) mDialogView.findViewById(R.id.tv_delivery_qty);
        //提货费用
        TextView tvDeliveryFee = (TextView) mDialogView.findViewById(R.id.tv_delivery_fee);
        //保险费用
        TextView tvInsuranceFee = (TextView) mDialogView.findViewById(R.id.tv_insurance_fee);
        //仓储费用
        TextView tvStorageFee = (TextView) mDialogView.findViewById(R.id.tv_storage_fee);
        //托管费用
        TextView tvTrustFee = (TextView) mDialogView.findViewById(R.id.tv_trust_fee);
        //确定
        TextView btnConfirm = (TextView) mDialogView.findViewById(R.id.btn_confirm);
        //取消
        TextView btnCancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);
        //数据填充
        tvCommodityId.setText(mCommodityID);
        tvWarehouseId.setText(mWareHouseID);
        // The quantity shown is read from the delivery sum label, not from the quantity input that
        // the request sends.
        tvDeliveryQty.setText(mTvDeliverySum.getText().toString());
        tvDeliveryFee.setText(StrConvertTool.fmtDouble2(info.getFrozenDeliveryFee()));
        tvInsuranceFee.setText(StrConvertTool.fmtDouble2(info.getFrozenInsuranceFee()));
        tvStorageFee.setText(StrConvertTool.fmtDouble2(info.getFrozenStorageFee()));
        tvTrustFee.setText(StrConvertTool.fmtDouble2(info.getFrozenTrustFee()));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralApplyReqVO vo = new IntegralApplyReqVO();
                vo.setUserID(MemoryData.getInstance().getUserID());
                vo.setSessionID(MemoryData.getInstance().getSessionID());
                vo.setCommodityID(mCommodityID);
                vo.setWarehouseID(mWareHouseID);
                vo.setDeliveryQuantity(mEdtDeliveryNumberOfUnits.getText().toString());
                CommunicateTask task = new CommunicateTask(PickUpApplyFragment.this, vo);
                MemoryData.getInstance().addTask(task);
                // The dialog is dismissed after the request is queued, and the result comes back
                // through the IntegralApplyReqVO branch of the reply listener.
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void refresh(ERefreshDataType type) {
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.INTEGRAL_DATA_CHANGE) {
            mSpnCommodityID.setSelection(0);
            updateData(0);
        }
    }
}
