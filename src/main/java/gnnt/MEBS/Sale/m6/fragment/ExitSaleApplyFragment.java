/*
 * Runs an Android screen for applying to exit sale of a held commodity, in two server round trips.
 * A query fills two parallel spinners of commodity IDs and names. The user completes the receiver,
 * address and verification-code fields and ticks two boxes. submit() validates the form and sends
 * an info request. Its reply opens a dialog showing quantities and fees, and that dialog's confirm
 * button sends the actual apply request. Every reply arrives in one listener that dispatches on
 * the response type. A main-thread Handler drives a 60-second countdown on the code button.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.view.AddressPickerDialog;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.EnableExitSaleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleInfoReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SendAuthCodeReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.EnableExitSaleQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleApplyRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleInfoRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SendAuthCodeRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class ExitSaleApplyFragment extends BaseFragment {
    public static final String TAG = "ExitSaleApplyFragment";

    /*商品ID下拉框*/
    private Spinner mSpnCommodityID;
    /*商品名称下拉框*/
    private Spinner mSpnCommodityName;
    /*提交按钮*/
    private Button mBtnSubmit;
    /*重置按钮*/
    private Button mBtnReset;
    /*收货人输入框*/
    private EditText mEdtReceiver;
    /*收货人手机号输入框*/
    private EditText mEdtReceiverMobile;
    /*收货地址输入框*/
    private TextView mTvAddress;
    /*地址详细地址输入框*/
    private EditText mEdtAddressDetail;
    /*商品ID数组*/
    private ArrayList<String> mCommodityIDList = new ArrayList<String>();
    /*商品ID适配器*/
    private ArrayAdapter<String> mCommodityIDAdapter;
    /*商品名称数组*/
    private ArrayList<String> mCommodityNameList = new ArrayList<String>();
    /*商品名称适配器*/
    private ArrayAdapter<String> mCommodityNameAdapter;
    /*选中商品ID*/
    private String mCommodityID = "";
    /*地址选择框*/
    private AddressPickerDialog mAddressDialog;
    /*省*/
    private String mProvince;
    /*市*/
    private String mCity;
    /*区县*/
    private String mArea;
    /*详细说明*/
    private TextView mTvDetailIntro;
    /*详细说明URL*/
    private String mDetailUrl;
    /*下拉刷新scrollView*/
    private PullToRefreshScrollView mSvRefresh;
    /*验证码输入框*/
    private EditText mEdtVerifyCode;
    /*获取验证码*/
    private Button mBtnGetCode;
    /*手机号*/
    private TextView mTvMobile;
    /*确认对话框*/
    private Dialog mDialog;
    /*主线程Handler*/
    private Handler mMainHandler;
    /*验证码延时*/
    private int mCountdown;
    /*确认框1*/
    private CheckBox mCheckConfirm1;
    /*确认框2*/
    private CheckBox mCheckConfirm2;
    /*确认退出经销对话框View*/
    private View mDialogView;
    /*商品ID和商品名称下拉框监听*/
    private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView
            .OnItemSelectedListener() {
        // Keeps both spinners on the same position, which works because both lists are built in
        // the same index order. Position 0 is always a placeholder ("please select" or "no
        // holding"), so it leaves mCommodityID empty. Example: picking position 2 in the name
        // spinner moves the ID spinner to 2 and takes the second commodity's ID.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int vId = parent.getId();
            // Cleared first so that choosing the placeholder leaves no commodity selected, which
            // submit() then rejects.
            mCommodityID = "";
            if (vId == R.id.spn_commodity_id) {
                mSpnCommodityName.setSelection(position);
            } else if (vId == R.id.spn_commodity_name) {
                mSpnCommodityID.setSelection(position);
            }
            // The ID is always read from the ID spinner, whichever spinner fired, since the name
            // list holds display names only.
            if (position != 0) {
                //选择了一个商品
                mCommodityID = mSpnCommodityID.getSelectedItem().toString();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /*相应的点击事件监听*/
    private View.OnClickListener btnOnclickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // One listener serves all five clickable views, branching on the view ID.
            int id = view.getId();
            // Reset also blanks the province, city and area fields that the address picker filled.
            // The success path in the reply listener clears only the visible text.
            if (id == R.id.btn_reset) {
                mSpnCommodityID.setSelection(0);
                mEdtReceiver.setText("");
                mEdtReceiverMobile.setText("");
                mTvAddress.setText("");
                mProvince = "";
                mCity = "";
                mArea = "";
                mEdtAddressDetail.setText("");
                mEdtVerifyCode.setText("");
                mCheckConfirm1.setChecked(false);
                mCheckConfirm2.setChecked(false);
            } else if (id == R.id.btn_submit) {
                submit();
            } else if (id == R.id.tv_delivery_address) {
                // A DialogFragment that is already added cannot be shown again, so repeated taps
                // while the picker is open are ignored.
                if (mAddressDialog.isAdded())
                    return;
                mAddressDialog.show(getChildFragmentManager(), "address_picker");
            } else if (id == R.id.tv_detail_intro) {
                MemoryData.getInstance().getFrameworkInterface().openWebPage(getContext(),
                        "详细说明", mDetailUrl);
            } else if (id == R.id.btn_get_verify) {
                // While the countdown is running (mCountdown > 0), further taps do not request
                // another code.
                if (mCountdown > 0)
                    return;
                SendAuthCodeReqVO reqVO = new SendAuthCodeReqVO();
                reqVO.setUserID(MemoryData.getInstance().getUserID());
                // This request sends the session ID as a String, unlike the other requests built
                // in this class.
                reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
                CommunicateTask task = new CommunicateTask
                        (ExitSaleApplyFragment.this, reqVO);
                MemoryData.getInstance().addTask(task);
            }
        }
    };
    /*返回报文监听*/
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies are matched by concrete type. Each result is checked for null before use,
            // and a retcode of 0 or more counts as success.
            if (repVO != null) {
                if (repVO instanceof ExitSaleApplyRepVO) {
                    ExitSaleApplyRepVO vo = (ExitSaleApplyRepVO) repVO;
                    if (vo.getResult() != null) {
                        // The server's message is shown whether the apply request succeeded or
                        // failed.
                        DialogTool.createConfirmDialog(getActivity(),
                                getString(R.string.sm6_confirm_dialog_title),
                                vo.getResult().getRetMessage(), getString(R.string.sm6_ok), "",
                                null, null, -1).show();
                        // On success the form is cleared and delivery data is marked changed.
                        // refresh() reacts to that mark by resetting the spinner and querying
                        // again.
                        if (vo.getResult().getRetcode() >= 0) {
                            mSpnCommodityID.setSelection(0);
                            mEdtReceiver.setText("");
                            mEdtReceiverMobile.setText("");
                            mTvAddress.setText("");
                            mEdtAddressDetail.setText("");
                            mEdtVerifyCode.setText("");
                            mCheckConfirm1.setChecked(false);
                            mCheckConfirm2.setChecked(false);

                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType
                                    .DELIVERY_DATA_CHANGE);
                        }
                    }
                } else if (repVO instanceof EnableExitSaleQueryRepVO) {
                    // The lists are emptied before the result is checked. A failed or null result
                    // therefore leaves both spinners empty once the adapters are notified below.
                    mCommodityIDList.clear();
                    mCommodityNameList.clear();
                    // Ends the pull-to-refresh indicator for both the pull path and the initial
                    // load.
                    mSvRefresh.onRefreshComplete();
                    EnableExitSaleQueryRepVO vo = (EnableExitSaleQueryRepVO) repVO;
                    if (vo.getResult() != null) {
                        if (vo.getResult().getRetcode() >= 0) {
                            mDetailUrl = vo.getResult().getExplainUrl();
                            // The detail link is only ever made visible here. An empty URL leaves
                            // it as it was.
                            if (!TextUtils.isEmpty(mDetailUrl)) {
                                mTvDetailIntro.setVisibility(View.VISIBLE);
                            }
                            mTvMobile.setText(vo.getResult().getMobile());
                            EnableExitSaleQueryRepVO.EnableExitSaleQueryResultList resultList =
                                    vo.getResultList();
                            if (resultList != null && resultList.getEnableExitSaleInfoList() !=
                                    null && resultList.getEnableExitSaleInfoList().size() > 0) {
                                List<EnableExitSaleQueryRepVO.EnableExitSaleInfo>
                                        enableExitSaleInfoList = resultList
                                        .getEnableExitSaleInfoList();
                                // The placeholder at index 0 shifts every commodity by one. Item i
                                // of the reply lands at position i+1 in both lists, keeping IDs
                                // and names aligned.
                                mCommodityIDList.add(getString(R.string.sm6_please_select));
                                mCommodityNameList.add(getString(R.string.sm6_please_select));
                                mSpnCommodityID.setEnabled(true);
                                mSpnCommodityName.setEnabled(true);
                                for (int i = 0; i < enableExitSaleInfoList.size(); i++) {
                                    String commodityID = enableExitSaleInfoList.get(i)
                                            .getCommodityID();
                                    mCommodityIDList.add(commodityID);
                                    // The display name is looked up from the ID, so names stay in
                                    // step with IDs even if a lookup returns the same text twice.
                                    mCommodityNameList.add(CommodityInfoUtil.getCommodityNameByID
                                            (commodityID));
                                }
                            } else {
                                // With nothing to exit, a single "no holding" entry is shown and
                                // both spinners are disabled. Position 0 can then never yield a
                                // commodity ID.
                                mCommodityIDList.add(getActivity().getString(R.string
                                        .sm6_no_holding));
                                mCommodityNameList.add(getActivity().getString(R.string
                                        .sm6_no_holding));
                                mSpnCommodityID.setEnabled(false);
                                mSpnCommodityName.setEnabled(false);
                            }
                        } else {
                            if (vo.getResult() != null) {
                                DialogTool.createConfirmDialog(getActivity(), getString(R.string
                                                .sm6_confirm_dialog_title), vo.getResult().getRetMessage(),
                                        getString(R.string.sm6_ok), "", null, null, -1).show();
                            }
                        }
                    }
                    // The adapters wrap the same lists mutated above, so they must be notified
                    // after every rebuild, including the failure path.
                    mCommodityIDAdapter.notifyDataSetChanged();
                    mCommodityNameAdapter.notifyDataSetChanged();
                } else if (repVO instanceof ExitSaleInfoRepVO) {
                    ExitSaleInfoRepVO vo = (ExitSaleInfoRepVO) repVO;
                    if (vo.getResult() != null) {
                        // A successful info reply moves on to the confirmation dialog. The apply
                        // request itself is sent only from that dialog.
                        if (vo.getResult().getRetcode() >= 0)
                            applyConfirm(vo.getResult());
                        else
                            DialogTool.createConfirmDialog(getActivity(),
                                    getString(R.string.sm6_confirm_dialog_title),
                                    vo.getResult().getRetMessage(), getString(R.string.sm6_ok),
                                    "", null, null, -1).show();
                    }
                } else if (repVO instanceof SendAuthCodeRepVO) {
                    SendAuthCodeRepVO vo = (SendAuthCodeRepVO) repVO;
                    if (vo.getResult() == null)
                        return;
                    // A successful code request starts the countdown at 60 and posts the first
                    // tick at once.
                    if (vo.getResult().getRETCODE() >= 0) {
                        mCountdown = 60;
                        mMainHandler.post(mCountdownTimer);
                    } else {
                        DialogTool.createMessageDialog(getContext(), getString(R.string
                                        .sm6_confirm_dialog_title),
                                vo.getResult().getMESSAGE(), getString(R.string.sm6_ok), null, -1)
                                .show();
                    }
                }
            }
        }
    };

    /**
     * Each tick shows the remaining seconds, schedules itself one second later, then decrements.
     * Starting at 60, the button shows 60s down to 1s. The tick after 1s finds 0 and restores the
     * label, about 60 seconds later. The click guard relies on mCountdown reaching 0.
     */
    private final Runnable mCountdownTimer = new Runnable() {
        public void run() {
            if (mCountdown > 0) {
                mBtnGetCode.setText(mCountdown + "s");
                mMainHandler.postDelayed(mCountdownTimer, 1000);
                --mCountdown;
            } else {
                mBtnGetCode.setText("获取验证码");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created on the UI thread, so runnables posted to it update views safely.
        mMainHandler = new Handler();
        View view = inflater.inflate(R.layout.sm6_fragment_exit_sale_apply, container, false);
        mSvRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        mSpnCommodityID = (Spinner) view.findViewById(R.id.spn_commodity_id);
        mSpnCommodityName = (Spinner) view.findViewById(R.id.spn_commodity_name);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnReset = (Button) view.findViewById(R.id.btn_reset);
        mEdtReceiver = (EditText) view.findViewById(R.id.et_delivery_person);
        mEdtReceiverMobile = (EditText) view.findViewById(R.id.et_delivery_mobile);
        mTvAddress = (TextView) view.findViewById(R.id.tv_delivery_address);
        mEdtAddressDetail = (EditText) view.findViewById(R.id.et_delivery_address_detail);
        mTvDetailIntro = (TextView) view.findViewById(R.id.tv_detail_intro);
        mEdtVerifyCode = (EditText) view.findViewById(R.id.et_deliver_verify);
        mBtnGetCode = (Button) view.findViewById(R.id.btn_get_verify);
        mTvMobile = (TextView) view.findViewById(R.id.tv_sale_mobile);
        mCheckConfirm1 = (CheckBox) view.findViewById(R.id.check_box_1);
        mCheckConfirm2 = (CheckBox) view.findViewById(R.id.check_box_2);
        mSpnCommodityID.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnCommodityName.setOnItemSelectedListener(spOnItemSelectedListener);
        mBtnSubmit.setOnClickListener(btnOnclickClickListener);
        mBtnReset.setOnClickListener(btnOnclickClickListener);
        mTvAddress.setOnClickListener(btnOnclickClickListener);
        mTvDetailIntro.setOnClickListener(btnOnclickClickListener);
        mBtnGetCode.setOnClickListener(btnOnclickClickListener);

        // Pull-to-refresh is ended at once if MemoryData has not finished initialising. Otherwise
        // it queries again, passing dialog type 2.
        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                    return;
                }
                updateData(2);
            }
        });

        // Both adapters are bound to the list fields that the reply listener clears and refills,
        // so no new adapter is needed per query.
        mCommodityIDAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv,
                mCommodityIDList);
        mCommodityIDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityID.setAdapter(mCommodityIDAdapter);
        mCommodityNameAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv,
                mCommodityNameList);
        mCommodityNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodityName.setAdapter(mCommodityNameAdapter);

        // Registers the dispatching listener with the base fragment so that replies to tasks
        // started here are delivered to it.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // The picker reports three parts. They are kept separately for the apply request and shown
        // joined in the address field, which submit() checks for emptiness.
        mAddressDialog = new AddressPickerDialog();
        mAddressDialog.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String sheng, String shi, String xian) {
                mProvince = sheng;
                mCity = shi;
                mArea = xian;
                mTvAddress.setText(sheng + shi + xian);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Initial load once the base fragment's data setup has run, using dialog type 0.
        super.initData();
        updateData(0);
    }

    /**
     * 查询可退出经销的商品
     *
     * @param showDialog 请求时的对话框类型
     */
    private void updateData(int showDialog) {
        // Asks for the commodities that can be exited. The reply is handled in the
        // EnableExitSaleQueryRepVO branch of the listener.
        EnableExitSaleQueryReqVO vo = new EnableExitSaleQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(ExitSaleApplyFragment.this, vo, false);
        // The caller picks the dialog type: 0 from initData and refresh, 2 from pull-to-refresh.
        task.setDialogType(showDialog);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 提交申请操作
     */
    protected void submit() {
        // Checks run in a fixed order, and the first failure shows an error and returns. Only when
        // every check passes is a request sent.
        if (TextUtils.isEmpty(mCommodityID)) {
            DialogTool.createConfirmDialog(getActivity(),
                    getString(R.string.sm6_confirm_dialog_title),
                    getActivity().getString(R.string.sm6_no_select_commodity),
                    getString(R.string.sm6_ok), "", null, null, -1).show();
            return;
        }
        if (TextUtils.isEmpty(mEdtReceiver.getText().toString())) {
            mEdtReceiver.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtReceiver.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEdtReceiverMobile.getText().toString())) {
            mEdtReceiverMobile.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtReceiverMobile.requestFocus();
            return;
        }
        // Only the length is checked. Any 11-character input passes this step.
        if (mEdtReceiverMobile.getText().length() != 11) {
            mEdtReceiverMobile.setError("手机号格式不正确");
            mEdtReceiverMobile.requestFocus();
            return;
        }

        // Checks the shown text, which only the picker sets. That text stays filled until reset or
        // a successful apply clears it.
        if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
            DialogTool.createConfirmDialog(getActivity(),
                    getString(R.string.sm6_confirm_dialog_title),
                    "请选择省市区", getString(R.string.sm6_ok), "", null, null, -1).show();
            return;
        }
        if (TextUtils.isEmpty(mEdtAddressDetail.getText().toString())) {
            mEdtAddressDetail.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtAddressDetail.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEdtVerifyCode.getText().toString())) {
            mEdtVerifyCode.setError(getActivity().getString(R.string.sm6_is_not_empty));
            mEdtVerifyCode.requestFocus();
            return;
        }
        // Both boxes must be ticked. Each has its own message, so the user learns which one is
        // missing.
        if (!mCheckConfirm1.isChecked()) {
            DialogTool.createConfirmDialog(getActivity(),
                    getString(R.string.sm6_confirm_dialog_title),
                    "请先勾选确认退出经销", getString(R.string.sm6_ok), "", null, null, -1).show();
            return;
        }
        if (!mCheckConfirm2.isChecked()) {
            DialogTool.createConfirmDialog(getActivity(),
                    getString(R.string.sm6_confirm_dialog_title),
                    "请先勾选退出经销后无法撤销", getString(R.string.sm6_ok), "", null, null, -1).show();
            return;
        }

        // This first request carries only the commodity and verification code. Receiver and
        // address are sent later, from the confirmation dialog.
        ExitSaleInfoReqVO vo = new ExitSaleInfoReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        vo.setCommodityId(mCommodityID);
        vo.setVerifyCode(mEdtVerifyCode.getText().toString());


        CommunicateTask task = new CommunicateTask(ExitSaleApplyFragment.this, vo);
        MemoryData.getInstance().addTask(task);
    }

    private void applyConfirm(ExitSaleInfoRepVO.ExitSaleInfoRepResult result) {
        // The dialog and its view are built once and reused. The views are looked up and listeners
        // reattached on every call, so each showing reflects the latest result and the current
        // selection.
        if (mDialog == null) {
            mDialogView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_exit_sale_apply,
                    null);
            // Not cancelable, so only the confirm or cancel buttons close it.
            mDialog = new AlertDialog.Builder(mContext).setView(mDialogView).setCancelable(false).create();
        }
        TextView tvCommodityId = (TextView) mDialogView.findViewById(R.id.tv_commodity_id);
        TextView tvSbq = (TextView) mDialogView.findViewById(R.id.tv_sbq);
        TextView tvSdq = (TextView) mDialogView.findViewById(R.id.tv_sdq);
        TextView tvRbq = (TextView) mDialogView.findViewById(R.id.tv_rbq);
        TextView tvRdq = (TextView) mDialogView.findViewById(R.id.tv_rdq);
        TextView tvStorageFee = (TextView) mDialogView.findViewById(R.id.tv_storage_fee);
        TextView tvDeliverFee = (TextView) mDialogView.findViewById(R.id.tv_deliver_fee);
        TextView confirm = (TextView) mDialogView.findViewById(R.id.btn_confirm);
        TextView cancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);
        // The commodity shown is the current spinner selection, not a value from the reply.
        tvCommodityId.setText(mCommodityID);
        tvSbq.setText(result.getSBQ());
        tvSdq.setText(result.getSDQ());
        tvRbq.setText(result.getRBQ());
        tvRdq.setText(result.getRDQ());
        tvStorageFee.setText(result.getStorageFee());
        tvDeliverFee.setText(result.getDeliverFee());

        // The apply request reads the form fields at click time. Edits made after submit() while
        // the dialog is open are therefore included.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitSaleApplyReqVO vo = new ExitSaleApplyReqVO();
                vo.setUserID(MemoryData.getInstance().getUserID());
                vo.setSessionID(MemoryData.getInstance().getSessionID());
                vo.setCommodityID(mCommodityID);
                vo.setDeliverPerson(mEdtReceiver.getText().toString());
                vo.setDeliverMobile(mEdtReceiverMobile.getText().toString());
                vo.setProvince(mProvince);
                vo.setCity(mCity);
                vo.setArea(mArea);
                vo.setAddress(mEdtAddressDetail.getText().toString());

                // The reply to this task reaches the ExitSaleApplyRepVO branch, which shows the
                // message and clears the form on success.
                CommunicateTask task = new CommunicateTask(ExitSaleApplyFragment.this, vo);
                MemoryData.getInstance().addTask(task);

                // Dismissed right after queuing. The outcome is reported by the reply listener's
                // dialog, not here.
                mDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    public void refresh(ERefreshDataType refreshType) {
        // Reacts only to manual refresh and to the change mark set after a successful apply. Every
        // other refresh type is ignored.
        if (refreshType == ERefreshDataType.REFRESH               // 手动刷新
                || refreshType == ERefreshDataType.DELIVERY_DATA_CHANGE        // 退出经销申请成功
                ) {
            // Returns to the placeholder first, which clears mCommodityID through the selection
            // listener, before the list is rebuilt.
            mSpnCommodityID.setSelection(0);
            updateData(0);
        }
    }
}
