/*
 * Shows the user's delivery applications in a pull-to-refresh list, newest application ID first,
 * and lets them choose a number, confirm, withdraw or view the chosen number for one application.
 * Every server call is a CommunicateTask queued on MemoryData, and every reply comes back through
 * the single onReceiveRepVOListener, which branches on the response type. The fragment keeps one
 * expanded row at a time; only that row gets operation buttons, built from its status and whether
 * its commodity is open. Successful confirms and accepted withdraw messages record a delivery-data
 * change in MemoryData, and refresh reloads the list when it receives that type.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliveryQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliveryRevokeReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliverySureReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.GetSelectNumReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryRevokeRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliverySureRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.GetSelectNumRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeliveryQueryFragment extends BaseFragment {

    public static final String TAG = "DeliveryQueryFragment";

    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvDeliveryInfo;
    private DeliveryInfoListAdapter mAdapter;
    /**
     * Number returned by the last successful select-number query; it is cleared when a query fails
     * and is shown by showChooseNoInfo.
     */
    private String mSelectedNum;
    /**
     * One dialog shared by the confirm and withdraw buttons, created on first use and reused; its
     * view is kept in mDialogView so its fields can be refilled for each row.
     */
    private Dialog mDialog;
    private View mDialogView;

    /**
     * Orders rows by delivery apply ID parsed as a long, largest first: IDs "5", "12", "7" sort to
     * 12, 7, 5. It assumes every ID is numeric, since parseLong throws otherwise.
     */
    private Comparator<DeliveryQueryRepVO.DeliveryInfo> comparator = new Comparator<DeliveryQueryRepVO.DeliveryInfo>() {
        @Override
        public int compare(DeliveryQueryRepVO.DeliveryInfo arg0, DeliveryQueryRepVO.DeliveryInfo arg1) {
            return (int) (Long.parseLong(arg1.getDeliveryApplyID()) - Long.parseLong(arg0.getDeliveryApplyID()));
        }
    };

    /**
     * Receives every response for the tasks this fragment queues and dispatches on the concrete
     * response class; null responses are ignored.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO response) {
            if(response == null) {
                return;
            }
            if (response instanceof DeliveryQueryRepVO) {
                // Stops the pull-to-refresh spinner for any query reply, even a failed one, so a
                // manual refresh never stays spinning.
                mLvDeliveryInfo.onRefreshComplete();
                // A fresh list is always built, so a failed or empty reply clears the old rows
                // instead of leaving stale data on screen.
                List<DeliveryQueryRepVO.DeliveryInfo> temDeliveryInfoList = new ArrayList<>();
                DeliveryQueryRepVO deliveryQueryRepVO = (DeliveryQueryRepVO) response;
                if(deliveryQueryRepVO.getResult() != null) {
                    // A non-negative return code counts as success; only then are rows copied and
                    // sorted.
                    if(deliveryQueryRepVO.getResult().getRetcode() >= 0) {
                        DeliveryQueryRepVO.DeliveryQueryResultList deliveryQueryResultList = deliveryQueryRepVO.getResultList();
                        if(deliveryQueryResultList != null) {
                            if(deliveryQueryResultList.getDeliveryInfoList() != null && deliveryQueryResultList.getDeliveryInfoList().size() > 0) {
                                temDeliveryInfoList.addAll(deliveryQueryResultList.getDeliveryInfoList());
                                Collections.sort(temDeliveryInfoList, comparator);
                            }
                        }
                    } else {
                        // A negative return code shows the server's message; the list below still
                        // becomes empty.
                        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), deliveryQueryRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }

                // The empty-state layout is shown when no rows survive, including when the result
                // object itself is missing.
                if (temDeliveryInfoList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // The adapter's data is replaced on every query reply.
                mAdapter.setDataList(temDeliveryInfoList);
            } else if(response instanceof DeliverySureRepVO) {
                DeliverySureRepVO deliverySureRepVO = (DeliverySureRepVO) response;
                if(deliverySureRepVO.getResult() != null) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), deliverySureRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    // The server message is shown for success and failure alike, but only success
                    // marks delivery data as changed, which leads refresh to reload the list.
                    if(deliverySureRepVO.getResult().getRetcode() >= 0) {
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.DELIVERY_DATA_CHANGE);
                    }
                }
            } else if(response instanceof DeliveryRevokeRepVO) {
                DeliveryRevokeRepVO deliveryRevokeRepVO = (DeliveryRevokeRepVO) response;
                if(deliveryRevokeRepVO.getResult() != null) {
                    // Unlike confirm, the change is recorded when the user taps the message
                    // dialog's OK button, whatever the return code was.
                    DialogTool.createConfirmDialog(getActivity(),getActivity().getString(R.string.sm6_confirm_dialog_title), deliveryRevokeRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.DELIVERY_DATA_CHANGE);
                                }
                            },
                            null, -1)
                            .show();
                }
            } else if(response instanceof GetSelectNumRepVO) {
                GetSelectNumRepVO getSelectNumRepVO = (GetSelectNumRepVO) response;
                if(getSelectNumRepVO.getResult() != null) {
                    if(getSelectNumRepVO.getResult().getRetcode() >= 0) {
                        // Caches the number for the application recorded in the adapter's
                        // mDeliveryApplyID, so a repeat tap on the same row's info button needs no
                        // new request.
                        mSelectedNum = getSelectNumRepVO.getResult().getSelectNum();
                        showChooseNoInfo();
                    } else {
                        // Clearing the number forces the next info tap to query again, even for
                        // the same application.
                        mSelectedNum = null;
                        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getSelectNumRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.sm6_fragment_delivery_query, container, false);
        // 获取控件
        mLvDeliveryInfo = (PullToRefreshListView) fragmentView.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) fragmentView.findViewById(R.id.ll_empty);

        // A pull gesture before MemoryData finishes initialising completes the refresh at once, so
        // the spinner stops and no request is sent.
        mLvDeliveryInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!MemoryData.getInstance().initIsFinish()) {
                    mLvDeliveryInfo.onRefreshComplete();
                    return;
                }
                // Pull refresh passes dialog type 2, while initData and refresh pass 0.
                updateData(2);
            }
        });
        mAdapter = new DeliveryInfoListAdapter(getActivity(), R.layout.sm6_item_delivery_query);
        mLvDeliveryInfo.setAdapter(mAdapter);
        // Registers the shared listener so replies to this fragment's tasks reach
        // onReceiveRepVOListener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return fragmentView;
    }

    // 初始化数据
    @Override
    public void initData() {
        super.initData();
        // The first load happens here, after the base class initialises.
        updateData(0);
    }

    /**
     * Queues a delivery query carrying the current user and session from MemoryData; the result
     * arrives as a DeliveryQueryRepVO in the listener.
     */
    private void updateData(int dialogType) {
        DeliveryQueryReqVO deliveryQueryReqVO = new DeliveryQueryReqVO();
        deliveryQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        deliveryQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, deliveryQueryReqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    public void refresh(ERefreshDataType dataType) {
        // Only REFRESH, SHOW and DELIVERY_DATA_CHANGE reload the list; any other data type is
        // ignored.
        if (dataType == ERefreshDataType.REFRESH || dataType == ERefreshDataType.SHOW || dataType == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * Shows mSelectedNum under a fixed label; callers set mSelectedNum first, and the close button
     * only dismisses the dialog.
     */
    private void showChooseNoInfo() {
        DialogTool.createMessageDialog(getActivity(), getString(R.string.sm6_btn_choose_no_info), getString(R.string.sm6_chose_number) + mSelectedNum, getString(R.string.sm6_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1).show();
    }

    /**
     * Binds delivery rows and manages the single expanded row through unfoldedPos, where -1 means
     * no row is open, plus the views saved in preDisplayLinearLayout and preImageView.
     */
    private class DeliveryInfoListAdapter extends CommonAdapter<DeliveryQueryRepVO.DeliveryInfo> {
        private LayoutInflater inflater;
        /**
         * Apply ID that the cached mSelectedNum belongs to; set before each select-number request
         * is sent.
         */
        private String mDeliveryApplyID;

        public DeliveryInfoListAdapter(Context context, int layoutId) {
            super(context, layoutId);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void convert(ViewHolder holder, final DeliveryQueryRepVO.DeliveryInfo deliveryInfo, final int position) {
            final LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.ll_other_info);
            final ImageView imgPrompt = (ImageView) holder.getView(R.id.iv_prompt);
            final LinearLayout llBtn = (LinearLayout) holder.getView(R.id.ll_btn);

            // Recycled row views keep their last state, so both branches set visibility and icon
            // explicitly on every bind.
            if (position == unfoldedPos) {
                llOtherInfo.setVisibility(View.VISIBLE);
                imgPrompt.setImageResource(R.drawable.sm6_fold);
                showOperatingButton(deliveryInfo, llBtn);
                // Saving the expanded row's views lets a later click on another row collapse this
                // one without rebinding the list.
                preDisplayLinearLayout = llOtherInfo;
                preImageView = imgPrompt;
            } else {
                llOtherInfo.setVisibility(View.GONE);
                imgPrompt.setImageResource(R.drawable.sm6_unfold);
            }

            // The click toggles the row: clicking the open row closes it, and clicking another row
            // closes the old one and opens this one.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row is collapsed first, even when it is this same row, so a
                    // second click on it leaves it folded.
                    if (unfoldedPos != -1) { // 有展开的项
                        preDisplayLinearLayout.setVisibility(View.GONE);
                        preImageView.setImageResource(R.drawable.sm6_unfold);
                    }
                    // For example, with unfoldedPos 3, clicking row 3 sets it to -1 and nothing
                    // opens; clicking row 5 sets it to 5 and row 5 expands.
                    unfoldedPos = (unfoldedPos == position) ? -1 : position;
                    if (unfoldedPos != -1) {
                        llOtherInfo.setVisibility(View.VISIBLE);
                        imgPrompt.setImageResource(R.drawable.sm6_fold);
                        showOperatingButton(deliveryInfo, llBtn);
                        preDisplayLinearLayout = llOtherInfo;
                        preImageView = imgPrompt;
                    }
                }
            });


            holder.setText(R.id.tv_commodity_name, getFormatResult(deliveryInfo.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(deliveryInfo.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_delivery_apply_id, getFormatResult(deliveryInfo.getDeliveryApplyID(), Format.NONE));
            holder.setText(R.id.tv_warehouse_id, getFormatResult(deliveryInfo.getWarehouseID(), Format.NONE));
            holder.setText(R.id.tv_warehouse_name, getFormatResult(deliveryInfo.getWarehouseName(), Format.NONE));
            holder.setText(R.id.tv_delivery_js, getFormatResult(deliveryInfo.getDeliveryJS(), Format.INTEGER));
            holder.setText(R.id.tv_delivery_qty, getFormatResult(deliveryInfo.getDeliveryQTY(), Format.INTEGER));
            holder.setText(R.id.tv_delivery_date, getFormatResult(deliveryInfo.getDeliveryDate(), Format.NONE));
            holder.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.DELIVERY_STATUS, deliveryInfo.getStatus()), Format.NONE));
            holder.setText(R.id.tv_is_select_no, getFormatResult(deliveryInfo.isSelectNO() ? getString(R.string.sm6_already_choose) : getString(R.string.sm6_no_choose), Format.NONE));
            holder.setText(R.id.tv_frozen_delivery_fee, getFormatResult(deliveryInfo.getFrozenDeliveryFee(), Format.YUAN));
            holder.setText(R.id.tv_frozen_insurance_fee, getFormatResult(deliveryInfo.getFrozenInsuranceFee(), Format.YUAN));
            holder.setText(R.id.tv_frozen_storage_fee, getFormatResult(deliveryInfo.getFrozenStorageFee(), Format.YUAN));
            holder.setText(R.id.tv_frozen_trust_fee, getFormatResult(deliveryInfo.getFrozenTrustFee(), Format.YUAN));
            holder.setText(R.id.tv_delivery_fee, getFormatResult(deliveryInfo.getDeliveryFee(), Format.YUAN));
            holder.setText(R.id.tv_insurance_fee, getFormatResult(deliveryInfo.getInsuranceFee(), Format.YUAN));
            holder.setText(R.id.tv_storage_fee, getFormatResult(deliveryInfo.getStorageFee(), Format.YUAN));
            holder.setText(R.id.tv_trust_fee, getFormatResult(deliveryInfo.getTrustFee(), Format.YUAN));
            holder.setText(R.id.tv_create_time, getFormatResult(deliveryInfo.getCreateTime(), Format.NONE));
            holder.setText(R.id.tv_update_time, getFormatResult(deliveryInfo.getUpdateTime(), Format.NONE));
            holder.setText(R.id.tv_receiver, getFormatResult(deliveryInfo.getDeliverPerson(), Format.NONE));
            holder.setText(R.id.tv_receiver_phone, getFormatResult(deliveryInfo.getDeliverMobile(), Format.NONE));
            holder.setText(R.id.tv_receive_address, getFormatResult(deliveryInfo.getAddress(), Format.NONE));
            holder.setText(R.id.tv_hold_type, getFormatResult(deliveryInfo.getDeliverType(), Format.NONE));
        }

        /**
         * 添加操作按钮
         */
        private void showOperatingButton(final DeliveryQueryRepVO.DeliveryInfo deliveryInfo, LinearLayout llBtn) {
            // A new button layout is inflated on each call and replaces llBtn's contents below, so
            // buttons from an earlier row or status never linger.
            View contentView = inflater.inflate(R.layout.sm6_layout_delivery_operation, null);
            TextView btnChooseNo = (TextView) contentView.findViewById(R.id.tv_choose_no);
            TextView btnConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
            TextView btnWithdraw = (TextView) contentView.findViewById(R.id.tv_withdraw);
            TextView btnChooseNoInfo = (TextView) contentView.findViewById(R.id.tv_choose_no_info);

            //选号
            btnChooseNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delivery quantity is passed as a long, with the apply ID and warehouse
                    // ID needed to pick numbers.
                    ChooseNoFragment chooseNoFragment = ChooseNoFragment.getInstance(deliveryInfo.getDeliveryApplyID(), (long) deliveryInfo.getDeliveryQTY(), deliveryInfo.getWarehouseID());
                    // The number picker is added over the parent fragment's sub_container and
                    // pushed on the back stack, so Back returns to this list.
                    getParentFragment().getFragmentManager().beginTransaction().add(R.id.sub_container, chooseNoFragment).addToBackStack("DeliveryQueryFragment").commit();
                }
            });

            //确认
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared dialog is built only once and cannot be cancelled by touching
                    // outside it, so only its two buttons close it.
                    if(mDialog == null) {
                        mDialogView = LayoutInflater.from(DeliveryQueryFragment.this.mContext).inflate(R.layout.sm6_dialog_delivery_operate_confrim, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryQueryFragment.this.mContext)
                                .setView(mDialogView).setCancelable(false);
                        mDialog = builder.create();
                    }

                    TextView tvCommodityId = (TextView) mDialogView.findViewById(R.id.tv_commodity_id);
                    TextView tvWarehouseId = (TextView) mDialogView.findViewById(R.id.tv_warehouse_id);
                    TextView tvDeliveryQty = (TextView) mDialogView.findViewById(R.id.tv_delivery_qty);
                    TextView btnDialogConfirm = (TextView) mDialogView.findViewById(R.id.btn_confirm);
                    TextView btnCancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);

                    // Fields and listeners are refilled on every tap because the same dialog
                    // serves whichever row opened it.
                    tvCommodityId.setText(deliveryInfo.getCommodityID());
                    tvWarehouseId.setText(deliveryInfo.getWarehouseID());
                    tvDeliveryQty.setText(String.valueOf(deliveryInfo.getDeliveryQTY()));

                    btnDialogConfirm.setText(getString(R.string.sm6_delivery));
                    // The listener is replaced each time so it captures this row's apply ID; the
                    // dialog closes right after the confirm task is queued.
                    btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeliverySureReqVO deliverySureReqVO = new DeliverySureReqVO();
                            deliverySureReqVO.setUserID(MemoryData.getInstance().getUserID());
                            deliverySureReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                            deliverySureReqVO.setDeliveryApplyID(deliveryInfo.getDeliveryApplyID());
                            CommunicateTask task = new CommunicateTask(DeliveryQueryFragment.this, deliverySureReqVO);
                            MemoryData.getInstance().addTask(task);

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
            });

            //撤回
            btnWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lazy creation as the confirm button, so both buttons share one dialog
                    // whichever is tapped first.
                    if(mDialog == null) {
                        mDialogView = LayoutInflater.from(DeliveryQueryFragment.this.mContext).inflate(R.layout.sm6_dialog_delivery_operate_confrim, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryQueryFragment.this.mContext)
                                .setView(mDialogView).setCancelable(false);
                        mDialog = builder.create();
                    }

                    TextView tvCommodityId = (TextView) mDialogView.findViewById(R.id.tv_commodity_id);
                    TextView tvWarehouseId = (TextView) mDialogView.findViewById(R.id.tv_warehouse_id);
                    TextView tvDeliveryQty = (TextView) mDialogView.findViewById(R.id.tv_delivery_qty);
                    TextView btnDialogConfirm = (TextView) mDialogView.findViewById(R.id.btn_confirm);
                    TextView btnCancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);

                    tvCommodityId.setText(deliveryInfo.getCommodityID());
                    tvWarehouseId.setText(deliveryInfo.getWarehouseID());
                    tvDeliveryQty.setText(String.valueOf(deliveryInfo.getDeliveryQTY()));

                    // Only the button label and the request type differ from the confirm flow.
                    btnDialogConfirm.setText(getString(R.string.sm6_withdraw));
                    btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeliveryRevokeReqVO deliveryRevokeReqVO = new DeliveryRevokeReqVO();
                            deliveryRevokeReqVO.setUserID(MemoryData.getInstance().getUserID());
                            deliveryRevokeReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                            deliveryRevokeReqVO.setDeliveryApplyID(deliveryInfo.getDeliveryApplyID());
                            CommunicateTask task = new CommunicateTask(DeliveryQueryFragment.this, deliveryRevokeReqVO);
                            MemoryData.getInstance().addTask(task);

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
            });

            //选号信息
            btnChooseNoInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cached number is reused only when it belongs to this row's application;
                    // otherwise a new query is sent and its reply shows the dialog.
                    if(deliveryInfo.getDeliveryApplyID().equals(mDeliveryApplyID) && mSelectedNum != null) {
                        showChooseNoInfo();
                    } else {
                        // The ID is recorded before the request so the reply's number can be
                        // matched to this application on the next tap.
                        mDeliveryApplyID = deliveryInfo.getDeliveryApplyID();
                        getChooseNoInfo(mDeliveryApplyID);
                    }
                }
            });

            //已作废
            if (deliveryInfo.getStatus() == 2) {

            }
            //未作废
            else {
                // The commodity is looked up in MemoryData's commodity map by ID; when its isOpen
                // value matches the literal, the number-choosing flow applies.
                if(((CommodityQueryRepVO.M_CommodityInfo) MemoryData.getInstance().getCommodityMap().get(deliveryInfo.getCommodityID())).isOpen().equals("是")) {
                    // Status 0 offers choose-number and withdraw until a number is chosen, then
                    // confirm, withdraw and number info; status 1 offers only number info.
                    if (deliveryInfo.getStatus() == 0) {//未提交
                        if (!deliveryInfo.isSelectNO()) {//未选号
                            btnChooseNo.setVisibility(View.VISIBLE);
                            btnWithdraw.setVisibility(View.VISIBLE);
                        } else {//已选号
                            btnConfirm.setVisibility(View.VISIBLE);
                            btnWithdraw.setVisibility(View.VISIBLE);
                            btnChooseNoInfo.setVisibility(View.VISIBLE);
                        }
                    } else if (deliveryInfo.getStatus() == 1) {//已完成
                        btnChooseNoInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without the number-choosing flow, only status 0 rows get confirm and
                    // withdraw; other statuses get no buttons.
                    if (deliveryInfo.getStatus() == 0) {//未提交
                        btnConfirm.setVisibility(View.VISIBLE);
                        btnWithdraw.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Old buttons are removed before the new layout is added so the container never holds
            // two button sets.
            llBtn.removeAllViews();
            llBtn.addView(contentView);
        }

        /**
         * Queues a select-number query for one application; the GetSelectNumRepVO reply is handled
         * in onReceiveRepVOListener.
         */
        private void getChooseNoInfo(String deliveryApplyID) {
            GetSelectNumReqVO getSelectNumReqVO = new GetSelectNumReqVO();
            getSelectNumReqVO.setUserID(MemoryData.getInstance().getUserID());
            getSelectNumReqVO.setSessionID(MemoryData.getInstance().getSessionID());
            getSelectNumReqVO.setDeliveryApplyID(deliveryApplyID);
            CommunicateTask task = new CommunicateTask(DeliveryQueryFragment.this, getSelectNumReqVO);
            MemoryData.getInstance().addTask(task);
        }
    }
}
