/*
 * Loads the current user's list of recommended firms and shows each firm's ID and name. A request
 * is queued on MemoryData when the view is created, on pull-to-refresh and on certain refresh
 * events. Each reply replaces the whole list because there is no paging. A failed or empty reply
 * leaves an empty list, so the empty view is shown.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.RecommendfirmQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RecommendfirmQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class MyGeneralizeCode extends BaseFragment {
    public static final String TAG = MyGeneralizeCode.class.getSimpleName();
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvData;
    private DataListAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewTarget = inflater.inflate(R.layout.s_fragment_my_generalize, container, false);

        return viewTarget;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvData = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        mLlEmpty= (LinearLayout) view.findViewById(R.id.ll_empty);
        // A single refresh callback; every gesture that triggers it reloads the whole list with
        // dialog type 2.
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(2);
            }
        });
        mAdapter = new DataListAdapter(getActivity(), R.layout.s_item_generalize);
        mLvData.setAdapter(mAdapter);
        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
        // Data is requested as soon as the view exists, not deferred to initData.
        updateData(0);
    }


    private void updateData(int dialogType) {
        RecommendfirmQueryReqVO repVO = new RecommendfirmQueryReqVO();
        repVO.setUserID(MemoryData.getInstance().getUserID());
        // The session ID is passed as a number here, not converted to a string.
        repVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask ct = new CommunicateTask(this, repVO, false);
        ct.setDialogType(dialogType);
        MemoryData.getInstance().addTask(ct);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies of other types are ignored entirely, including ending the refresh animation.
            if(repVO instanceof RecommendfirmQueryRepVO){
                mLvData.onRefreshComplete();
                // A new list for each reply means old rows are always replaced, and stay cleared
                // if this reply fails or is empty.
                List<RecommendfirmQueryRepVO.RecommendfirmInfo> list=new ArrayList<>();
                RecommendfirmQueryRepVO recommendfirmQueryRepVO=(RecommendfirmQueryRepVO) repVO;
                if(recommendfirmQueryRepVO.getResult() != null){
                    // Only a return code of exactly 0 counts as success; any other code shows the
                    // server message and leaves the list empty.
                    if(recommendfirmQueryRepVO.getResult().getRetcode()==0){
                        RecommendfirmQueryRepVO.RecommendfirmQueryResultList resultList=recommendfirmQueryRepVO.getResultList();
                        if(resultList != null && resultList.getRecommendfirmInfoList() !=null && resultList.getRecommendfirmInfoList().size()>0){
                            // The server's list is used directly as the adapter data, not copied.
                            list=resultList.getRecommendfirmInfoList();
                        }
                    }else {
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                recommendfirmQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }

                if (list.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(list);


            }


        }
    };




    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // TRADE_DATA_CHANGE also triggers a reload here, in addition to REFRESH and SHOW.
        if (refreshDataType == ERefreshDataType.REFRESH
                || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    private class DataListAdapter extends CommonAdapter<RecommendfirmQueryRepVO.RecommendfirmInfo> {

        public DataListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder h, RecommendfirmQueryRepVO.RecommendfirmInfo item, int position) {
            // Both text fields show a toast with the full text when it is too long for the row.
            h.setText(R.id.tv_trader_id, getFormatResult(item.getFID(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_trader_id,getActivity());
            h.setText(R.id.tv_trader_name, getFormatResult(item.getN(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_trader_name,getActivity());
        }
    }
}
