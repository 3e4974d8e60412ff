/*
 * Requests the logged-in user's purchasable listings, groups the returned records by market, and
 * shows each market as a section in a pull-to-refresh list. onCreateView binds the views, reads
 * the cached market catalog and queues the first request, and each pull queues the same request
 * again. onReceiveRepVOListener hands a successful, non-empty PurchasingResponseVO to
 * dealWithPurchaseInfo. dealWithPurchaseInfo groups the records by market ID in first-seen order
 * with dealMarketInfo, attaches each market's logo and name through getMarketByID, and gives the
 * result to the adapter. An empty reply swaps the list's empty view from the progress bar to the
 * warning block.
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
import gnnt.MEBS.FrameWork.zhyh.adapter.PurchaseForAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.PurchasingRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.PurchasingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 可申购列表块
 */
public class PurchaseForFragment extends BaseFragment {
	private PullToRefreshListView mListView;
	private PurchaseForAdapter adapter;
	private ProgressBar mProgressBar;
	/**
	 * Market catalog that getMarketByID scans to turn a market ID into a logo and name. It is
	 * filled in onCreateView before the first request is queued.
	 */
	private List<MarketResponseVO.MarketInfo> marketList;
	private RelativeLayout purchaseFor_txtWarning;

	/**
	 * The adapter is built on this same list instance and is handed it again through setData after
	 * each rebuild.
	 */
	private ArrayList<PurchaseForInfoVO> marketInfoList = new ArrayList<PurchaseForFragment.PurchaseForInfoVO>();// 市场列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_purchase_for_layout, null);
		mListView = (PullToRefreshListView) v.findViewById(R.id.tv_purchase_for);
		purchaseFor_txtWarning = (RelativeLayout) v
				.findViewById(R.id.purchaseFor_txtWarning);
		mProgressBar = (ProgressBar) v.findViewById(R.id.purchaseFor_progress);
		adapter = new PurchaseForAdapter(getActivity(), marketInfoList);
		// The progress bar acts as the empty view while the first reply is pending. The
		// empty-reply branches replace it with the warning block.
		mListView.setEmptyView(mProgressBar);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(onRefreshListener);
		marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());
		getData();
		// Registers the reply handler with the base class. Only PurchasingResponseVO replies are
		// acted on.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return v;
	}

	/**
	 * Each pull sends the same request again, and onReceiveRepVO stops the refresh indicator once
	 * a reply arrives.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getData();
		}
	};

	/**
	 * Builds a request from the logged-in user's pins code and session ID and queues it on
	 * MainService. The reply comes back asynchronously through onReceiveRepVOListener, not as a
	 * return value.
	 */
	private void getData() {
		PurchasingRequestVO requestVO = new PurchasingRequestVO();
		requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo()
				.getPinsCode());
		requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo()
				.getSessionID());
		ZYHCommunicateTask task = new ZYHCommunicateTask(this, requestVO);
		task.setDialogType(2);
		MainService.addTask(task);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO RepVO) {
			if (RepVO instanceof PurchasingResponseVO) {
				PurchasingResponseVO repVO = (PurchasingResponseVO) RepVO;
				// A negative return code leaves the list and its empty view unchanged, and only
				// the refresh indicator is stopped below.
				if (repVO.getResult().getRetCode() >= 0) {
					if (repVO.getResultList() != null
							&& repVO.getResultList().getRecords() != null
							&& repVO.getResultList().getRecords().size() > 0) {
						dealWithPurchaseInfo(repVO.getResultList().getRecords());
					} else {
						mProgressBar.setVisibility(View.GONE);
						purchaseFor_txtWarning.setVisibility(View.VISIBLE);
						mListView.setEmptyView(purchaseFor_txtWarning);
					}
				}
				// Runs for every PurchasingResponseVO, whatever its return code, so the
				// pull-to-refresh header stops after each reply.
				mListView.onRefreshComplete();
			}
		}
	};



	/**
	 * 处理数据，分类整理
	 */
	private void dealWithPurchaseInfo(
			ArrayList<PurchasingResponseVO.PurchasingInfo> purchasePerformance) {
		// Clearing first means a refresh replaces the previous sections instead of appending to
		// them.
		marketInfoList.clear();
		LinkedHashMap<String, ArrayList<PurchasingResponseVO.PurchasingInfo>> map = dealMarketInfo(purchasePerformance);
		Set<String> set = map.keySet();
		// The LinkedHashMap preserves insertion order, so sections appear in the order each market
		// first occurs in the reply.
		for (String key : set) {
			ArrayList<PurchasingResponseVO.PurchasingInfo> mList = map.get(key);
			PurchaseForInfoVO vo = getMarketByID(key, mList);
			marketInfoList.add(vo);
		}
		if (marketInfoList != null && marketInfoList.size() > 0) {
			purchaseFor_txtWarning.setVisibility(View.GONE);
			adapter.setData(marketInfoList);
		} else {
			mProgressBar.setVisibility(View.GONE);
			purchaseFor_txtWarning.setVisibility(View.VISIBLE);
			mListView.setEmptyView(purchaseFor_txtWarning);
		}
	}

	/**
	 * Converts the ID string with StrConvertTool.strToInt and compares it with each MarketInfo ID.
	 * If several entries match, the last one wins; if none match, logo and name stay empty
	 * strings. For example, key "3" against markets 1 and 3 takes market 3's logo and name. Any
	 * exception during the lookup or copy makes this return null.
	 */
	public PurchaseForInfoVO getMarketByID(String marketId,
											  ArrayList<PurchasingResponseVO.PurchasingInfo> purchasePerformanceInfoList) {
		try {
			String logo = "";
			String name = "";
			for (MarketResponseVO.MarketInfo i : marketList) {
				if (i.getMarketID() == StrConvertTool.strToInt(marketId)) {
					logo = i.getLogo();
					name = i.getName();
				}
			}
			PurchaseForInfoVO vo = new PurchaseForInfoVO(logo, name);// 组织成c.logo,c.name,content1,content2,
			for (PurchasingResponseVO.PurchasingInfo i : purchasePerformanceInfoList) {
				vo.addItem(i);
			}
			return vo;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Groups records by the getMarektID string. Each record is checked against the existing keys
	 * one by one: a match appends to that market's list, otherwise the record starts a new list.
	 * For example, IDs 5, 2, 5 give {5: [r1, r3], 2: [r2]}.
	 */
	public static LinkedHashMap<String, ArrayList<PurchasingResponseVO.PurchasingInfo>> dealMarketInfo(
			ArrayList<PurchasingResponseVO.PurchasingInfo> marketInfoList) {
		LinkedHashMap<String, ArrayList<PurchasingResponseVO.PurchasingInfo>> map = new LinkedHashMap<String, ArrayList<PurchasingResponseVO.PurchasingInfo>>();
		for (int i = 0; i < marketInfoList.size(); i++) {
			PurchasingResponseVO.PurchasingInfo info = marketInfoList.get(i);
			String id = info.getMarektID();
			boolean isSame = false;
			Set<String> set = map.keySet();
			for (String key : set) {
				if (id.equals(key)) {
					map.get(id).add(info);
					isSame = true;
					break;
				}
			}
			if (!isSame) {
				ArrayList<PurchasingResponseVO.PurchasingInfo> marketInfoList1 = new ArrayList<PurchasingResponseVO.PurchasingInfo>();
				marketInfoList1.add(info);
				map.put(id, marketInfoList1);
			}
		}
		return map;
	}

	/**
	 * One market section holding a logo, a name and that market's records, which the adapter reads
	 * as position-indexed rows.
	 */
	public class PurchaseForInfoVO {
		private ArrayList<PurchasingResponseVO.PurchasingInfo> purchasingInfoList;
		private String name = "";
		private String logo = "";

		public PurchaseForInfoVO(String logo, String name) {
			purchasingInfoList = new ArrayList<PurchasingResponseVO.PurchasingInfo>();
			this.name = name;
			this.logo = logo;
		}

		public String getName() {
			return name;
		}

		public String getLogo() {
			return logo;
		}

		public void addItem(PurchasingResponseVO.PurchasingInfo purchasingInfo) {
			purchasingInfoList.add(purchasingInfo);
		}

		public ArrayList<PurchasingResponseVO.PurchasingInfo> getPurchaseInfoList() {
			return purchasingInfoList;
		}

		/**
		 * 第一项：市场logo,name
		 * 其余各项：市场ID,申购单位代码,申购单位名称,申购价格,申购数量,申购开始时间,申购结束时间,申购日期
		 */
		public String getItem(int position) {
			// Position 0 is the header row, and position n maps to record n-1. Valid positions
			// therefore run from 0 to getItemCount() - 1.
			if (position == 0) {
				return logo + "," + name;
			} else {
				return getContent(purchasingInfoList, position);
			}
		}

		/**
		 * Reads from the list that is passed in and joins eight fields of record position-1 with
		 * commas, in the order listed in getItem's doc. Position 2, for example, reads record
		 * index 1, and a position past the end throws IndexOutOfBoundsException.
		 */
		public String getContent(
				ArrayList<PurchasingResponseVO.PurchasingInfo> purchasingInfoList,
				int position) {
			return purchasingInfoList.get(position - 1).getMarektID() + ","
					+ purchasingInfoList.get(position - 1).getShopCode() + ","
					+ purchasingInfoList.get(position - 1).getShopName() + ","
					+ purchasingInfoList.get(position - 1).getFXJ() + ","
					+ purchasingInfoList.get(position - 1).getPurchaseCount()
					+ "," + purchasingInfoList.get(position - 1).getStartTime()
					+ "," + purchasingInfoList.get(position - 1).getEndTime()
					+ "," + purchasingInfoList.get(position - 1).getSCRQ();
		}

		/**
		 * Adds one row for the header, so a section with 3 records reports 4 items.
		 */
		public int getItemCount() {
			return purchasingInfoList.size() + 1;
		}
	}
}
