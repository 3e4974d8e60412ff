/*
 * Shows a five-entry ranking in a grid: the issue ranking when the model ID argument is 1, and the
 * time-bargain ranking otherwise. A background RankThread calls requestRank5 about once a minute.
 * requestRank5 fetches five records through the shared HTTP communicator and stores them in a list
 * field. The thread then posts a message so rankHandler pushes that list into the matching adapter
 * on the handler's thread. Lifecycle callbacks pause, restore, wake or stop the thread, and the
 * adapter is built in onCreateView before the thread starts, so the handler finds it.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistIssueAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistTimeBargainAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.NoScrollGridView;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.IssueRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.TimeBargainRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

public class RanklistTop5Fragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the model ID that onCreate reads back.
     */
    public static final String MODELID = "modelID";
    /**
     * 1 selects the issue ranking and any other value selects the time-bargain ranking, in every
     * branch of this class.
     */
    private int modelID = 1;
    private NoScrollGridView gvChart;
    private RanklistIssueAdapter issueAdapter;
    private RanklistTimeBargainAdapter timeAdapter;
    private RankThread thread;

    /**
     * Written by requestRank5 on a background thread and read by rankHandler; a failed or non-zero
     * response leaves the previous list in place.
     */
    private List<IssueRankResponseVO.IssueRankInfo> mIssueList = new ArrayList<IssueRankResponseVO.IssueRankInfo>();
    private List<TimeBargainRankResponseVO.TimeBargainInfo> mTimeBargainList = new ArrayList<TimeBargainRankResponseVO.TimeBargainInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the key is missing, Bundle.getInt returns 0, so the time-bargain branch is chosen
        // rather than the field's initial 1.
        modelID = getArguments().getInt(MODELID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ranklist, container, false);
        gvChart = (NoScrollGridView) rootView.findViewById(R.id.gv_home);
        // Only the adapter matching modelID is created and the other stays null; rankHandler
        // branches on the same test, so it only uses the one that exists.
        if (modelID == 1) {
            issueAdapter = new RanklistIssueAdapter(getActivity(), gvChart);
            gvChart.setAdapter(issueAdapter);
        } else {
            timeAdapter = new RanklistTimeBargainAdapter(getActivity(), gvChart);
            gvChart.setAdapter(timeAdapter);
        }
        gvChart.setFocusable(false);
        // The polling thread starts here. A thread left from an earlier view is stopped first,
        // and the current one is stopped in onDestroy.
        if (thread != null)
            thread.pleaseStop();
        thread = new RankThread();
        thread.start();
        return rootView;
    }

    public static RanklistTop5Fragment newInstance(int modelID) {
        Bundle args = new Bundle();
        args.putInt(MODELID, modelID);
        RanklistTop5Fragment fragment = new RanklistTop5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * fragment, so setData runs there and not on RankThread.
     */
    private Handler rankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not read here; modelID alone picks which list and adapter are used.
            if (mIssueList == null && mTimeBargainList == null) {
                return;
            }
            if (modelID == 1) {
                issueAdapter.setData(mIssueList, modelID);
            } else {
                timeAdapter.setData(mTimeBargainList, modelID);
            }
        }
    };

    private void requestRank5() {
        if (modelID == 1) {
            IssueRankRequestVO requestVO = new IssueRankRequestVO();
            requestVO.setCount(5);
            IssueRankResponseVO responseVO = (IssueRankResponseVO) MemoryData.getInstance().getHQHttpCommunicate().getResponseVO(requestVO);
            // A retCode of 0 marks success; on any other code or a missing result the old list is
            // kept, so the grid goes on showing the last good data.
            if (responseVO != null && responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0l) {
                mIssueList = responseVO.getResultList().getRecords();
            }
        } else {
            TimeBargainRankRequestVO requestVO = new TimeBargainRankRequestVO();
            requestVO.setCount(5);
            TimeBargainRankResponseVO responseVO = (TimeBargainRankResponseVO) MemoryData.getInstance().getHQHttpCommunicate().getResponseVO(requestVO);
            if (responseVO != null && responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0l) {
                mTimeBargainList = responseVO.getResultList().getRecords();
            }
        }
    }

    /**
     * Polling loop: stop ends it, pause skips the request but keeps the 60-second sleep cycle, and
     * interrupt cuts a sleep short so a change takes effect at once.
     */
    private class RankThread extends Thread {
        /**
         * Volatile because the lifecycle callbacks write these flags from another thread while run
         * reads them.
         */
        private volatile boolean stop = false;
        private volatile boolean pause = false;

        public void pause() {
            this.pause = true;
        }

        public void restore() {
            this.pause = false;
        }

        public void notifyT() {
            try {
                interrupt();
            } catch (Exception e) {
                GnntLog.e(tag, "------------->Wake up dormant thread anomalies");
            }
        }

        public void pleaseStop() {
            GnntLog.d(tag, "stop CommodityDataQuery");
            this.stop = true;
            // Pause is set as well, so if stop lands after the loop test but before the pause
            // test, no further request is made.
            this.pause = true;
            try {
                interrupt();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            // Example: restored at 0 s, it requests, posts and sleeps 60 s; onHiddenChanged(false)
            // at 20 s interrupts the sleep and the next pass requests at once.
            while (!stop) {
                try {
                    if (!pause) {
                        requestRank5();
                        Message msg = rankHandler.obtainMessage();
                        msg.what = modelID;
                        rankHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null)
                        GnntLog.e(tag, e.getMessage());
                } finally {
                    try {
                        // Reached through finally even when the request throws, so a failing
                        // server is retried once a minute instead of in a tight loop.
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (thread != null)
                thread.pause();
        } else {
            if (thread != null)
                thread.restore();
            // Interrupts the sleep so a fragment shown again fetches at once instead of waiting up
            // to 60 s.
            thread.notifyT();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        if (thread != null)
            thread.pause();
        super.onPause();
    }

    @Override
    public void onStart() {
        if (thread != null)
            thread.restore();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thread != null)
            thread.pleaseStop();
    }

    @Override
    public void onResume() {
        if (thread != null)
            thread.restore();
        // Fetches once on a short-lived thread to refresh the list field; it posts no message, so
        // the grid shows that result only with RankThread's next handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestRank5();
            }
        }).start();
        super.onResume();
    }
}
