/*
 * Shows the firm's identity and fund figures. initData and refresh queue a FirmInfoReqVO through
 * MemoryData, and the listener writes the response into the inflated view kept in mView. A failed
 * response shows its message in a dialog and leaves the earlier values on screen.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 账户资金信息
 */
public class FirmQueryFragment extends BaseFragment {
    public static final String TAG = "FirmQueryFragment";
    /**
     * Kept so the response listener can look up text views after onCreateView has returned.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sm6_fragment_firm_query, container, false);
        ((TextView) mView.findViewById(R.id.tv_title)).setText("账户信息");
        mView.findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has an entry; otherwise the click does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog type value is passed unchanged to CommunicateTask.
        updateData(0);
    }

    private void updateData(int dialogType) {
        FirmInfoReqVO reqVO = new FirmInfoReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Depends on mView, which onCreateView sets.
     */
    private void setText(int id, String text) {
        ((TextView) mView.findViewById(id)).setText(text);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof FirmInfoRepVO) {
                FirmInfoRepVO.FirmInfoResult result = ((FirmInfoRepVO) repVO).getResult();
                // A non-negative return code counts as success. The four fund amounts go through
                // StrConvertTool.fmtDouble2, and the firm ID and name are shown as received.
                if (result.getRetcode() >= 0) {
                    setText(R.id.tv_firm_id, result.getFirmID());
                    setText(R.id.tv_firm_name, result.getFirmName());
                    setText(R.id.tv_real_funds, StrConvertTool.fmtDouble2(result.getRealFunds()));
                    setText(R.id.tv_usable_funds, StrConvertTool.fmtDouble2(result.getUsableFunds()));
                    setText(R.id.tv_frozen_funds, StrConvertTool.fmtDouble2(result.getFrozenFunds()));
                    setText(R.id.tv_holding_funds, StrConvertTool.fmtDouble2(result.getHoldingFunds()));
                } else {
                    // The error path only reports the message; the fields keep whatever the last
                    // successful response wrote.
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            result.getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType type) {
        // Reloads on a manual refresh, when the page is shown again, and when trade data changes;
        // every other refresh type is ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }
}
