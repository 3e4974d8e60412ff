/*
 * Lists upcoming subscriptions grouped by subscription date and then by market, with
 * pull-to-refresh. getData queues a request through MainService, and the reply reaches
 * onReceiveRepVOListener. That listener either shows the no-data view or passes the records to
 * dealWithWillPurchaseInfo. That method groups records by date, splits each date group by market
 * with dealMarketInfo, and flattens the result into marketInfoList. The flat list holds three
 * kinds of rows, a date header, a market header and a record, and is handed to the adapter; each
 * row's type field marks its kind.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.WillPurchaseAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.WillPurchaseRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.WillPurchaseResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WillPurchaseFragment extends BaseFragment {
    protected String tag = getClass().getName();
    private PullToRefreshListView lv_will_purchases;
    private RelativeLayout will_purchase_no_data;
    private ProgressBar will_purchase_progress;
    private WillPurchaseAdapter adapter;
    /**
     * Flat row list rebuilt on every reply: a type 0 date row, then for each market of that date a
     * type 1 row followed by its type 2 records.
     */
    public ArrayList<willPurchaseInfoVO> marketInfoList = new ArrayList<>();    //申购信息集合
    /**
     * Reloaded from MemoryData inside dealWithWillPurchaseInfo for each market lookup, so the
     * value set in onCreateView is replaced there.
     */
    private List<MarketResponseVO.MarketInfo> marketList;   //市场信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_purchase, container, false);
        lv_will_purchases = (PullToRefreshListView) rootView.findViewById(R.id.lv_will_purchase);
        will_purchase_no_data = (RelativeLayout) rootView.findViewById(R.id.rl_will_purchase_no_data);
        will_purchase_progress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        adapter = new WillPurchaseAdapter(getActivity());
        // The progress bar serves as the empty view until a reply arrives; on an empty reply it is
        // hidden and the no-data layout takes its place.
        lv_will_purchases.setEmptyView(will_purchase_progress);
        lv_will_purchases.setAdapter(adapter);
        lv_will_purchases.setOnRefreshListener(onRefreshListener);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested only once the view exists, because the reply handling writes to the views
        // found in onCreateView.
        getData();
    }

    private void getData() {
        WillPurchaseRequestVO vo = new WillPurchaseRequestVO();
        vo.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        vo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        ZYHCommunicateTask zc = new ZYHCommunicateTask(this, vo);
        zc.setDialogType(2);
        MainService.addTask(zc);
    }

    //下拉刷新的监听
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getData();

        }
    };

    //实现UI通信监听接口
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof WillPurchaseResponseVO) {
                WillPurchaseResponseVO responseVO = (WillPurchaseResponseVO) repVO;
                // Any non-negative retCode counts as success here; a negative code changes no view
                // but still ends the refresh below.
                if (responseVO.getResult().getRetCode() >= 0) {
                    // Null result lists, null records and zero records are all treated alike as no
                    // data.
                    if (responseVO.getResultList() != null && responseVO.getResultList().getRecords() != null && responseVO.getResultList().getRecords().size() > 0) {
                        ArrayList<WillPurchaseResponseVO.WillPurchaseInfo> result = responseVO.getResultList().getRecords();
                        dealWithWillPurchaseInfo(result);
                    } else {
                        will_purchase_progress.setVisibility(View.GONE);
                        will_purchase_no_data.setVisibility(View.VISIBLE);
                        lv_will_purchases.setEmptyView(will_purchase_no_data);
                    }
                }
                // Called for every WillPurchaseResponseVO, success or not, so the pull-to-refresh
                // spinner closes after each reply.
                lv_will_purchases.onRefreshComplete();
            }
        }
    };

    //数据解析
    private void dealWithWillPurchaseInfo(ArrayList<WillPurchaseResponseVO.WillPurchaseInfo> info) {
        // Cleared first so a refresh replaces the old rows instead of appending to them.
        marketInfoList.clear();
        // An exception thrown anywhere in the grouping or market lookup is swallowed by the empty
        // catch, so that reply calls neither setData nor the no-data view.
        try {
            LinkedHashMap<String, LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>>> llist = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>>>();
            LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>> result = new LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>>();
            // First pass groups by getSGTime, and the LinkedHashMap keeps first-seen order.
            // Example: records r1 (date A), r2 (B), r3 (A) give A to [r1, r3], then B to [r2].
            for (int i = 0; i < info.size(); i++) {
                WillPurchaseResponseVO.WillPurchaseInfo datainfo = info.get(i);
                String str = datainfo.getSGTime();
                boolean lag = false;
                for (String key : result.keySet()) {
                    if (str.equals(key)) {
                        result.get(str).add(datainfo);
                        lag = true;
                        break;
                    }
                }
                if (!lag) {
                    ArrayList<WillPurchaseResponseVO.WillPurchaseInfo> desep = new ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>();
                    desep.add(datainfo);
                    result.put(str, desep);
                }
            }
            // Second pass: every record in a group shares the date, so dealMarketInfo's
            // "date,marketID" key splits each date group by market alone.
            for (String key : result.keySet()) {
                ArrayList<WillPurchaseResponseVO.WillPurchaseInfo> list = result.get(key);
                LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>> results = dealMarketInfo(list);
                llist.put(key, results);
            }
            for (String key : llist.keySet()) {
                willPurchaseInfoVO dateStr = new willPurchaseInfoVO(0, key);
                marketInfoList.add(dateStr);
                for (String skey : llist.get(key).keySet()) {
                    // Index 1 of the "date,marketID" key is the market ID, converted with
                    // StrConvertTool.strToInt for comparison with getMarketID.
                    String[] str = skey.split(",");
                    marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());
                    // One type 1 header is added for each market entry whose ID matches; an ID
                    // with no matching entry adds no header, and its records follow the previous
                    // rows.
                    for (MarketResponseVO.MarketInfo ree : marketList) {
                        if (ree.getMarketID() == StrConvertTool.strToInt(str[1])) {
                            willPurchaseInfoVO marketStr = new willPurchaseInfoVO(1, ree.getLogo(), ree.getName());
                            marketInfoList.add(marketStr);
                        }
                    }
                    // Records go in as type 2 rows in the order the server sent them.
                    for (WillPurchaseResponseVO.WillPurchaseInfo itemForData : llist.get(key).get(skey)) {
                        willPurchaseInfoVO deseInfo = new willPurchaseInfoVO(2, itemForData);
                        marketInfoList.add(deseInfo);
                    }

                }
            }
            // The else branch repeats the empty-reply handling in onReceiveRepVO: hide the
            // progress bar and make the no-data layout the empty view.
            if (marketInfoList != null && marketInfoList.size() > 0) {
                will_purchase_no_data.setVisibility(View.GONE);
                adapter.setData(marketInfoList);
            } else {
                will_purchase_progress.setVisibility(View.GONE);
                will_purchase_no_data.setVisibility(View.VISIBLE);
                lv_will_purchases.setEmptyView(will_purchase_no_data);
            }
        } catch (Exception e) {

        }
    }

    //数据封装
    public static LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>> dealMarketInfo(ArrayList<WillPurchaseResponseVO.WillPurchaseInfo> info) {
        // Groups records by the key getSGTime + "," + getMarektID in first-seen order. Example:
        // (d1,3), (d1,5), (d1,3) give "d1,3" to [first, third] and "d1,5" to [second]. Being
        // static, it reads no fragment state.
        LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>> results = new LinkedHashMap<String, ArrayList<WillPurchaseResponseVO.WillPurchaseInfo>>();
        for (int i = 0; i < info.size(); i++) {
            WillPurchaseResponseVO.WillPurchaseInfo temp = info.get(i);
            String str = temp.getSGTime() + "," + temp.getMarektID();
            boolean lag = false;
            for (String key : results.keySet()) {
                if (str.equals(key)) {
                    results.get(str).add(temp);
                    lag = true;
                    break;
                }
            }
            if (!lag) {
                ArrayList<WillPurchaseResponseVO.WillPurchaseInfo> desep = new ArrayList<>();
                desep.add(temp);
                results.put(str, desep);
            }
        }
        return results;
    }

    /***
     * 新申购集合
     */
    public class willPurchaseInfoVO {
        public int type = 0;//0为日期，1为市场名，2为新申购列表信息
        public String date;
        public String logo;
        public String name;
        public WillPurchaseResponseVO.WillPurchaseInfo info;

        /**
         * Date row, created with type 0 in this file; logo, name and info stay null.
         */
        public willPurchaseInfoVO(int type, String date) {
            this.type = type;
            this.date = date;
        }

        /**
         * Market header row, created with type 1 from the matched MarketInfo's logo and name; date
         * and info stay null.
         */
        public willPurchaseInfoVO(int type, String logo, String name) {
            this.type = type;
            this.logo = logo;
            this.name = name;
        }

        /**
         * Record row, created with type 2 and holding one WillPurchaseInfo; date, logo and name
         * stay null.
         */
        public willPurchaseInfoVO(int type, WillPurchaseResponseVO.WillPurchaseInfo info) {
            this.type = type;
            this.info = info;
        }
    }


}
