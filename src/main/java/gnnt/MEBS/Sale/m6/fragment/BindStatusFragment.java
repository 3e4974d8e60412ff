/*
 * Shows the user's channel bind status: company name, company account and a status text. A
 * ChannelBindStatusReqVO carrying the user ID and session ID from MemoryData is queued as a
 * CommunicateTask when the view is created. It is queued again whenever the fragment is shown
 * after being hidden. The listener registered in onCreateView writes the reply into the three text
 * views or shows the returned error message.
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
import gnnt.MEBS.Sale.m6.vo.requestvo.ChannelBindStatusReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindStatusRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class BindStatusFragment extends BaseFragment {
    public static final String TAG = "BindStatusFragment";

    private TextView mTvCompanyName;
    private TextView mTvCompanyAccount;
    private TextView mTvStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_bind_status, container, false);

        mTvCompanyName = view.findViewById(R.id.tv_company_name);
        mTvCompanyAccount = view.findViewById(R.id.tv_company_account);
        mTvStatus = view.findViewById(R.id.tv_status);

        // The listener field is set by its initializer when the fragment is constructed, so it is
        // already non-null when passed here.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChannelBindStatusReqVO reqVO = new ChannelBindStatusReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSESSION_ID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * onHiddenChanged fires on hide and show transactions, not on first display. The first request
     * therefore comes from onViewCreated, and this one refreshes the status each time the fragment
     * becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ChannelBindStatusReqVO reqVO = new ChannelBindStatusReqVO();
            reqVO.setUserID(MemoryData.getInstance().getUserID());
            reqVO.setSESSION_ID(MemoryData.getInstance().getSessionID());
            CommunicateTask task = new CommunicateTask(this, reqVO);
            MemoryData.getInstance().addTask(task);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies of any other type are ignored.
            if (repVO instanceof ChannelBindStatusRepVO) {
                ChannelBindStatusRepVO bindStatusRepVO = (ChannelBindStatusRepVO) repVO;
                // A retcode of zero or above counts as success. A negative one leaves the previous
                // texts in place and shows the returned message in a dialog with an OK button and
                // an empty second button label.
                if (bindStatusRepVO.getResult().getRetcode() >= 0) {
                    mTvCompanyName.setText(bindStatusRepVO.getResult().getCompanyName());
                    mTvCompanyAccount.setText(bindStatusRepVO.getResult().getCompanyAccount());
                    mTvStatus.setText(bindStatusRepVO.getResult().getStatusText());
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getString(R.string.sm6_confirm_dialog_title), bindStatusRepVO.getResult().getRetMessage(),
                            getString(R.string.sm6_ok), "", null, null, -1).show();
                }

            }
        }
    };

}
