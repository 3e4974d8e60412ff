/*
 * Requests the logged-in user's purchase order records, groups them by market, and shows each
 * market as a section in a pull-to-refresh list. onCreateView binds the views, loads the cached
 * market catalog and queues the first ListPurchaseRequestVO, and each pull queues another.
 * onReceiveRepVOListener passes a successful, non-empty ListPurchaseResponseVO to
 * dealWithListPurchaseInfo. dealWithListPurchaseInfo groups the records with dealMarketInfo,
 * resolves each market's logo and name through getMarketByID, and gives the list to the adapter
 * with setList. The grouping steps catch exceptions, so a reply that cannot be processed ends
 * quietly instead of propagating.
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
import gnnt.MEBS.FrameWork.zhyh.adapter.PurchasePerformanceAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ListPurchaseRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ListPurchaseResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 申购单
 *
 */
public class PurchasePerformanceFragment extends BaseFragment {
	/**
	 * Market catalog that getMarketByID searches to turn a market ID into a logo and name. It is
	 * read in onCreateView before getData runs.
	 */
	private List<MarketResponseVO.MarketInfo> marketList;

	private PullToRefreshListView lv_list_performance;
	private PurchasePerformanceAdapter adapter;
	private ProgressBar purchase_performance_progress;
	/**
	 * 无数据提示块
	 */
	private RelativeLayout purchase_performance_txtWarning;
	//按市场分组的申购数据
	private ArrayList<PurchasePerformanceInfoVO> purchasePerformanceList = new ArrayList<PurchasePerformanceInfoVO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_purchase_performance, null);
		lv_list_performance = (PullToRefreshListView) v.findViewById(R.id.lv_list_performance);
		purchase_performance_txtWarning = (RelativeLayout) v.findViewById(R.id.rl_purchase_performance_warning);
		purchase_performance_progress = (ProgressBar) v.findViewById(R.id.progressBar);
		// Unlike a constructor-supplied list, this adapter receives its data only through setList
		// once a reply has been grouped.
		adapter = new PurchasePerformanceAdapter(getActivity());
		// The progress bar is the empty view until the first reply. An empty result swaps it for
		// the warning block.
		lv_list_performance.setEmptyView(purchase_performance_progress);
		lv_list_performance.setAdapter(adapter);
		lv_list_performance.setOnRefreshListener(onRefreshListener);
		marketList = MemoryData.getInstance().getAllMarketInfo(getActivity());
		getData();
		// Registers the reply handler with the base class. Replies other than
		// ListPurchaseResponseVO are ignored.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return v;
	}

	/**
	 * A pull re-sends the same request, and the spinner is stopped later in onReceiveRepVO rather
	 * than here.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getData();

		}
	};
	/**
	 * Builds the request from the current user's pins code and session ID and queues it on
	 * MainService. The result arrives asynchronously through onReceiveRepVOListener.
	 */
	private void getData() {
		ListPurchaseRequestVO requestVO = new ListPurchaseRequestVO();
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
			if (RepVO instanceof ListPurchaseResponseVO) {
				ListPurchaseResponseVO repVO = (ListPurchaseResponseVO) RepVO;
				// On a negative return code, the current sections and empty view stay as they
				// were.
				if (repVO.getResult().getRetCode() >= 0) {
					if (repVO.getResultList() != null
							&& repVO.getResultList().getRecords() != null
							&& repVO.getResultList().getRecords().size() > 0) {
						dealWithListPurchaseInfo(repVO.getResultList()
								.getRecords());
					} else {
						purchase_performance_progress.setVisibility(View.GONE);
						purchase_performance_txtWarning
								.setVisibility(View.VISIBLE);
						lv_list_performance.setEmptyView(purchase_performance_txtWarning);
					}
				}
                // Called for every ListPurchaseResponseVO, whether it succeeded or not, so the
                // refresh header does not keep spinning.
                lv_list_performance.onRefreshComplete();
			}

		}
	};

	/**
	 * 处理数据，分类整理
	 */
	private void dealWithListPurchaseInfo(ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> purchasePerformance) {
		// Clearing before regrouping keeps a refresh from duplicating earlier sections.
		purchasePerformanceList.clear();
		try {
			// If dealMarketInfo returns null, the keySet call below throws, the outer catch
			// swallows it, and the list stays cleared without setList being called.
			LinkedHashMap<String, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>> map = dealMarketInfo(purchasePerformance);
			Set<String> set = map.keySet();
			// Keys come back in first-occurrence order, so sections follow the order of the
			// server's records.
			for (String key : set) {
				ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> mList = map.get(key);
				PurchasePerformanceInfoVO vo = getMarketByID(key, mList);
				purchasePerformanceList.add(vo);
			}
			if (purchasePerformanceList != null && purchasePerformanceList.size() > 0) {
				purchase_performance_txtWarning.setVisibility(View.GONE);
				adapter.setList(purchasePerformanceList);
			} else {
				purchase_performance_progress.setVisibility(View.GONE);
				purchase_performance_txtWarning.setVisibility(View.VISIBLE);
				lv_list_performance.setEmptyView(purchase_performance_txtWarning);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Buckets records by the getMarektID string while keeping first-seen order. Each record is
	 * compared with the existing keys in turn: a match appends it, otherwise it starts a new
	 * one-element list. For example, IDs 7, 7, 4 produce {7: [r1, r2], 4: [r3]}. Any exception,
	 * such as a null ID, makes the whole result null.
	 */
	public static LinkedHashMap<String, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>> dealMarketInfo(ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> marketInfoList) {
		try {
			LinkedHashMap<String, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>> map = new LinkedHashMap<String, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>>();
			for (int i = 0; i < marketInfoList.size(); i++) {
				ListPurchaseResponseVO.ListPurchaseInfo info = marketInfoList.get(i);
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
					ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> marketInfoList1 = new ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>();
					marketInfoList1.add(info);
					map.put(id, marketInfoList1);
				}
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Matches the ID after StrConvertTool.strToInt conversion against each MarketInfo. The last
	 * matching entry supplies the logo and name, and both stay empty strings when nothing matches.
	 * The section then receives every record of the group in its original order, and an exception
	 * anywhere returns null.
	 */
	public PurchasePerformanceInfoVO getMarketByID(String marketId, ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> purchasePerformanceInfoList) {
		try {
			String logo = "";
			String name = "";
			for (MarketResponseVO.MarketInfo i : marketList) {
				if (i.getMarketID() == StrConvertTool.strToInt(marketId)) {
					logo = i.getLogo();
					name = i.getName();
				}
			}
			PurchasePerformanceInfoVO vo = new PurchasePerformanceInfoVO(logo, name);
			for (ListPurchaseResponseVO.ListPurchaseInfo i : purchasePerformanceInfoList) {
				vo.addItem(i);
			}
			return vo;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * One market section holding a header (logo and name) plus that market's records, which the
	 * adapter addresses by row position.
	 */
	public class PurchasePerformanceInfoVO {
		private ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> purchasePerformanceInfoList;
		private String name="";
		private String logo="";

		public PurchasePerformanceInfoVO(String logo, String name) {
			purchasePerformanceInfoList=new ArrayList<ListPurchaseResponseVO.ListPurchaseInfo>();
			this.name = name;
			this.logo = logo;
		}

		public String getName(){
			return name;
		}

		public String getLogo(){
			return logo;
		}

		public void addItem(ListPurchaseResponseVO.ListPurchaseInfo purchaseInfo) {
			purchasePerformanceInfoList.add(purchaseInfo);
		}

		public String getItem(int position) {
			// Row 0 is the header as "logo,name", and row n is record n-1. The valid range is
			// therefore 0 to getItemCount() - 1.
			if (position == 0) {
				return logo + "," + name;
			} else {
				return getContent(purchasePerformanceInfoList, position);
			}
		}

		/**
		 * Works on the list given as the argument and joins eight fields of record position-1 with
		 * commas: getMarektID, getShopCode, getShopName, getFXJ, getOldPrice, getlXZT, getZF and
		 * getSCRQ. Position 1 reads record index 0, and a position beyond the records throws
		 * IndexOutOfBoundsException.
		 */
		public String getContent(ArrayList<ListPurchaseResponseVO.ListPurchaseInfo> purchasePerformanceInfoList, int position) {
			return purchasePerformanceInfoList.get(position - 1).getMarektID() + "," +
					purchasePerformanceInfoList.get(position - 1).getShopCode() + "," +
					purchasePerformanceInfoList.get(position - 1).getShopName() + "," +
					purchasePerformanceInfoList.get(position - 1).getFXJ() + "," +
					purchasePerformanceInfoList.get(position - 1).getOldPrice() + "," +
					purchasePerformanceInfoList.get(position - 1).getlXZT() + "," +
					purchasePerformanceInfoList.get(position - 1).getZF() + "," +
					purchasePerformanceInfoList.get(position - 1).getSCRQ();
		}

		/**
		 * Counts the header as an extra row, so two records give 3 items.
		 */
		public int getItemCount() {
			return purchasePerformanceInfoList.size() + 1;
		}
	}
}
