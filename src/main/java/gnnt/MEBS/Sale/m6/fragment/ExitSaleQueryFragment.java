/*
 * Shows the user's exit-sale applications in a pull-to-refresh list whose rows expand to reveal
 * extra details. A load builds an ExitSaleQueryReqVO with the user and session IDs from MemoryData
 * and queues a CommunicateTask. The reply comes back through the listener registered in
 * onCreateView, which rebuilds the whole list from that response. Loads are started by initData,
 * by a pull-down gesture and by refresh events. The adapter keeps at most one row expanded at a
 * time through the shared unfoldedPos position.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class ExitSaleQueryFragment extends BaseFragment {
    public static final String TAG = "ExitSaleQueryFragment";
    private PullToRefreshListView mLvExitSaleInfo;
    /**
     * Empty-state view, made visible by the listener whenever a reply leaves zero rows.
     */
    private LinearLayout mLlEmpty;

    private ExitSaleInfoListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sm6_fragment_delivery_query, container, false);
        mLvExitSaleInfo = root.findViewById(R.id.lv_commodity);
        mLlEmpty = root.findViewById(R.id.ll_empty);
        // If MemoryData has not finished initializing, a pull only closes the spinner and queues
        // nothing. Otherwise it reloads with dialog type 2, whereas initData and refresh use 0.
        mLvExitSaleInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()){
                    mLvExitSaleInfo.onRefreshComplete();
                    return;
                }
                updateData(2);
            }
        });

        mAdapter = new ExitSaleInfoListAdapter(getActivity(), R.layout.sm6_item_exit_sale_query);
        mLvExitSaleInfo.setAdapter(mAdapter);

        // Routes replies to onReceiveRepVOListener, which reads mLvExitSaleInfo, mLlEmpty and
        // mAdapter, so all three are set up above before it is registered.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return root;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * Builds a request carrying only the user and session IDs and queues it. The result arrives
     * later in onReceiveRepVOListener, not as a return value, and whichDialog is passed straight
     * to the task's setDialogType.
     */
    private void updateData(int whichDialog) {
        ExitSaleQueryReqVO reqVO = new ExitSaleQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());

        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(whichDialog);

        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Null and every other reply type are ignored and leave the list as it is.
            if(repVO != null && repVO instanceof ExitSaleQueryRepVO){
                mLvExitSaleInfo.onRefreshComplete();

                // A fresh list is built on every reply, so the adapter's contents are replaced
                // rather than appended. A missing result, a missing or empty list, or a negative
                // retcode all end with zero rows.
                List<ExitSaleQueryRepVO.ExitSaleInfo> dataList = new ArrayList();
                ExitSaleQueryRepVO exitSaleRepVO = (ExitSaleQueryRepVO) repVO;
                if(exitSaleRepVO.getResult() != null) {
                    if(exitSaleRepVO.getResult().getRetcode() >= 0) {
                        ExitSaleQueryRepVO.ExitSaleQueryResultList resultList = exitSaleRepVO.getResultList();
                        if(resultList != null && resultList.getExitSaleInfoList() != null &&  resultList.getExitSaleInfoList().size() > 0) {
                            dataList.addAll(resultList.getExitSaleInfoList());
                        }
                    } else {
                        // A negative retcode shows the server's message in a one-button confirm
                        // dialog. The list is then cleared, because dataList stays empty.
                        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), exitSaleRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }

                if (dataList.size() == 0){
                    mLlEmpty.setVisibility(View.VISIBLE);
                }else{
                    mLlEmpty.setVisibility(View.GONE);
                }

                mAdapter.setDataList(dataList);
            }
        }
    };

    // 刷新当前模块信息
    @Override
    public void refresh(ERefreshDataType type) {
        // Only REFRESH, SHOW and DELIVERY_DATA_CHANGE reload, and any other type is ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW
                || type == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * Binds each exit-sale record to a row and keeps at most one row expanded. unfoldedPos holds
     * that row's position, or -1 when none is expanded. preDisplayLinearLayout and preImageView
     * hold the views currently shown expanded, so a click can collapse them.
     */
    private class ExitSaleInfoListAdapter extends CommonAdapter<ExitSaleQueryRepVO.ExitSaleInfo> {

        public ExitSaleInfoListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ExitSaleQueryRepVO.ExitSaleInfo vo, final int position) {
            final LinearLayout llOtherInfo =  (LinearLayout) holder.getView(R.id.ll_other_info);
            final ImageView imgPrompt = (ImageView) holder.getView(R.id.iv_prompt);

            // Row views are recycled, so the expanded or collapsed state is reapplied from
            // unfoldedPos on every bind. The saved views are repointed at whichever views now
            // display the expanded row.
            if (position == unfoldedPos) {// 如果显示详情，则改变图标
                llOtherInfo.setVisibility(View.VISIBLE);
                imgPrompt.setImageResource(R.drawable.sm6_fold);

                preDisplayLinearLayout = llOtherInfo;
                preImageView = imgPrompt;
            } else {
                llOtherInfo.setVisibility(View.GONE);
                imgPrompt.setImageResource(R.drawable.sm6_unfold);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 收起
                    if (unfoldedPos != -1) {
                        // The open row is collapsed through the saved views, because its position
                        // may differ from the clicked one.
                        preDisplayLinearLayout.setVisibility(View.GONE);
                        preImageView.setImageResource(R.drawable.sm6_unfold);
                    }

                    // 更新unfoldedPos的值
                    unfoldedPos = (unfoldedPos == position) ? -1:position;

                    // 展开
                    if (unfoldedPos != -1) {
                        // Example: with row 3 open, tapping row 5 hides row 3's details, sets
                        // unfoldedPos to 5 and shows row 5. Tapping row 5 again hides it and sets
                        // unfoldedPos to -1, so this branch is skipped.
                        llOtherInfo.setVisibility(View.VISIBLE);
                        imgPrompt.setImageResource(R.drawable.sm6_fold);
                        preDisplayLinearLayout = llOtherInfo;
                        preImageView = imgPrompt;
                    }
                }
            });

            // Fields are formatted through getFormatResult: RDQ uses INTEGER, the two fees use
            // YUAN, and the rest use NONE.
            holder.setText(R.id.tv_commodity_name, getFormatResult(vo.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(vo.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_sbq, getFormatResult(vo.getSBQ(), Format.NONE));
            holder.setText(R.id.tv_sdq, getFormatResult(vo.getSDQ(), Format.NONE));
            holder.setText(R.id.tv_rbq, getFormatResult(vo.getRBQ(), Format.NONE));
            holder.setText(R.id.tv_rdq, getFormatResult(vo.getRDQ(), Format.INTEGER));
            // The status code is looked up in the EXIT_SALE_APPLY_STATUS table through
            // CommodityInfoUtil.getValueByID before formatting, instead of being shown raw.
            holder.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.EXIT_SALE_APPLY_STATUS, vo.getStatus()), Format.NONE));
            holder.setText(R.id.tv_delivery_fee, getFormatResult(vo.getDeliverFee(), Format.YUAN));
            holder.setText(R.id.tv_storage_fee, getFormatResult(vo.getStorageFee(), Format.YUAN));
            holder.setText(R.id.tv_create_time, getFormatResult(vo.getCreateTime(), Format.NONE));
            holder.setText(R.id.tv_update_time, getFormatResult(vo.getUpdateTime(), Format.NONE));
            holder.setText(R.id.tv_receiver, getFormatResult(vo.getDeliverPerson(), Format.NONE));
            holder.setText(R.id.tv_receiver_phone, getFormatResult(vo.getDeliverMobile(), Format.NONE));
            holder.setText(R.id.tv_receive_address, getFormatResult(vo.getAddress(), Format.NONE));
        }
    }
}
